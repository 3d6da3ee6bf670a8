/*
 * Shows a themed bar with a preview of clipboard text, a close control and an action control, and
 * reports taps on each through a callback. The owner pushes text with setSourceText and the busy
 * state with setLoading. Each call updates the preview, the bar's layout direction and whether the
 * action is enabled. Child views are found only in onFinishInflate, so setters called earlier only
 * store fields. refreshColors reloads preferences and skin values, then reapplies theme, typeface,
 * direction and loading visibility. The preview's typeface is picked from the keyboard layout and
 * the script of the text.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.util.FontCache;

import app.dialog.DrawableLoader;
import app.dialog.KeyboardLayout;
import app.dialog.SkinManager;

public class ClipboardQuickTranslateBarView extends RelativeLayout {
    private KeyboardLayout theme;
    /**
     * Drawable resource id for the bar background, read in loadPreferences from the current skin's
     * toolbar margin array at the night-mode index.
     */
    private int backgroundRes;
    private ImageView closeView;
    private FrameLayout actionView;
    private LinearLayout contentLayout;
    private CircularProgressIndicator loadingView;
    private TextView previewText;
    private ClipboardTranslateCallback callback;

    /**
     * Never null; setSourceText maps null to "". An empty value disables the action and makes text
     * taps do nothing.
     */
    private String sourceText = "";
    /**
     * Kept as a field so refreshColors can reapply the same visibility, and so the action click
     * listener can read it at tap time.
     */
    private boolean loading = false;
    /**
     * Candidate text size from preferences, applied in sp. It is scaled by 1.2 on Chinese layouts.
     */
    private float textSize;

    /**
     * onTextClick comes from a preview tap and onCloseClick from the close view. onActionClick
     * fires only while not loading and with non-empty text.
     */
    public interface ClipboardTranslateCallback {
        void onTextClick(String text);
        void onCloseClick();
        void onActionClick(String text);
    }

    public ClipboardQuickTranslateBarView(Context context) {
        super(context);
    }

    public ClipboardQuickTranslateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardQuickTranslateBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(ClipboardTranslateCallback callback) {
        this.callback = callback;
    }

    /**
     * When the preview is not inflated yet, only the field, bar direction and action state change.
     */
    public void setSourceText(String text) {
        sourceText = text == null ? "" : text;
        if (previewText != null) {
            previewText.setText(sourceText);
            // The typeface is reapplied after the text changes because the RTL branch of
            // applyTypeface depends on the text itself.
            applyTypeface(previewText);
        }
        updateTextDirection(sourceText);
        updateActionState();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (contentLayout != null) {
            // INVISIBLE keeps the content's layout space while the spinner shows, so the bar keeps
            // its size. The spinner uses GONE when hidden.
            contentLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
        updateActionState();
    }

    /**
     * Skin, night mode or text size may have changed, so they are reread before applying.
     * setLoading(loading) restores the visibility of the content and spinner.
     */
    public void refreshColors() {
        loadPreferences();
        applyTheme();
        if (previewText != null) {
            applyTypeface(previewText);
        }
        updateTextDirection(sourceText);
        setLoading(loading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeView = findViewById(R.id.clipboardQuickClose);
        actionView = findViewById(R.id.clipboardQuickTranslateAction);
        contentLayout = findViewById(R.id.clipboardQuickTranslateContent);
        loadingView = findViewById(R.id.clipboardQuickTranslateLoading);
        previewText = findViewById(R.id.clipboardQuickPreviewText);
        loadPreferences();
        applyTheme();
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onCloseClick();
                }
            });
        }
        if (actionView != null) {
            actionView.setOnClickListener(v -> {
                // This repeats the condition from updateActionState, so a tap that reaches the
                // listener still does nothing while busy or empty.
                if (callback != null && !loading && !TextUtils.isEmpty(sourceText)) {
                    callback.onActionClick(sourceText);
                }
            });
        }
        if (previewText != null) {
            previewText.setOnClickListener(v -> {
                if (callback != null && !TextUtils.isEmpty(sourceText)) {
                    callback.onTextClick(sourceText);
                }
            });
        }
        updateActionState();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The check runs only when this bar itself becomes visible. The layout tag and font
        // settings are read at call time, so a change made while hidden is picked up here.
        if (changedView == this && visibility == View.VISIBLE && previewText != null) {
            applyTypeface(previewText);
            updateTextDirection(sourceText);
        }
    }

    private void loadPreferences() {
        KeyboardPreferences prefs = KeyboardPreferences.getInstance(getContext());
        textSize = prefs.getCandidateTextSize();
        theme = SkinManager.getInstance(getContext()).getCurrentSkin().getStyle();
        // isNightMode() returns an int, which is used as the index into the per-mode array.
        backgroundRes = SkinManager.getInstance(getContext()).getCurrentSkin().getToolbar().getMargin()[KeyboardGlobalConfig.isNightMode()];
    }

    private void applyTheme() {
        Drawable background = DrawableLoader.getDrawable(getContext(), backgroundRes);
        if (background != null) {
            setBackground(background);
        }
        // One color is used both to tint the close icon and for the preview text.
        int textColor = theme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()];
        if (closeView != null) {
            closeView.setColorFilter(textColor);
        }
        if (previewText != null) {
            previewText.setTextColor(textColor);
            // For example, a preference size of 16 gives 19.2sp on a Chinese layout and 16sp
            // otherwise.
            float finalTextSize = isChineseLayout() ? textSize * 1.2f : textSize;
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalTextSize);
            applyTypeface(previewText);
        }
    }

    /**
     * On the first call the view's original typeface is saved under a tag, so later calls can fall
     * back to it after replacing it. The order is: on a Chinese layout, the pinyin font when
     * enabled, else a fallback. Otherwise, for RTL text, the key typeface from preferences.
     * Otherwise, Poppins medium. Each branch falls back to the saved typeface, then to
     * Typeface.DEFAULT.
     */
    private void applyTypeface(TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface defaultTypeface = (Typeface) textView.getTag(R.id.tag_default_typeface);
        if (defaultTypeface == null) {
            defaultTypeface = textView.getTypeface();
            textView.setTag(R.id.tag_default_typeface, defaultTypeface);
        }
        if (isChineseLayout()) {
            if (usesPinyinFont()) {
                Typeface pinyinTypeface = FontCache.getPinyinTypeface(getContext());
                if (pinyinTypeface != null) {
                    // The original style, such as bold, is kept when switching to the pinyin font.
                    textView.setTypeface(pinyinTypeface, defaultTypeface != null ? defaultTypeface.getStyle() : Typeface.NORMAL);
                    return;
                }
                if (defaultTypeface != null) {
                    textView.setTypeface(defaultTypeface);
                    return;
                }
            }
            // Reached on a Chinese layout without the pinyin option, or when both the pinyin font
            // and the saved typeface are null.
            textView.setTypeface(Typeface.DEFAULT);
            return;
        }
        // sourceText is used only if the view returns null text.
        String text = textView.getText() != null ? textView.getText().toString() : sourceText;
        if (isRtlText(text)) {
            Typeface keyTypeface = getKeyTypefaceFromPreferences();
            if (keyTypeface != null) {
                textView.setTypeface(keyTypeface);
                return;
            }
            if (defaultTypeface != null) {
                textView.setTypeface(defaultTypeface);
                return;
            }
            textView.setTypeface(Typeface.DEFAULT);
            return;
        }
        Typeface poppinsTypeface = FontCache.getPoppinsMediumTypeface(getContext());
        if (poppinsTypeface != null) {
            textView.setTypeface(poppinsTypeface);
        } else if (defaultTypeface != null) {
            textView.setTypeface(defaultTypeface);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * The id "0" selects the built-in key typeface. Any other value is passed to FontCache as a
     * storage path.
     */
    private Typeface getKeyTypefaceFromPreferences() {
        String storagePath = KeyboardPreferences.getInstance(getContext()).getCurrentFontFaceId();
        if ("0".equals(storagePath)) {
            return FontCache.getKeyTypeface(getContext());
        }
        return FontCache.getStorageTypeface(getContext(), storagePath);
    }

    private boolean usesPinyinFont() {
        if (!isChineseLayout()) {
            return false;
        }
        KeyboardConfig config = KeyboardConfig.getInstance();
        return config.isChineseRecommendUsePinyinFont;
    }

    /**
     * Returns false until the config exists and its skin is initialized, so early calls take the
     * non-Chinese paths.
     */
    private boolean isChineseLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isChineseKeyboard(config.getSafeCurrentLayoutTag());
    }

    /**
     * Only the first non-whitespace char decides. For example, "  שלום abc" returns true, while
     * "abc שלום" and "1 שלום" return false, because a digit is not right-to-left.
     */
    private boolean isRtlText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch)) {
                i++;
                continue;
            }
            byte direction = Character.getDirectionality(ch);
            return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
        }
        return false;
    }

    /**
     * Flipping the whole bar's layout direction moves the children to the mirrored side for RTL
     * text. setLayoutDirection is called only when the value changes.
     */
    private void updateTextDirection(String text) {
        boolean rtl = isRtlText(text);
        int layoutDirection = rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (getLayoutDirection() != layoutDirection) {
            setLayoutDirection(layoutDirection);
        }
        if (previewText != null) {
            // The preview picks its direction from its first strong character and aligns to the
            // start of its resolved layout direction.
            previewText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            previewText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
    }

    private void updateActionState() {
        if (actionView == null) {
            return;
        }
        boolean enabled = !loading && !TextUtils.isEmpty(sourceText);
        actionView.setEnabled(enabled);
        // A disabled action is dimmed to 60% opacity instead of being hidden.
        actionView.setAlpha(enabled ? 1.0f : 0.6f);
    }
}
