/*
 * A keyboard panel that holds a source text and its translation, switches between them with a tab
 * strip, and lets the user send, copy, hear or save as a note whichever text is showing. setTexts
 * stores the four strings and returns to the first tab. Tab changes and refresh both go through
 * updateContent, which sets the text, picks a font by language prefix and queues a resize of the
 * scroll area. Results reach the host only through the TranslatePanelCallback given to
 * setCallback; while it is null, send, close and every message are dropped, though copying still
 * writes the clipboard.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.net.Api;

import ea.AudioPlayManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.content.res.ResourcesCompat;

import ui.Refreshable;

/**
 * Implements Refreshable so the host can ask it to re-read the selected tab and re-fit its height.
 */
public class KeyboardClipboardTranslatePanel extends FrameLayout implements Refreshable {

    /**
     * Host hooks. onMessage receives every user-facing tip, including copy results, note results
     * and failures.
     */
    public interface TranslatePanelCallback {
        void onSend(String text);
        void onCopy(String text);
        void onMessage(String text);
        void onClose();
    }

    /**
     * This is the themed wrapper from the constructor, not the raw context passed in, so inflation
     * and resource lookups see the keyboard theme.
     */
    private final Context context;

    private TabLayout tabLayout;

    private ScrollView contentScroll;
    private TextView contentText;
    private ImageView soundButton;

    private CircularProgressIndicator soundProgress;
    private ImageView copyButton;
    private ImageView addButton;
    private CircularProgressIndicator addProgress;

    private View sendButton;

    /**
     * Shared player from AudioPlayManager.getInstance. Speech is stopped on tab change and on
     * detach so audio never outlives the text it belongs to.
     */
    private AudioPlayManager  ttsPlayer;

    private TranslatePanelCallback callback;

    /**
     * None of these four is ever null, because setTexts maps null to an empty string. Index 0
     * pairs with source and index 1 with translated.
     */
    private String sourceText = "";
    private String translatedText = "";
    private String sourceLanguage = "";
    private String translatedLanguage = "";

    public KeyboardClipboardTranslatePanel(Context context) {
        // getContext() then returns this wrapper, which the next line keeps.
        super(new ContextThemeWrapper(context, R.style.Theme_NurKeyboard));
        this.context = getContext();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_clipboard_translate, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Having a listener makes the panel clickable, so taps on its empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener(v -> {
            // swallow
        });

        tabLayout = findViewById(R.id.clipboardTranslateTabLayout);
        contentScroll = findViewById(R.id.clipboardContentContainer);
        contentText = findViewById(R.id.clipboardContentText);
        soundButton = findViewById(R.id.sound);
        soundProgress = findViewById(R.id.soundProgress);
        copyButton = findViewById(R.id.copy);
        addButton = findViewById(R.id.add);
        addProgress = findViewById(R.id.addProgress);
        sendButton = findViewById(R.id.btnSend);

        ttsPlayer = AudioPlayManager.getInstance(context);

        View backView = findViewById(R.id.clipboardTranslateBack);
        if (backView != null) {
            backView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClose();
                }
            });
        }

        // Reselecting a tab only stops speech. A real selection also redraws the text for the new
        // position.
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    stopSpeaking();
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    stopSpeaking();
                    updateContent(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        }

        bindClickListeners();
        // Runs after the listeners are bound, so the first tab's selection goes through them too.
        resetTabs();
    }

    private void bindClickListeners() {
        if (sendButton != null) {
            sendButton.setOnClickListener(v -> {
                String text = getCurrentDisplayText();
                if (!TextUtils.isEmpty(text) && callback != null) {
                    callback.onSend(text);
                }
            });
        }

        if (soundButton != null) {
            soundButton.setOnClickListener(v -> playSound());
        }

        if (copyButton != null) {
            copyButton.setOnClickListener(v -> {
                String text = getCurrentDisplayText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (callback != null) {
                    callback.onCopy(text);
                }
                // The clipboard is written whether or not a callback exists, but the success or
                // fail tip only shows if one does.
                boolean success = copyToClipboard(text);
                String tip = success
                        ? context.getString(R.string.trans_copy_success)
                        : context.getString(R.string.share_ex_trans_fail);
                showMessage(tip);
            });
        }

        if (addButton != null) {
            addButton.setOnClickListener(v -> {
                String text = getCurrentDisplayText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // addNote repeats the empty check, so it is also safe to call directly.
                addNote(text);
            });
        }
    }

    /**
     * Selecting a tab that is already selected fires onTabReselected, not onTabSelected, so
     * updateContent(0) is called here explicitly. If another tab was selected, the content is
     * updated twice, which does no harm.
     */
    public void resetTabs() {
        if (tabLayout != null) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        }
        updateContent(0);
    }

    private void updateContent(int position) {
        if (contentText == null) {
            return;
        }
        // Only position 1 shows the translation. Any other value, including -1 when no tab is
        // selected, falls back to the source.
        if (position == 1) {
            contentText.setText(translatedText);
            applyFont(contentText, translatedLanguage);
        } else {
            contentText.setText(sourceText);
            applyFont(contentText, sourceLanguage);
        }
        if (contentScroll != null) {
            // Posted so the jump to the top happens after the new text has been laid out.
            contentScroll.post(() -> contentScroll.scrollTo(0, 0));
        }
        adjustScrollHeight();
    }

    private void adjustScrollHeight() {
        if (contentScroll == null || contentText == null) {
            return;
        }
        // Deferred to the next frame so getHeight and the widths read by measureContentHeight are
        // set by layout. Before that they are zero.
        post(() -> {
            int panelHeight = getHeight();
            // Before this panel is laid out, the parent's height is used as a fallback. If both
            // are zero, nothing changes.
            if (panelHeight <= 0) {
                View parent = (View) getParent();
                if (parent != null) {
                    panelHeight = parent.getHeight();
                }
            }
            if (panelHeight <= 0) {
                return;
            }
            // Leaves 100dp for the tabs and buttons. For example, a 600px panel at density 2 gives
            // 600 - 200 = 400px max. Text 250px tall makes the area 250, text 900px is capped at
            // 400, and a 0 measure also gives 400.
            int minMargin = dpToPx(100);
            int maxAvailableHeight = panelHeight - minMargin;
            if (maxAvailableHeight <= 0) {
                return;
            }
            int contentHeight = measureContentHeight();
            int targetHeight = contentHeight > 0 ? Math.min(contentHeight, maxAvailableHeight) : maxAvailableHeight;

            ViewGroup.LayoutParams params = contentScroll.getLayoutParams();
            // Layout params are only set when the height really changes, which avoids a needless
            // relayout on every call.
            if (params != null && params.height != targetHeight) {
                params.height = targetHeight;
                contentScroll.setLayoutParams(params);
            }
        });
    }

    private String getCurrentDisplayText() {
        // getSelectedTabPosition returns -1 with no selection, which maps to the source text here.
        int position = tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
        return position == 1 ? translatedText : sourceText;
    }

    private String getCurrentDisplayLanguage() {
        int position = tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
        return position == 1 ? translatedLanguage : sourceLanguage;
    }

    private void applyFont(TextView textView, String languageCode) {
        if (textView == null) {
            return;
        }
        // Null becomes empty. Case and spaces are dropped, so " ZH-CN" and "zh" both match the zh
        // prefix.
        String normalized = languageCode == null ? "" : languageCode.trim().toLowerCase();
        Typeface typeface = normalized.startsWith("zh")
                ? ResourcesCompat.getFont(context, R.font.pinyin_font)
                : ResourcesCompat.getFont(context, R.font.ukij_tor);
        // zh text gets the pinyin font at 20sp. Every other code, including empty, gets ukij_tor
        // at 18sp.
        if (normalized.startsWith("zh")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // If the font resource cannot load, non-empty codes other than zh use the default face. zh
        // and empty codes use default bold.
        if (typeface != null) {
            textView.setTypeface(typeface);
        } else if (!TextUtils.isEmpty(normalized) && !normalized.startsWith("zh")) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void playSound() {
        if (ttsPlayer == null || soundButton == null) {
            return;
        }
        String text = getCurrentDisplayText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String language = getCurrentDisplayLanguage();
        // If encryption returns empty, the plain text is sent instead.
        String enc = AesCipherUtils.encrypt(text);
        if (!TextUtils.isEmpty(enc)) {
            text = enc;
        }
        // The button and spinner are handed to the player, which manages their state while audio
        // loads and plays.
        ttsPlayer.playTts(text, language, soundButton, soundProgress);
    }

    private void stopSpeaking() {
        if (ttsPlayer != null) {
            ttsPlayer.stopPlayback();
        }
    }

    private void addNote(String text) {
        if (TextUtils.isEmpty(text)) return;
        setAddLoading(true);
        // Unlike playSound, this has no plain-text fallback. An empty result ends the request with
        // the generic fail tip.
        String enc = AesCipherUtils.encrypt(text);
        if(TextUtils.isEmpty(enc)){
            setAddLoading(false);
            showMessage(context.getString(R.string.share_ex_trans_fail));
            return;
        }
        // The request runs async. Each outcome below hides the spinner first, so the add button
        // always comes back.
        Api.create().addNotesInfoQuick(enc).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {
                setAddLoading(false);
                HttpData body = response.body();
                // Success only when the body's state is exactly "normal". Otherwise the server's
                // getMgs text is shown, or the generic fail string if that is empty.
                if (body != null && "normal".equals(body.getState())) {
                    showMessage(context.getString(R.string.trans_add_note_success));
                } else {
                    String msg = body != null ? body.getMgs() : "";
                    if (TextUtils.isEmpty(msg)) {
                        msg = context.getString(R.string.share_ex_trans_fail);
                    }
                    showMessage(msg);
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                setAddLoading(false);
                // The exception's own message is preferred, and the generic fail tip is used when
                // it is null or empty.
                String msg = t != null ? t.getMessage() : "";
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.share_ex_trans_fail);
                }
                showMessage(msg);
            }
        });
    }

    /**
     * The spinner and the add button swap places, so a second note cannot be sent while one is
     * pending.
     */
    private void setAddLoading(boolean loading) {
        if (addProgress != null) {
            addProgress.setVisibility(loading ? VISIBLE : GONE);
            addProgress.setIndeterminate(loading);
        }
        if (addButton != null) {
            addButton.setVisibility(loading ? GONE : VISIBLE);
        }
    }

    private boolean copyToClipboard(String text) {
        try {
            // Any failure, whether no service or an exception from setPrimaryClip, returns false
            // and does not throw.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showMessage(String message) {
        // Empty messages are suppressed.
        if (callback != null && !TextUtils.isEmpty(message)) {
            callback.onMessage(message);
        }
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Returns the height the whole text would need at the scroll view's current width, plus the
     * scroll view's vertical padding, or 0 if that can't be found.
     */
    private int measureContentHeight() {
        if (contentText == null) {
            return 0;
        }
        int availableWidth = 0;
        if (contentScroll != null) {
            availableWidth = contentScroll.getWidth();
        }
        // Falls back to the panel's width when the scroll view has not been laid out yet.
        if (availableWidth <= 0) {
            availableWidth = getWidth();
        }
        // For example, a 720px width minus 16px start and end padding measures the text at 688px.
        availableWidth -= contentText.getPaddingStart() + contentText.getPaddingEnd();
        if (availableWidth <= 0) {
            int measuredHeight = contentText.getMeasuredHeight();
            // With no usable width, the last measured height is used, or 0.
            return measuredHeight > 0 ? measuredHeight : 0;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Exact width with an unspecified height makes the TextView report the full height of its
        // wrapped text, not the height it was clipped to.
        contentText.measure(widthSpec, heightSpec);
        int textHeight = contentText.getMeasuredHeight();
        if (textHeight <= 0) {
            return 0;
        }
        return textHeight + contentScroll.getPaddingTop() + contentScroll.getPaddingBottom();
    }

    @Override
    public void refresh() {
        adjustScrollHeight();
        // Any position other than 1 is treated as 0, matching updateContent.
        int pos = tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
        updateContent(pos == 1 ? 1 : 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-fits once the panel joins a window, when parent sizes become available.
        adjustScrollHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any speech when the panel leaves the screen.
        stopSpeaking();
    }

    /**
     * Argument order is translated first, then source, and the same for the languages.
     */
    public void setTexts(String translated, String source, String translatedLang, String sourceLang) {
        this.translatedText = translated == null ? "" : translated;
        this.sourceText = source == null ? "" : source;
        this.translatedLanguage = translatedLang == null ? "" : translatedLang;
        this.sourceLanguage = sourceLang == null ? "" : sourceLang;
        // Each new pair always opens on the first tab, with speech stopped by the tab listener if
        // the tab changes.
        resetTabs();
    }

    public void setCallback(TranslatePanelCallback callback) {
        this.callback = callback;
    }

}
