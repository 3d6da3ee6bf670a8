/*
 * Floating overlay dialog showing a source text and its translation, each with copy and speak
 * buttons. Callers pass text and language codes through showTranslation, which normalizes the
 * codes and then sets both texts; each setter stores the text and styles its view by language,
 * choosing a Chinese or Uyghur font and a short label. Because onCreate replays the stored texts
 * after inflating, showTranslation may be called before or after show. Speech goes through the
 * AudioPlayManager instance, and playback is stopped whenever the dialog is dismissed.
 */
package app.floating;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.ralvera.ime.feature.floating.FloatingTranslateOverlayService;
import com.ralvera.ime.util.AesCipherUtils;

import ea.AudioPlayManager;

public class TranslateDialog extends Dialog {

    // region Fields
    private TextView translateTextView;
    private TextView originalTextView;
    private ImageView copyResultButton;
    private ImageView copyOriginalButton;
    private ImageView soundResultButton;
    private ImageView soundOriginalButton;
    private CircularProgressIndicator resultProgress;
    private CircularProgressIndicator originalProgress;
    /**
     * Playback manager fetched in onCreate; while it is still null, playSound returns without
     * doing anything.
     */
    private AudioPlayManager translator;

    /**
     * The stored texts and normalized codes outlive the views, so values set before onCreate are
     * applied once the layout exists; an empty code means the language is unknown.
     */
    private String originalText = "";
    private String translatedText = "";
    private String originalLang = "";
    private String resultLang = "";
    private TextView resultIcon;
    private TextView originalIcon;
    // endregion

    public TranslateDialog(Context context) {
        super(context, R.style.Theme_FloatingTranslateDialog);
    }


    /**
     * An empty code falls back to checking the content: any CJK ideograph selects zh, otherwise
     * ug. Any non-empty code other than zh, such as en, also gets the ug style, while zh gives the
     * pinyin font at 18 sp against 16 sp.
     */
    private void applyLanguageStyle(TextView textView, TextView icon, String content, String langCode) {
        if (textView == null || icon == null) return;

        String lang = normalizeLanguage(langCode);
        if (TextUtils.isEmpty(lang)) {
            lang = containsChinese(content) ? "zh" : "ug";
        }

        if ("zh".equals(lang)) {
            textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.pinyin_font));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            icon.setText("汉");
            icon.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.ukij_tor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            icon.setText("ئۇ");
            icon.setTypeface(ResourcesCompat.getFont(getContext(), R.font.ukij_tor));
        }
    }

    private boolean containsChinese(String text) {
        if (TextUtils.isEmpty(text)) return false;
        // Checks one char at a time against U+4E00 to U+9FFF, the CJK Unified Ideographs block,
        // stopping at the first hit; supplementary-plane characters stored as surrogate pairs
        // never match.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FFF) {
                return true;
            }
        }
        return false;
    }

    // region Utils
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable nothing is copied and no toast is shown.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            FloatingTranslateOverlayService.showToast(getContext(),"复制成功");
        }
    }

    @Override
    public void dismiss() {
        // Playback is stopped before the window goes away, so audio does not keep running after
        // the dialog is gone.
        releaseTranslator();
        super.dismiss();
    }

    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private String normalizeLanguage(String langCode) {
        if (TextUtils.isEmpty(langCode)) {
            return "";
        }
        // Trimming and lowercasing make a code such as " ZH " compare equal to zh; null or empty
        // becomes the empty string, which triggers detection from the content.
        return langCode.trim().toLowerCase();
    }

    private void playSound(String text, String langCode, ImageView icon, CircularProgressIndicator progressBar) {
        // Before onCreate the translator and views are null, so a call at that point is ignored.
        if (translator == null || icon == null || progressBar == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "Empty text", Toast.LENGTH_SHORT).show();
            return;
        }
        String encryptedData = AesCipherUtils.encrypt(text);
        // The encrypted form is passed on when encryption yields a non-empty result; otherwise the
        // plain text is used.
        String audioText = TextUtils.isEmpty(encryptedData) ? text : encryptedData;
        int soundIconRes = R.mipmap.ic_ft_translate_sound;
        int soundAnimRes = R.drawable.sound_animation_white;
        // Each speak button passes its own indicator, so the result and original buttons each get
        // their own progress indicator.
        translator.speakText(audioText, langCode, icon, progressBar,soundAnimRes,soundIconRes);
    }
    // endregion

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.y = dpToPx(64f);

        // Same overlay window setup as the permission guide dialog: top gravity, 64 dp offset, not
        // focusable and not touch-modal.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        window.setAttributes(params);
    }

    // region Public API
    public void setOriginalText(String text) {
        if (originalTextView != null) {
            originalTextView.setText(text);
        }
        // Null is stored as the empty string, so the later empty check in playSound and the
        // language detection always get a string.
        this.originalText = text != null ? text : "";
        applyLanguageStyle(originalTextView, originalIcon, originalText, originalLang);
    }

    public void setTranslatedText(String text) {
        if (translateTextView != null) {
            translateTextView.setText(text);
        }
        this.translatedText = text != null ? text : "";
        applyLanguageStyle(translateTextView, resultIcon, translatedText, resultLang);
    }

    public void showTranslation(String original, String translatedText, String originalLang, String resultLang) {
        // The codes are stored before the texts because each setter reads them to pick the font
        // and label.
        this.originalLang = normalizeLanguage(originalLang);
        this.resultLang = normalizeLanguage(resultLang);
        setOriginalText(original);
        setTranslatedText(translatedText);
    }
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_translate);

        translateTextView = findViewById(R.id.translateText);
        originalTextView = findViewById(R.id.originalText);
        copyResultButton = findViewById(R.id.copyResult);
        copyOriginalButton = findViewById(R.id.copyOriginal);
        soundResultButton = findViewById(R.id.soundResult);
        soundOriginalButton = findViewById(R.id.soundOriginal);
        resultProgress = findViewById(R.id.progressResult);
        originalProgress = findViewById(R.id.progressOriginal);
        resultIcon = findViewById(R.id.resultIcon);
        originalIcon = findViewById(R.id.originalIcon);
        ImageView closeButton = findViewById(R.id.ft_close);

        // getInstance receives the application context rather than the dialog's own context.
        translator = AudioPlayManager.getInstance(getContext().getApplicationContext());

        // The copy buttons read the views' current text, while the speak buttons use the stored
        // strings and codes.
        copyOriginalButton.setOnClickListener(v -> copyToClipboard(originalTextView.getText().toString()));
        copyResultButton.setOnClickListener(v -> copyToClipboard(translateTextView.getText().toString()));
        soundResultButton.setOnClickListener(v -> playSound(translatedText, resultLang, soundResultButton, resultProgress));
        soundOriginalButton.setOnClickListener(v -> playSound(originalText, originalLang, soundOriginalButton, originalProgress));
        closeButton.setOnClickListener(v -> dismiss());

        configureWindow();
        // Replays any values set before the dialog was created, now that the views exist.
        setOriginalText(originalText);
        setTranslatedText(translatedText);

        // Enable touch scrolling
        translateTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        originalTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * Stops playback without closing the dialog; does nothing before onCreate has fetched the
     * translator.
     */
    public void releaseTranslator() {
        if (translator != null) {
            translator.stopPlayback();
        }
    }
    // endregion
}
