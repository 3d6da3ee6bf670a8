/*
 * Shows the text recognised from an image next to the source picture, lets the user switch between
 * the two panes with a tab-driven slide animation, and sends the text on for translation.
 * setupViews reads the result, image path and language extras, stores the text and a resolved
 * language code, and wires the buttons. The note, share, copy and speech actions read the text
 * back from the view rather than from ocrText. Translation encrypts the text, keeps a single live
 * Retrofit call in translateCall, and on a normal reply decrypts the fields and opens
 * OcrTransResultActivity. onDestroy stops speech, cancels any pending call and hides the loading
 * dialog.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.ActivityOcrResultBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.NoteUploader;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.WechatShareHelper;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;

import java.io.File;

import ea.AudioPlayManager;
import app.helper.PrivacyGuard;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OcrResultActivity extends BaseActivity<ActivityOcrResultBinding> {
    /**
     * Recognised text; setupViews turns a missing extra into an empty string, so it is never null
     * after that.
     */
    private String ocrText = "";
    /**
     * Lowercased language code used for speech, taken from the extra or guessed from the text by
     * resolveLanguage.
     */
    private String ocrLanguage = "";
    /**
     * The only translate request whose callbacks are acted on; it is replaced by each new request
     * and set to null once handled or cancelled.
     */
    private Call translateCall;
    private AudioPlayManager speechPlayer;

    @Override
    protected ActivityOcrResultBinding createBinding() {
        return ActivityOcrResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Makes the status bar transparent, uses dark status icons only on a light theme, and uses
        // statusBarView as the status bar spacer.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_page_default).navigationBarDarkIcon(!isDarkTheme()).init();

        binding.back.setOnClickListener(v -> finish());

        // The OCR button, the adjust button and back all just close this screen and return to the
        // previous one.
        binding.ocrButton.setOnClickListener(v -> finish());

        // Both translate buttons start the same request.
        binding.translateButton.setOnClickListener(v -> translateText());

        binding.transBtn.setOnClickListener(v -> translateText());


        binding.btnAdjust.setOnClickListener(v -> {
            finish();
        });

        speechPlayer = AudioPlayManager.getInstance(this);

        // Only selection changes drive the animation; reselecting the current tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 切换标签时执行左右滑动动画
                animateLayoutSwitch(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // 获取传递的数据
        String result = getIntent().getStringExtra("result");
        String imagePath = getIntent().getStringExtra("image_path");
        String lang = getIntent().getStringExtra("language");
        
        // A missing result extra becomes an empty string, so the text view and the language guess
        // never see null.
        ocrText = result != null ? result : "";
        // Example: a null language extra with text containing 你好 yields "zh", while an extra of "
        // ZH " yields "zh" through trim and lowercase.
        ocrLanguage = resolveLanguage(ocrText, lang);

        // 设置文本结果
        binding.originalText.setText(ocrText);

        // 设置原图
        if (imagePath != null) {
            // The picture is shown only when a path was passed; the file's existence is not
            // checked here.
            File imageFile = new File(imagePath);
            binding.originalImage.setImageURI(Uri.fromFile(imageFile));
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each action reads the TextView at click time, so it always acts on the text that is
        // currently displayed.
        binding.add.setOnClickListener(v -> NoteUploader.addNoteQuick(getOriginalText(), binding.add, binding.addProgress, null, null));

        // Sharing is not run directly; it is passed as a callback to
        // PrivacyGuard.checkPrivacyThen.
        binding.share.setOnClickListener(v -> PrivacyGuard.checkPrivacyThen(this, () -> {
            WechatShareHelper.getInstance(this).shareText(getOriginalText());
        }));

        binding.copy.setOnClickListener(v -> ClipboardUtils.copyText(this, getOriginalText()));

        binding.sound.setOnClickListener(v -> speak(getOriginalText(), ocrLanguage, binding.sound, binding.progress));
    }

    /**
     * Returns true as soon as any char falls in U+4E00–U+9FFF, the CJK Unified Ideographs block.
     * Null or empty input returns false. Chars are tested one at a time, so ideographs stored as
     * surrogate pairs do not match.
     */
    private boolean containsChinese(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch >= '\u4E00' && ch <= '\u9FFF') {
                return true;
            }
        }
        return false;
    }

    private String getOriginalText() {
        return binding.originalText.getText().toString();
    }

    /**
     * Does nothing for empty text. The player gets the encrypted text when encryption returns
     * something, otherwise the plain text. The language is normalised again, so a blank code falls
     * back to a guess from the text.
     */
    private void speak(String text, String language, android.widget.ImageView soundView, CircularProgressIndicator progress) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String encryptedText = AesCipherUtils.encrypt(text);
        String finalText = TextUtils.isEmpty(encryptedText) ? text : encryptedText;
        String convertedLanguage = resolveLanguage(text, language);
        speechPlayer.playTts(finalText, convertedLanguage, soundView, progress);
    }

    /**
     * An explicit code wins after trim and lowercase. Otherwise any CJK ideograph gives "zh", and
     * anything else, including empty text, gives "ug".
     */
    private String resolveLanguage(String text, String language) {
        if (!TextUtils.isEmpty(language)) {
            return language.trim().toLowerCase();
        }
        if (containsChinese(text)) {
            return "zh";
        }
        return "ug";
    }

    /**
     * Both panes move for 300 ms on a decelerating curve, the incoming one sliding in while the
     * outgoing one slides out the other way.
     */
    private void animateLayoutSwitch(int position) {
        // position: 0 隐藏原图(imageLayout)并显示文本(textLayout), 其他值反之
        View currentLayout;
        View nextLayout;
        
        if (position == 0) {
            // 显示文本，隐藏原图
            currentLayout = binding.imageLayout;
            nextLayout = binding.textLayout;
        } else {
            // 显示原图，隐藏文本
            currentLayout = binding.textLayout;
            nextLayout = binding.imageLayout;
        }

        // If the outgoing pane is already hidden, the target pane is the one already on screen, so
        // nothing moves and the buttons keep their state.
        if (currentLayout.getVisibility() == View.GONE) {
            // 当前布局已经隐藏，不做处理
            return;
        }

        // 更新按钮显示
        if (position == 0) {
            // Only one of the two action buttons is visible at a time: the text pane shows the OCR
            // button and the image pane shows the translate button.
            binding.ocrButton.setVisibility(View.VISIBLE);
            binding.translateButton.setVisibility(View.GONE);
        } else {
            binding.ocrButton.setVisibility(View.GONE);
            binding.translateButton.setVisibility(View.VISIBLE);
        }

        // 设置下一个布局的初始状态
        nextLayout.setVisibility(View.VISIBLE);
        nextLayout.setAlpha(0f);
        
        // 根据切换方向设置初始位置
        int width = nextLayout.getWidth();
        // Example: with a width of 1080 px and position 0, the text pane starts at translationX
        // 1080 and the image pane ends at -1080, so both move 1080 px to the left.
        if (position == 0) {
            // 从右侧滑入
            nextLayout.setTranslationX(width);
        } else {
            // 从左侧滑入
            nextLayout.setTranslationX(-width);
        }

        // 执行动画
        nextLayout.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // 当前布局向相反方向滑出
        currentLayout.animate()
                .translationX(position == 0 ? -currentLayout.getWidth() : currentLayout.getWidth())
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // The outgoing pane is hidden only after its slide ends, so it stays drawn
                    // while it moves.
                    currentLayout.setVisibility(View.GONE);
                    // 重置当前布局的位置，以便下次使用
                    currentLayout.setTranslationX(0);
                    currentLayout.setAlpha(1f);
                })
                .start();
    }

    /**
     * Empty or whitespace-only text shows a prompt and sends nothing. A failed encryption shows
     * the failure message instead.
     */
    private void translateText() {
        String rawText = getOriginalText();
        if (TextUtils.isEmpty(rawText.trim())) {
            ToastUtils.showError(this, getString(R.string.ocr_new_please_input));
            return;
        }

        String encryptedText = AesCipherUtils.encrypt(rawText);
        if (TextUtils.isEmpty(encryptedText)) {
            ToastUtils.showError(this, getString(R.string.voice_and_ocr_fail_msg));
            return;
        }

        // The old call is cancelled before the field is replaced, so only the newest request can
        // pass the identity checks in the callbacks.
        if (translateCall != null) {
            translateCall.cancel();
        }
        LoadingDialog.showLoading();

        translateCall = Api.create().getTranslateData(encryptedText, "0");
        translateCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A callback for a call that is no longer translateCall is stale, either cancelled
                // or replaced. It is ignored so it cannot dismiss the dialog of a newer request.
                if (translateCall != call) {
                    return;
                }
                translateCall = null;
                LoadingDialog.dismissLoading();
                // A cancelled call ends silently; any other failure shows the throwable's message.
                if (!call.isCanceled()) {
                    ToastUtils.showError(activityContext, t.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (translateCall != call) {
                    return;
                }
                translateCall = null;
                LoadingDialog.dismissLoading();

                // HTTP errors and empty bodies both show the generic failure message.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showError(activityContext, getString(R.string.voice_and_ocr_fail_msg));
                    return;
                }

                TranslateData data = (TranslateData) response.body();
                // The next screen opens only for state "normal" with a non-null result; any other
                // reply shows its title.
                if ("normal".equals(data.getState()) && data.getResult() != null) {
                    String transText = AesCipherUtils.decrypt(data.getResult().getWords_text());
                    String keyWords = AesCipherUtils.decrypt(data.getResult().getKey_words());
                    // An empty decrypted keyword field falls back to rawText, the text that was
                    // sent when the request started.
                    if (TextUtils.isEmpty(keyWords)) {
                        keyWords = rawText;
                    }

                    Intent intent = new Intent(activityContext, OcrTransResultActivity.class);
                    intent.putExtra("keyText", keyWords);
                    intent.putExtra("transText", transText);
                    // The from and to codes are passed on unchanged, and the next screen
                    // normalises them with its own resolveLanguage.
                    intent.putExtra("fromLanguage", data.getResult().getFrom());
                    intent.putExtra("toLanguage", data.getResult().getTo());
                    startActivity(intent);
                } else {
                    // Concatenating with an empty string shows the text "null" instead of throwing
                    // when the title is missing.
                    ToastUtils.showError(activityContext, "" + data.getTitle());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (speechPlayer != null) {
            speechPlayer.stopPlayback();
        }
        // After this, a late callback for the cancelled call sees translateCall as null and
        // returns early.
        if (translateCall != null) {
            translateCall.cancel();
            translateCall = null;
        }
        // The dialog is dismissed here in case a request was still loading when the screen closed.
        LoadingDialog.dismissLoading();
        super.onDestroy();
    }
}
