/*
 * Runs voice input for the keyboard service in a popup that covers the candidates area and the
 * keyboard. startRecognizer picks a recognition language from the current layout's locale and
 * AppConfig. It then configures the shared SpeechRecognizer from App and starts listening, with
 * this object as the callback. The callbacks switch the popup among three layouts: listening, a
 * loading spinner once speech ends, and an error message. Each result is parsed from JSON,
 * converted to Latin script for the English layout when configured to do so, and committed through
 * the service; the popup closes after the last result. The microphone icon restarts listening and
 * the cancel button cancels and destroys the recognizer. Two error codes start a microphone
 * permission request, which restarts listening if permission is granted.
 */
package cn.ralvera.ime;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvera.ime.NurIME.KeyboardLocale;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.speech.JsonParser;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;
import cn.ralvera.ime.tools.UyghurLatinTransformer;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.intentfilter.androidpermissions.PermissionManager;
import com.intentfilter.androidpermissions.models.DeniedPermission;
import com.intentfilter.androidpermissions.models.DeniedPermissions;
import com.ralvera.ime.R;

import java.util.HashSet;
import java.util.Set;

public class ImeSpeechRecognizerListener implements RecognizerListener, View.OnClickListener {

    private NurIME mService;
    private SpeechRecognizer mIat;

    private MyTextView lblRecLanguage;
    private MyTextView lblRecognizeError;
    private ImageView imgRecOval;
    private ImageView progress;
    private PopupWindow recWindow;
    private View windowContentView;
    private View mCandidatesContainer;

    private View recognizingLayout;
    private View recognizErrorLayout;
    private View recognizLoadingLayout;

    private ImageView recognizingMicrophoneIcon;
    private ImageButton recognizingCancelBtn;

    public ImeSpeechRecognizerListener(NurIME service, View candidatesContianer) {
        this.mService = service;
        this.mCandidatesContainer = candidatesContianer;

        // Same recognizer object that reset() later cancels and destroys.
        this.mIat = App.speechRecognizer();

        this.recWindow = new PopupWindow();
        recWindow.setClippingEnabled(false);
        recWindow.setBackgroundDrawable(null);
        // Allows the popup to sit over the input method area instead of making room for it.
        recWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        windowContentView = LayoutInflater.from(mService).inflate(R.layout.keypad_recognizing_layout, null, false);
        recWindow.setContentView(windowContentView);

        lblRecLanguage = windowContentView.findViewById(R.id.lblRecLanguage);
        lblRecognizeError = windowContentView.findViewById(R.id.lblRecognizeError);
        imgRecOval = windowContentView.findViewById(R.id.imgRecOval);
        progress = windowContentView.findViewById(R.id.recognizingLoadingView);
        recognizingLayout = windowContentView.findViewById(R.id.recognizingLayout);
        recognizErrorLayout = windowContentView.findViewById(R.id.recognizErrorLayout);
        recognizLoadingLayout = windowContentView.findViewById(R.id.recognizLoadingLayout);
        recognizingMicrophoneIcon = windowContentView.findViewById(R.id.recognizingMicrophoneIcon);
        recognizingCancelBtn = windowContentView.findViewById(R.id.recognizingCancelBtn);
        recognizingCancelBtn.setOnClickListener(this);
        recognizingMicrophoneIcon.setOnClickListener(this);

        recWindow.setClippingEnabled(false);
        recWindow.setBackgroundDrawable(null);

        onResize();
    }

    /**
     * Sizes the popup to the full screen width and to keyboard height plus candidates height plus
     * 5 dp. For example, 250 px + 40 px + 5 dp at density 2 (10 px) gives 300 px. Call it again
     * whenever those sizes change.
     */
    public void onResize() {
        Environment environment = Environment.getInstance();
        int candidatesHeight = mService.candidatesViewHeight();

        recWindow.setWidth(environment.getScreenWidth());
        recWindow.setHeight(environment.getSkbHeight() + candidatesHeight + Util.dip2px(mService, 5));
    }

    public ImeSpeechRecognizerListener startRecognizer() {

        // Defaults to Uyghur (2). The English layout uses English (0) only when
        // AppConfig.languageIndex[1] is 0 and otherwise uses Uyghur. The Chinese layout uses
        // Chinese (1), and any other locale stays on Uyghur.
        int languageIndex = 2;
        KeyboardLocale locale = mService.currentLayout().locale();
        if (locale == KeyboardLocale.English) {
            languageIndex =  AppConfig.languageIndex[1] == 0 ? 0 : 2;
        } else if (locale == KeyboardLocale.Chinese) {
            languageIndex = 1;
        }

        // With NO_GRAVITY and offset 0,0 the popup is placed at the top-left of the window that
        // holds the candidates container.
        recWindow.showAtLocation(this.mCandidatesContainer, Gravity.NO_GRAVITY, 0, 0);

        // Resets to the listening layout, since a previous attempt may have left the error or
        // loading layout visible.
        recognizErrorLayout.setVisibility(View.GONE);
        recognizLoadingLayout.setVisibility(View.GONE);
        recognizingLayout.setVisibility(View.VISIBLE);

        // Parameters are set before startListening so this session uses the chosen language.
        setParam(languageIndex);
        int ret = mIat.startListening(this);
        // A non-zero start code is shown in a toast with the code appended; the popup stays open.
        if (ret != 0) {
            Toast.makeText(mService, "\u0626\u0627\u06ad\u0644\u0627\u067e \u064a\u06d0\u0632\u0649\u0634\u062a\u0627 \u062e\u0627\u062a\u0627\u0644\u0649\u0642 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649:" + ret, Toast.LENGTH_LONG).show();
        }

        return this;
    }

    /**
     * Clears every parameter first so settings from an earlier language, such as the Uyghur ent
     * value or an accent, do not carry over. Case 2 reuses PARAMS to set ent=uyghur16k after that
     * clearing. An index outside 0–2 sets no language and leaves the label unchanged.
     */
    public void setParam(int languageIndex) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, App.IFLYTEK_ENGINE_TYPE);

        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        switch (languageIndex) {
            case 0:
                lblRecLanguage.setText(mService.getString(R.string.speech_english_lang));
                mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
                break;
            case 1:
                lblRecLanguage.setText(mService.getString(R.string.speech_chinese_lang));
                mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
                mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
                break;
            case 2:
                lblRecLanguage.setText(mService.getString(R.string.speech_uyghur_lang));
                mIat.setParameter(SpeechConstant.DOMAIN, "iat");
                mIat.setParameter(SpeechConstant.PARAMS, "ent=uyghur16k");
                mIat.setParameter(SpeechConstant.ACCENT, "uyghur");
                break;
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {

        // Logs the raw JSON of every result at error level.
        Log.e("SpeechRecognizer", result.getResultString());

        String text = JsonParser.parseIatResult(result.getResultString());

        KeyboardLocale locale = mService.currentLayout().locale();
        // Matches startRecognizer: on the English layout, a config value of 1 selects Uyghur
        // recognition, so the Uyghur text is converted to Latin script here.
        if (locale == KeyboardLocale.English && AppConfig.languageIndex[1] == 1) {
            text = UyghurLatinTransformer.toLatin(text);
        }

        // Every partial result is committed as it arrives; isLast only decides when the popup
        // closes.
        mService.commitResultText(text);

        if (isLast) {
            recWindow.dismiss();
        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        if (imgRecOval != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imgRecOval.getLayoutParams();

            // The ring grows 20 px per volume step above 88 dp; volume 5 gives 88 dp + 100 px.
            // Width and height stay equal and the rule keeps it centred.
            layoutParams.width = layoutParams.height = Util.dip2px(mService, 88) + (i * 20);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            imgRecOval.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onEndOfSpeech() {
        // The spinner replaces the listening layout until onResult closes the popup or onError
        // shows a message.
        startProgress();
    }

    @Override
    public void onError(SpeechError speechError) {
        // Stops the spinner started in onEndOfSpeech, because an error can follow end of speech.
        stopProgress();

        recognizingLayout.setVisibility(View.GONE);
        recognizErrorLayout.setVisibility(View.VISIBLE);

        switch (speechError.getErrorCode()) {
            case 20002:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_20002));
                break;

            case 20001:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_20001));
                break;

            case 20006:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_20006));
                // Only this code and 10118 start a permission request; the other codes just show
                // their message.
                requestPermission();
                break;

            case 10205:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_10205));
                break;

            case 16005:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_16005));
                break;

            case 10118:
                lblRecognizeError.setText(mService.getString(R.string.speech_err_10118));
                requestPermission();
                break;

            default:
                // Codes without a mapped string show the raw number.
                lblRecognizeError.setText("error:" + speechError.getErrorCode());
                break;
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    private void stopProgress() {
        recognizLoadingLayout.setVisibility(View.GONE);
        progress.clearAnimation();
    }

    private void startProgress() {
        recognizingLayout.setVisibility(View.GONE);
        recognizLoadingLayout.setVisibility(View.VISIBLE);

        // One full turn about the view's centre every second, repeating until stopProgress clears
        // it.
        Animation mRotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setInterpolator(lin);
        mRotate.setDuration(1000);
        mRotate.setFillAfter(true);
        progress.startAnimation(mRotate);
    }

    @Override
    public void onClick(View v) {

        // Restarts listening from the popup, for example from the error layout; startRecognizer
        // shows the window again and resets the layouts.
        if (v == recognizingMicrophoneIcon) {
            startRecognizer();
            return;
        }

        // cancel recognize
        if (v == recognizingCancelBtn) {
            reset();
            return;
        }
    }

    public void reset() {
        // Cancels the session before destroying the recognizer, then closes the popup.
        mIat.cancel();
        mIat.destroy();
        recWindow.dismiss();
    }

    /**
     * Asks for RECORD_AUDIO through PermissionManager; if granted, listening starts again, and if
     * denied a toast is shown.
     */
    private void requestPermission() {

        Set<String> permissionsIds = new HashSet<>();
        permissionsIds.add(Manifest.permission.RECORD_AUDIO);

        PermissionManager
                .getInstance(mService)
                .checkPermissions(permissionsIds, new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        ImeSpeechRecognizerListener.this.startRecognizer();
                    }

                    @Override
                    public void onPermissionDenied(DeniedPermissions permissions) {
                        Toast.makeText(mService, "ھوقۇق ئىلتىماسى مەغلۇپ بولدى.", Toast.LENGTH_SHORT).show();

                        for (DeniedPermission deniedPermission : permissions) {
                            deniedPermission.shouldShowRationale();
                        }
                    }
                });
    }
}
