/*
 * A translate/send input bar for the keyboard: a single-line edit field with clear, full-screen
 * and action buttons plus a progress indicator, whose edits, focus changes and clicks are
 * forwarded to a TranslatorInputCallback. A mode flag switches the action label and hint, the
 * visibility rules for the clear and full-screen buttons, and what the clear button does on blank
 * input. The constructor only reads the skin; children are looked up, themed and wired in
 * onFinishInflate, and the loading and clearing methods use those children. getInputConnection
 * hands out a connection to the edit field, cached while it has focus and dropped when it loses
 * focus.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;

import compat.ColorUtils;

import app.dialog.DrawableLoader;
import app.dialog.Skin;
import app.dialog.SkinManager;

import app.helper.LocaleHelper;

public class TranslatorLayout extends FrameLayout {
    /**
     * onTextChanged gets the full untrimmed text after every edit. onClearRequested fires only in
     * jianying mode when the clear button is pressed on blank input.
     */
    public interface TranslatorInputCallback {
        void onTextChanged(String str);

        /**
         * Receives the untrimmed text, and only when the action button is enabled and the progress
         * indicator is not showing.
         */
        void onTranslateClick(String str);

        /**
         * Called after the layout's focused flag is updated, so hasFocus() already returns the new
         * value.
         */
        void onFocusChanged(boolean hasFocus);

        /**
         * Reachable only from the full-screen button, which is shown only in translate mode while
         * the trimmed input is blank.
         */
        void onFullScreenClick();

        void onClearRequested();
    }

    /**
     * Set by the edit field's focus listener; hasFocus() returns this instead of the View's own
     * focus state.
     */
    private boolean focused = false;
    private TranslatorInputCallback callback;
    private EditText inputEditText;

    private Skin themeConfig;
    private int backgroundResId;
    private ImageView clearButton;
    private CircularProgressIndicator progressIndicator;
    private boolean jianyingMode = false;
    private TextView transButton;
    private ImageView fullButton;
    private RelativeLayout inputArea;
    /**
     * Kept between getInputConnection calls while the edit field stays focused; nulled once it
     * loses focus.
     */
    private InputConnection inputConnection = null;

    public TranslatorLayout(Context ctx, AttributeSet attrs, int defStyleAttr) {
        // Wrapping the context applies the keyboard theme to this view and its inflated children;
        // the skin values read here are applied in onFinishInflate.
        super(new ContextThemeWrapper(ctx, R.style.Theme_NurKeyboard), attrs, defStyleAttr);

        loadTheme();
    }

    public TranslatorLayout(Context ctx, AttributeSet attrs) {
        super(new ContextThemeWrapper(ctx, R.style.Theme_NurKeyboard), attrs);

        loadTheme();
    }

    public TranslatorLayout(Context context){
        super(new ContextThemeWrapper(context, R.style.Theme_NurKeyboard));

        loadTheme();
    }

    /**
     * Returns null when there is no edit field; otherwise reuses the cached connection while the
     * field is focused, and builds a fresh one from an empty EditorInfo when none is cached or
     * focus was lost.
     */
    public InputConnection getInputConnection() {
        if (inputEditText != null){
            // Recreate the connection when the edit text has lost focus
            if (inputConnection == null || !inputEditText.hasFocus()) {
                EditorInfo editorInfo = new EditorInfo();
                inputConnection = inputEditText.onCreateInputConnection(editorInfo);
            }

            return inputConnection;
        }

        return null;
    }

    public KeyboardConfig.TranslatorMode getMode(){
        if (jianyingMode){
            return KeyboardConfig.TranslatorMode.JIANYING;
        }
        else {
            return KeyboardConfig.TranslatorMode.TRANSLATE;
        }
    }

    /**
     * Returns the raw text with any surrounding whitespace, unlike isInputEmpty, which trims.
     */
    public String getText(){
        if (inputEditText != null){
            return inputEditText.getText().toString();
        }

        return "";
    }

    /**
     * The bar reports focus exactly while its edit field has it, as tracked by the focus listener.
     */
    @Override
    public boolean hasFocus() {
        return focused;
    }

    /**
     * Setting empty text also fires the text watcher, so the callback gets an empty string and the
     * action button is disabled; hiding the indicator ends any loading state.
     */
    public void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }

        updateButtonVisibility("");
        progressIndicator.setVisibility(View.GONE);
    }

    /**
     * Restores the clear and full-screen buttons that showLoading hid.
     */
    public void hideLoading(){
        // Reapplies the mode's rules to the current text, e.g. translate mode with text shows the
        // clear button again and keeps the full-screen button gone.
        updateButtonVisibility(inputEditText != null ? inputEditText.getText() : null);
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // No-op listener makes the layout itself clickable
        setOnClickListener(v -> {
        });
        // Children exist only once inflation is complete; any lookup may return null, which the
        // wiring below checks.
        inputArea = findViewById(R.id.inputAreaLayout);
        inputEditText = findViewById(R.id.translatorEditText);
        clearButton = findViewById(R.id.clearButton);
        progressIndicator = findViewById(R.id.progress);
        transButton = findViewById(R.id.transBtn);
        fullButton = findViewById(R.id.fullButton);
        // Same order as refreshStyle: colors, localized labels, then enabled state and visibility
        // from any preset text.
        applyTheme();
        refreshLabels();
        updateTransEnabled(inputEditText != null ? inputEditText.getText() : null);
        updateButtonVisibility(inputEditText != null ? inputEditText.getText() : null);
        if (inputEditText != null) {
            inputEditText.setMaxLines(1);
            inputEditText.setSingleLine(true);
            inputEditText.setImeOptions(6);
            inputEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Runs after every edit, including setText calls, so button states follow the text
                // however it changed.
                public void afterTextChanged(Editable editable) {
                    if (callback != null) {
                        callback.onTextChanged(editable.toString());
                    }

                    updateTransEnabled(editable);
                    updateButtonVisibility(editable);
                }
            });
            // Losing focus drops the cached input connection so the next getInputConnection call
            // rebuilds it.
            inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
                focused = hasFocus;
                if (!hasFocus) {
                    resetInputConnection();
                }

                if (callback != null) {
                    callback.onFocusChanged(hasFocus);
                }
            });
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(v -> {
                if (inputEditText != null) {
                    // Whitespace-only text counts as empty, e.g. "  ". In jianying mode a press on
                    // blank input goes to the callback instead of clearing; otherwise the text is
                    // cleared, which runs the text watcher.
                    boolean inputEmpty = TextUtils.isEmpty(inputEditText.getText()) || inputEditText.getText().toString().trim().length() == 0;
                    if (jianyingMode && inputEmpty) {
                        if (callback != null) {
                            callback.onClearRequested();
                        }
                    } else {
                        inputEditText.setText("");
                    }
                }
            });
        }

        if (fullButton != null){
            fullButton.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onFullScreenClick();
                }
            });
        }

        if (transButton != null) {
            // Both checks use state at click time: enabled means non-blank trimmed text, and a
            // visible indicator means showLoading is in effect.
            transButton.setOnClickListener(v -> {
                // Ignore clicks while a request is in progress
                if (transButton.isEnabled() && (progressIndicator == null || progressIndicator.getVisibility() != View.VISIBLE)) {
                    if (callback != null) {
                        callback.onTranslateClick(getText());
                    }
                }
            });
        }
    }

    public boolean isInputEmpty(){
        return inputEditText == null || TextUtils.isEmpty(inputEditText.getText().toString().trim());
    }

    /**
     * Re-reads the current skin and night-mode index and repeats the onFinishInflate styling, so a
     * changed skin or saved locale takes effect without re-inflating.
     */
    public void refreshStyle(){
        loadTheme();
        applyTheme();
        refreshLabels();
        updateTransEnabled(inputEditText != null ? inputEditText.getText() : null);
        updateButtonVisibility(inputEditText != null ? inputEditText.getText() : null);
    }

    /**
     * The action button's enabled state does not depend on mode, so only labels and visibility are
     * refreshed.
     */
    public void setMode(KeyboardConfig.TranslatorMode mode){
        jianyingMode = mode == KeyboardConfig.TranslatorMode.JIANYING;
        refreshLabels();
    }


    public void setTranslatorInputCallback(TranslatorInputCallback translatorInputCallback) {
        this.callback = translatorInputCallback;
    }

    public void requestInputFocus() {
        if (inputEditText != null) {
            // Runs later on the UI thread; a fresh connection is built before focus is requested,
            // and the focus listener then updates focused and notifies the callback.
            inputEditText.post(() -> {
                EditorInfo editorInfo = new EditorInfo();
                inputConnection = inputEditText.onCreateInputConnection(editorInfo);
                inputEditText.requestFocus();
            });

        }
    }

    /**
     * INVISIBLE keeps the buttons' space so the row does not reflow while the indicator shows;
     * hideLoading restores them.
     */
    public void showLoading() {
        if (clearButton != null) {
            clearButton.setVisibility(View.INVISIBLE);
        }

        if (fullButton != null) {
            fullButton.setVisibility(View.INVISIBLE);
        }

        progressIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Strings come from the locale saved through LocaleHelper; visibility is refreshed because the
     * clear and full-screen rules depend on the mode.
     */
    private void refreshLabels() {
        if (transButton != null){
            transButton.setText(getLocalizedString(jianyingMode ? R.string.keyboard_return_send : R.string.keyboard_return_trans));
        }

        if (inputEditText != null){
            inputEditText.setHint(getLocalizedString(jianyingMode ? R.string.keyboard_jianying_placeholder : R.string.keyboard_trans_placeholder));
        }

        updateButtonVisibility(inputEditText != null ? inputEditText.getText() : null);
    }

    /**
     * Must follow any setEnabled change, since colors are picked from the button's current enabled
     * state and set as plain tints.
     */
    private void updateTransColors() {
        if (transButton == null) return;

        boolean enabled = transButton.isEnabled();

        int bgColor = ColorUtils.getColor(getContext(), enabled ? R.color.trans_bar_btn_bg_enable : R.color.trans_bar_btn_bg_disable);
        transButton.setBackgroundTintList(ColorStateList.valueOf(bgColor));

        int textColor = ColorUtils.getColor(getContext(), enabled ? R.color.trans_bar_btn_text_enable : R.color.trans_bar_btn_text_disable);
        transButton.setTextColor(ColorStateList.valueOf(textColor));
    }

    private String getLocalizedString(int resId) {
        return LocaleHelper.getStringForLocale(
                getContext(),
                resId,
                LocaleHelper.getSavedLocale(getContext()));
    }

    private void loadTheme(){
        themeConfig = SkinManager.getInstance(getContext()).getCurrentSkin();
        // Skin arrays are indexed by KeyboardGlobalConfig.isNightMode(), so each style supplies
        // one entry per night-mode value.
        backgroundResId = themeConfig.getStyle().getBackgroundIds()[KeyboardGlobalConfig.isNightMode()];
    }

    private void applyTheme() {
        // Any exception, such as a null child or an index outside a skin array, silently skips the
        // remaining steps and leaves those colors unchanged.
        try {
            Drawable bgDrawable = DrawableLoader.getDrawable(getContext(), backgroundResId);

            if (bgDrawable != null) {
                setBackground(bgDrawable);
            }

            ColorStateList inputStrokeColor = ColorStateList.valueOf(themeConfig.getStyle().getInputAreaColors()[KeyboardGlobalConfig.isNightMode()]);
            inputArea.setBackgroundTintList(inputStrokeColor);
            updateTransColors();

            inputEditText.setHintTextColor(themeConfig.getStyle().getHintColors()[KeyboardGlobalConfig.isNightMode()]);
            inputEditText.setTextColor(themeConfig.getStyle().getTextColors()[KeyboardGlobalConfig.isNightMode()]);

        } catch (Exception ignored) {
        }
    }

    private void resetInputConnection(){
        if (!inputEditText.hasFocus()) {
            inputConnection = null;
        }
    }

    /**
     * Translate mode: clear shown only with non-blank text, full-screen only while blank. Jianying
     * mode: clear always shown, full-screen always hidden. Example: "ab" in translate mode shows
     * clear and hides full-screen.
     */
    private void updateButtonVisibility(CharSequence charSequence) {
        boolean hasText = charSequence != null && charSequence.toString().trim().length() > 0;

        if (clearButton != null) {
            if (jianyingMode) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            }
        }

        if (fullButton != null) {
            if (jianyingMode) {
                fullButton.setVisibility(View.GONE);
            } else {
                fullButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Enables the action button only for non-blank trimmed text, then recolors it to match.
     */
    private void updateTransEnabled(CharSequence charSequence) {
        if (transButton == null) return;
        boolean hasText = charSequence != null && charSequence.toString().trim().length() > 0;
        transButton.setEnabled(hasText);
        updateTransColors();
    }
}
