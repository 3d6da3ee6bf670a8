/*
 * Shows a popup above the keyboard where the user types Chinese text, sees it as pinyin and gets a
 * translation from a web service. Work ends in trans(), which fills the pinyin line, encrypts the
 * word and the push registration ID, posts them and decrypts the returned text into the
 * translation box. Tapping the pinyin line speaks the last word through a speech synthesizer
 * created with this popup as its init listener, so onInit must report success before speech can
 * start. A long press on the input reveals a paste button, and only hide() closes the popup.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.SkbContainer;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.MyEditText;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.ralvera.ime.App.Utils.Aes;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.Emoji.Model.BaseModle;
import com.ralvera.ime.Emoji.http.Http;
import com.ralvera.ime.R;
import com.ralvera.ime.othor.modle.FanyiBean;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;

import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.json.JSONException;
import org.json.JSONObject;

public class PinyinHelperPopup extends PopupWindow implements
        View.OnClickListener, View.OnKeyListener, InitListener, View.OnLongClickListener {

    private View mContentView;
    private NurIME mService;
    private Context mContext;

    /**
     * Screen height minus keyboard height, so the popup covers the area above the keyboard; e.g. a
     * 1920 px screen with a 700 px keyboard gives 1220.
     */
    private int mHeight;
    private MyTextView btnOk;
    private MyTextView btnCancel;
    private MyEditText contentText;
    private MyTextView pinyinTxt;
    private MyEditText transTxt;
    private View pinyinTxtLine;

    private SpeechSynthesizer mTts;
    /**
     * Set by every trans() call, even when the text is blank; the pinyin-line tap speaks this
     * value.
     */
    private String word;
    /**
     * Becomes true only when onInit receives a success code; until then speech requests are
     * ignored.
     */
    private boolean ttsInitStatus = false;
    private MyTextView pasteBtn;

    private boolean usePinyinFont = true;  // 使用韵母特殊字体

    public PinyinHelperPopup(NurIME service) {
        super(service, null, R.style.TransparentPopupStyle);
        mService = service;
        mContext = mService;

        // Passing this as listener routes the synthesizer's init result to onInit, which gates
        // speaking.
        mTts = SpeechSynthesizer.createSynthesizer(mService, this);

        init();
    }

    private void init() {
        setClippingEnabled(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setFocusable(true);

        setOutsideTouchable(false);
        setTouchable(true);
        setTouchModal(false);

        Environment env = Environment.getInstance();
        int width = env.getScreenWidth();
        mHeight = env.getScreenHeight() - env.getSkbHeight();

        setWidth(width);
        setHeight(mHeight);

        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.pinyin_helper_content_layout, null, false);
        setContentView(mContentView);

        btnOk = (MyTextView) mContentView.findViewById(R.id.btnOk);
        btnCancel = (MyTextView) mContentView.findViewById(R.id.btnCancel);
        contentText = (MyEditText) mContentView.findViewById(R.id.contentText);
        pinyinTxt = (MyTextView) mContentView.findViewById(R.id.pinyinTxt);
        transTxt = (MyEditText) mContentView.findViewById(R.id.transTxt);
        pinyinTxtLine = mContentView.findViewById(R.id.pinyinTxtLine);
        pasteBtn = (MyTextView) mContentView.findViewById(R.id.pasteBtn);

        // The pinyin line starts hidden and is shown only by showPinyin with non-null text.
        pinyinTxtLine.setVisibility(View.INVISIBLE);

        contentText.setOnKeyListener(this);
        // A long press goes to onLongClick, which reveals the paste button; a plain tap hides it
        // again in onClick.
        contentText.setLongClickable(true);
        contentText.setOnLongClickListener(this);
        contentText.setOnClickListener(this);
        pasteBtn.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        pinyinTxtLine.setOnClickListener(this);


        // These settings land on the static format that getChinesePinYin shares, and they are
        // applied again each time a popup is built.
        pinyinDefaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinDefaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

        // With the flag on, trans() shows the typed text itself in this typeface instead of
        // appending computed pinyin.
        if (usePinyinFont) {
            pinyinTxt.setTypeface(NurIME.getPinyinFont(mService));
        }
    }

    /**
     * Resets to an empty state: clears input and translation, hides the pinyin line and paste
     * button, focuses the input and returns this for chaining.
     */
    public PinyinHelperPopup setContent() {
        contentText.setText("");
        transTxt.setText("");
        showPinyin(null);
        pinyinTxtLine.setVisibility(View.INVISIBLE);
        contentText.requestFocus();
        pasteBtn.setVisibility(View.GONE);

        return this;
    }

    /**
     * Calls the parent's dismiss directly, because dismiss() below does nothing; it also stops any
     * speech in progress.
     */
    @Override
    public void hide() {
        super.dismiss();
        mTts.stopSpeaking();
    }

    /**
     * The paste button is hidden on every show so an earlier long press does not leave it visible.
     */
    @Override
    public PopupWindow show(SkbContainer container) {
        PopupWindow.setWindowType(this);
        pasteBtn.setVisibility(View.GONE);

        return super.show(container);
    }

    public int height() {
        return mHeight;
    }

    /**
     * Does nothing, so callers of dismiss() leave the popup open; hide() is the closing path.
     */
    @Override
    public void dismiss() {
    }


    @Override
    public void onClick(View v) {

        // Cancel and a tap on contentText return early. Every other branch, except the speaking
        // paths that return, falls through to trans() at the end.
        if (v == btnCancel) {
            hide();
            return;
        } else if (v == contentText) {
            pasteBtn.setVisibility(View.GONE);
            return;

        } else if (v == pasteBtn) {
            // Only the first clipboard record is pasted; with no records this branch does nothing
            // and control still reaches trans() below.
            if (!App.clipboardRecords.isEmpty()) {
                String s = App.clipboardRecords.get(0);
                contentText.setText(s);
                trans();
                pasteBtn.setVisibility(View.GONE);
            }
        } else if (v == pinyinTxtLine) {
            // ttsInitStatus records whether onInit reported a successful status code.
            if (!ttsInitStatus)
                return;

            if (mTts == null)
                return;

            if (word == null || word.isEmpty())
                return;

            // Any running utterance is stopped before the word is spoken again.
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }
            mTts.startSpeaking(word, null);

        }
        trans();
    }


    /**
     * 返回键关闭窗口，回车键开始翻译
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key on the input hides the paste button first.
        pasteBtn.setVisibility(View.GONE);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            Log.e("aaaaa", "ENTER!!!!!");

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            trans();

            return true;
        }

        // Other keys return false so the edit field handles them as usual.
        return false;
    }


    /**
     * Shared static format: case and ü settings come from init(), while getChinesePinYin rewrites
     * the tone type for every character.
     */
    private static HanyuPinyinOutputFormat pinyinDefaultFormat = new HanyuPinyinOutputFormat();

    /**
     * 汉字转换为汉语拼音
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getChinesePinYin(String chines) {
        String pinyinName = "";
        if (chines == null || "".equals(chines)) {
            return pinyinName;
        }
        try {

            char[] chars = chines.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (char c : chars) {
                String[] pinyin = null;
                try {
                    // Tone marks are tried first; if the library rejects that setting with the
                    // current format, the character is retried without tones.
                    pinyinDefaultFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pinyinDefaultFormat);
                } catch (Exception e) {
                    pinyinDefaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, pinyinDefaultFormat);
                }
                // Characters with no reading, such as Latin letters or digits, give null and are
                // dropped; otherwise only the first reading is kept, digits are removed and a
                // space follows, so "中国" gives "zhōng guó " with a trailing space.
                if (pinyin != null)
                    sb.append(pinyin[0].replaceAll("\\d", "") + " ");
            }

            // If no character produced pinyin, or an exception interrupts the loop, the empty
            // string is returned.
            if (sb.length() > 0) {
                pinyinName = sb.toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return pinyinName;
    }

    /**
     * Null leaves the pinyin line and its text untouched; any other value shows the line with the
     * text indented.
     */
    private void showPinyin(String pinyinContent) {
        if (pinyinContent == null) {
            return;
        }

        pinyinTxtLine.setVisibility(View.VISIBLE);
        pinyinTxt.setText(getIndentString(pinyinContent));

    }

    private SpannableString getIndentString(String pinyinContent) {
        SpannableString sp = new SpannableString(pinyinContent);
        // Indents only the first line by 30 dp; the second margin of 0 applies to the following
        // lines, and the span covers the whole text.
        sp.setSpan(new LeadingMarginSpan.Standard(Util.dip2px(mService, 30), 0), 0, sp
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    private void trans() {
        // The line is hidden first and stays hidden when the input is blank, so no old pinyin is
        // left showing.
        pinyinTxtLine.setVisibility(View.INVISIBLE);
        //处理中文提示
        word = contentText.getText().toString();
        // Whitespace-only input counts as empty: a prompt is shown and no request is sent.
        if (null == word || word.trim().isEmpty()) {
            ToastUtils.getInstance()
                    .showToast(mService.getString(R.string.msg_input_translation_word));
            return;
        }

        if (usePinyinFont) {
            showPinyin(word);
        } else {
            // Without the special font, the word and its computed pinyin are shown on two lines.
            showPinyin(word != null ? word + "\n" + getChinesePinYin(word) : "");
        }
        transTxt.setText("");

        HashMap map = new HashMap<>();
        map.put("form", "zh");
        map.put("to", "ug");
        // Both values start as empty strings, so if encryption throws, the request is still posted
        // with empty word and semi fields.
        String key = "";
        String wo = "";

            try {
                // The word and the push registration ID are encrypted with the same constant key.
                String encryptedWord = Aes.aesEncrypt(word, Constant.AES_);
                key = Aes.aesEncrypt(JPushInterface.getRegistrationID(mService), Constant.AES_);
                wo = encryptedWord;
            } catch (Exception e) {
                e.printStackTrace();
            }



        map.put("word", wo);
        map.put("semi", key);

        // The endpoint name is formatted into the API template, and the user token is appended as
        // a query parameter.
        String url = String.format(Constant.API, "tarjima_words");
        Http.post(url + "&access_token=" + SpUserInfo.getToken(), map, new Http.MyCall() {
            @Override
            public void onResponse(String response) {

                Constant.printJson(response);

                // state picks the outcome; title holds the message toasted for any state other
                // than normal.
                String state = (String) BaseModle.get(response, "state");
                String error = (String) BaseModle.get(response, "title");
                if (state.equals("normal")) {

                    JSONObject json = (JSONObject) BaseModle.get(response, "result");
                    FanyiBean fanyiBean = new FanyiBean();

                    try {
                        // Each field is read on its own and falls back to an empty string when
                        // missing, so one absent key does not stop the others.
                        fanyiBean.key_words = json.getString("key_words");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.key_words = "";
                    }

                    try {
                        fanyiBean.words_txt = json.getString("words_text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.words_txt = "";
                    }

                    try {
                        fanyiBean.form = json.getString("from");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.form = "";
                    }

                    try {
                        fanyiBean.to = json.getString("to");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fanyiBean.to = "";
                    }

                    // Only words_text is displayed; it arrives encrypted and is decrypted with the
                    // request's key, and a decryption failure leaves the box empty.
                    if (fanyiBean.words_txt != null && !fanyiBean.words_txt.isEmpty()) {

                        try {
                            String t = Aes.aesDecrypt(fanyiBean.words_txt, Constant.AES_);
                            transTxt.setText(t);
                        } catch (Exception e) {
                            transTxt.setText("");
                        }

                    }

                } else if (state.equals("login")) {
                    ToastUtils.getInstance().showToast(error);

                } else {
                    ToastUtils.getInstance().showToast(error);

                }


            }

            @Override
            public void onError(Exception error) {
                // A network failure clears the pinyin text and the translation, leaving the pinyin
                // line visible but empty.
                pinyinTxt.setText("");
                transTxt.setText("");
                ToastUtils.getInstance().showToast("translate error!");

            }
        });
    }

    @Override
    public void onInit(int status) {
        // Any other status keeps the pinyin-line tap silent.
        ttsInitStatus = status == ErrorCode.SUCCESS;
    }

    @Override
    public boolean onLongClick(View view) {
        // With no clipboard records the press is not consumed, so the edit field's default
        // long-press handling runs; otherwise the paste button appears and the press is consumed.
        if (App.clipboardRecords.isEmpty())
            return false;

        pasteBtn.setVisibility(View.VISIBLE);

        return true;
    }
}
