/*
 * Shows a horizontal strip of recommended words in a RecyclerView, with an arrow button and a
 * clear button, all styled from the current skin and keyboard preferences. Construction reads the
 * text size, color scheme and background index. onFinishInflate then finds the child views, sends
 * button clicks to the RecommendActionCallback, applies the skin and attaches an ItemAdapter whose
 * single delegate, RecommendWordAdapter, binds each word. setWords refills the shared words list
 * that the adapter displays. Each bind reads itemMode, colorScheme, candidateTextSize and the
 * current keyboard layout tag afresh, so later changes to these only show on items bound after
 * them. The feedback player is created when first needed and released on detach.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemAdapter;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.ime.util.FontCache;

import java.util.ArrayList;
import java.util.List;

import callback.RecommendActionCallback;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import app.dialog.DrawableLoader;
import app.dialog.KeyboardLayout;
import app.dialog.SkinManager;

import app.media.DimenUtils;

public class RecommendWordLayout extends RelativeLayout {

    /**
     * Chooses how items are bound: NUMBER_ASSIST items get wider horizontal padding, always use
     * the highlight color and never show the sentence icon, while CANDIDATE items decide these per
     * word and per position.
     */
    public enum ItemMode {
        CANDIDATE,
        NUMBER_ASSIST
    }

    private ItemMode itemMode = ItemMode.CANDIDATE;
    private RecyclerView recyclerView;

    private ItemAdapter adapter;
    private ImageView arrowButton;
    private ImageView clearButton;
    private RecommendActionCallback actionCallback;
    /**
     * Drawable resource taken from the skin toolbar's getMargin() array at the night-mode index;
     * applySkin loads it as the bar background.
     */
    private int skinBackgroundIndex;
    /**
     * Skin style whose getLayoutBounds4 and getLayoutBounds5 arrays, indexed by the night-mode
     * value, give the normal tint and text color and the highlight text color.
     */
    private KeyboardLayout colorScheme;
    /**
     * List shown by the adapter; setWords clears and refills it in place, while
     * initFromPreferences swaps in a new empty list.
     */
    private List words;
    /**
     * Base candidate text size in sp, which bindView multiplies by 1.2 on Chinese layouts.
     */
    private float candidateTextSize;

    /**
     * Feedback player for word taps; it is released and set to null on detach, and ensurePopup
     * rebuilds it when needed.
     */
    private KeyFeedbackManager popup;

    /**
     * Every constructor loads preference and skin state before inflation; the child views
     * themselves are only looked up later, in onFinishInflate.
     */
    public RecommendWordLayout(Context context) {
        super(context);
        initFromPreferences();
    }

    public RecommendWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromPreferences();
    }

    public RecommendWordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromPreferences();
    }


    private KeyFeedbackManager getPopup() {
        return popup;
    }

    private KeyboardLayout getColorScheme() {
        return colorScheme;
    }

    private ItemMode getItemMode() {
        return itemMode;
    }

    private float getCandidateTextSize2() {
        return candidateTextSize;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private RecommendActionCallback getActionCallback() {
        return actionCallback;
    }


    /**
     * On API 28 and above this builds the default family at weight 500, non-italic; earlier
     * versions lack that overload and get the plain default.
     */
    private Typeface getChineseDefaultCandidateTypeface() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(Typeface.DEFAULT, 500, false);
        }
        return Typeface.DEFAULT;
    }


    /**
     * A font id of "0" selects the built-in key typeface; any other id is looked up as a stored
     * font through FontCache.
     */
    private Typeface getKeyTypefaceFromPreferences() {
        String fontId = KeyboardPreferences.getInstance(getContext()).getCurrentFontFaceId();
        if ("0".equals(fontId)) {
            return FontCache.getKeyTypeface(getContext());
        }
        return FontCache.getStorageTypeface(getContext(), fontId);
    }


    private void applyTypeface(TextView textView) {
        if (textView == null) {
            return;
        }

        // The first bind stores the view's original typeface in a tag. A recycled view then falls
        // back to that original rather than to a font set by an earlier bind.
        Typeface defaultTypeface = (Typeface) textView.getTag(R.id.tag_default_typeface);
        if (defaultTypeface == null) {
            defaultTypeface = textView.getTypeface();
            textView.setTag(R.id.tag_default_typeface, defaultTypeface);
        }

        // Chinese keyboard: optional Pinyin font, otherwise the Chinese default typeface.
        if (isChineseKeyboard()) {
            if (isChineseFontEnabled()) {
                Typeface pinyinTypeface = FontCache.getPinyinTypeface(getContext());
                if (pinyinTypeface != null) {
                    // The style of the stored original, such as bold or italic, is carried over
                    // onto the Pinyin font.
                    textView.setTypeface(pinyinTypeface, defaultTypeface != null ? defaultTypeface.getStyle() : Typeface.NORMAL);
                    return;
                }
                if (defaultTypeface != null) {
                    textView.setTypeface(defaultTypeface);
                    return;
                }
            }
            // Reached when the Pinyin option is off, or when it is on but both the Pinyin font and
            // the stored original are null.
            textView.setTypeface(getChineseDefaultCandidateTypeface());
            return;
        }

        // RTL keyboards: key font from preferences, then the original typeface, then system default
        if (isRtlKeyboard()) {
            Typeface typeface = getKeyTypefaceFromPreferences();
            if (typeface != null) {
                textView.setTypeface(typeface);
                return;
            }
            if (defaultTypeface != null) {
                textView.setTypeface(defaultTypeface);
                return;
            }
            textView.setTypeface(Typeface.DEFAULT);
            return;
        }

        // Other keyboards: candidate font, then the original typeface, then system default.
        Typeface typeface = FontCache.getPoppinsMediumTypeface(getContext());
        if (typeface != null) {
            textView.setTypeface(typeface);
            return;
        }
        if (defaultTypeface != null) {
            textView.setTypeface(defaultTypeface);
            return;
        }
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Horizontal padding is the dp_12 dimension in number-assist mode and dp_4 otherwise. Every
     * item except index 0 gets a dp_16 start margin, so the first word sits at the start edge.
     * Padding and layout params are only set when they differ, which avoids an extra layout pass
     * when a view is rebound with the same values. The item's layout params must be
     * MarginLayoutParams.
     */
    private void applyPadding(TextView textView, int index, boolean isNumberAssist) {
        int padH = DimenUtils.getDimensionPixelSize(getContext(),
                isNumberAssist ? com.ralvera.lib_common.R.dimen.dp_12 : com.ralvera.lib_common.R.dimen.dp_4, 0);
        if (textView.getPaddingStart() != padH || textView.getPaddingEnd() != padH) {
            textView.setPaddingRelative(padH, textView.getPaddingTop(), padH, textView.getPaddingBottom());
        }
        MarginLayoutParams lp = (MarginLayoutParams) textView.getLayoutParams();
        int marginStart = DimenUtils.getDimensionPixelSize(getContext(), com.ralvera.lib_common.R.dimen.dp_16, 0);
        if (index == 0) marginStart = 0;
        if (lp.getMarginStart() != marginStart) {
            lp.setMarginStart(marginStart);
            textView.setLayoutParams(lp);
        }
    }

    /**
     * Every item is forced onto one line with an end ellipsis, and only sentence items have their
     * width capped. The else branch lifts the cap again, because a recycled view may carry the cap
     * from an earlier sentence bind.
     */
    private void applyEllipsis(TextView textView, boolean isSentence) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (isSentence) {
            // Limit width to about 5 ems, then ellipsize
            textView.setMaxEms(5);
        } else {
            textView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    private void ensurePopup() {
        if (popup == null) {
            popup = new KeyFeedbackManager(getContext());
        }
    }

    /**
     * Runs on construction and again from refreshStyle. It reads the text size, color scheme and
     * toolbar background index from the current skin, indexing by the night-mode value. It also
     * replaces words with a new empty list, which the next setWords hands to the adapter through
     * setItems.
     */
    private void initFromPreferences() {
        candidateTextSize = KeyboardPreferences.getInstance(getContext()).getCandidateTextSize();
        words = new ArrayList();
        colorScheme = SkinManager.getInstance(getContext()).getCurrentSkin().getStyle();
        skinBackgroundIndex = SkinManager.getInstance(getContext()).getCurrentSkin().getToolbar()
                .getMargin()[KeyboardGlobalConfig.isNightMode()];
        ensurePopup();
    }

    /**
     * Needs onFinishInflate to have found clearButton and arrowButton, and needs a child with id
     * recommendedLine. Both buttons and that line are tinted with the normal color. If the
     * background drawable can't be loaded, the previous background stays. Layout direction is
     * synced last.
     */
    private void applySkin() {
        Drawable bg = DrawableLoader.getDrawable(getContext(), skinBackgroundIndex);
        if (bg != null) {
            setBackground(bg);
        }

        ImageView recommendedLine = findViewById(R.id.recommendedLine);

        clearButton.setColorFilter(colorScheme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);
        arrowButton.setColorFilter(colorScheme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);
        recommendedLine.setColorFilter(colorScheme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);

        applyLayoutDirection();

    }

    /**
     * Returns false until KeyboardConfig exists and its skin is initialized, so items bound that
     * early get the non-Chinese styling.
     */
    private boolean isChineseKeyboard() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config != null && config.hasInitializedSkin()) {
            return KeyboardTagCategory.isChineseKeyboard(config.getSafeCurrentLayoutTag());
        }
        return false;
    }


    /**
     * Both the Chinese layout check and the isChineseRecommendUsePinyinFont flag must hold.
     */
    private boolean isChineseFontEnabled() {
        if (!isChineseKeyboard()) {
            return false;
        }
        return KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont;
    }

    /**
     * Like isChineseKeyboard, this returns false, meaning left-to-right, until the config and its
     * skin are ready.
     */
    private boolean isRtlKeyboard() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config != null && config.hasInitializedSkin()) {
            return KeyboardTagCategory.isRtlKeyboard(config.getSafeCurrentLayoutTag());
        }
        return false;
    }

    /**
     * Sets this view and the RecyclerView to RTL or LTR from the current layout tag, changing each
     * only when it differs. The RecyclerView is skipped while it is still null before inflation.
     */
    private void applyLayoutDirection() {
        boolean rtl = isRtlKeyboard();
        int direction = rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR;
        if (getLayoutDirection() != direction) {
            setLayoutDirection(direction);
        }
        if (recyclerView != null && recyclerView.getLayoutDirection() != direction) {
            recyclerView.setLayoutDirection(direction);
        }
    }

    /**
     * Layout direction is updated first so the new items bind under the current keyboard's
     * direction. The internal words list is cleared and refilled, and the adapter shows that
     * copy. If the layout manager is linear and m2() is above 0, or if it is any other
     * non-null manager, u1(0) is called. Exceptions in that step are caught and dropped; the items
     * are already set by then.
     */
    public void setWords(List list) {
        applyLayoutDirection();
        words.clear();
        words.addAll(list);

        adapter.setItems(words);
        adapter.notifyDataSetChanged();

        try {
            RecyclerView rv = getRecyclerView();
            // Before inflation the RecyclerView is null, so only the scroll reset is skipped.
            if (rv == null) {
                return;
            }
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            boolean shouldReset = false;
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                // For example, if the strip was scrolled so that word 3 is first visible,
                // firstVisible is 3 and the new words start again from position 0. When
                // firstVisible is 0, or -1 for an empty list, no scroll is made.
                int firstVisible = llm.findFirstVisibleItemPosition();
                shouldReset = firstVisible > 0;
            } else if (lm != null) {
                shouldReset = true;
            }
            if (shouldReset) {
                rv.scrollToPosition(0);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the feedback player and clears the field; a word tap after reattaching
        // recreates it through ensurePopup.
        if (popup != null) {
            popup.release();
            popup = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Registering any click listener makes the bar clickable, so taps on its empty area are
        // consumed by the bar instead of reaching views behind it.
        setOnClickListener(v -> {
            // Clicks on the bar itself do nothing
        });

        clearButton = findViewById(R.id.recommendedClear);
        arrowButton = findViewById(R.id.recommendedArrow);
        recyclerView = findViewById(R.id.recommendedRecycler);

        // Exceptions thrown by the callback for either button are caught and dropped, so a failing
        // handler doesn't propagate out of the click.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    try {
                        actionCallback.onClearClick();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    try {
                        actionCallback.onArrowClick();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // applySkin has to come after the findViewById calls because it tints the buttons. The
        // adapter starts from the current words list and binds every item through
        // RecommendWordAdapter.
        applySkin();
        adapter = new ItemAdapter(getContext(), words);
        adapter.addDelegate(new RecommendWordAdapter());
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that item changes don't alter its own size. With no
        // item animator, the full refresh in setWords swaps the items without animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
    }

    /**
     * A null mode falls back to CANDIDATE. The mode only affects items bound afterwards, such as
     * after the next setWords.
     */
    public void setItemMode(ItemMode mode) {
        this.itemMode = mode == null ? ItemMode.CANDIDATE : mode;
    }

    public void setRecommendedActionCallback(RecommendActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Re-reads preferences and skin and applies them to the bar itself. Items already bound keep
     * their old colors and size until they are rebound.
     */
    public void refreshStyle() {
        initFromPreferences();
        applySkin();
    }

    /**
     * Does nothing until onFinishInflate has found both buttons. When hasWords is false,
     * isArrowMode is ignored.
     */
    public void setButtonsVisibility(boolean isArrowMode, boolean hasWords) {
        if (clearButton != null && arrowButton != null) {
            if (!hasWords) {
                // Without candidates: hide arrow and show clear
                arrowButton.setVisibility(GONE);
                clearButton.setVisibility(VISIBLE);
                return;
            }
            if (isArrowMode) {
                // Arrow mode: show arrow, keep clear's space
                arrowButton.setVisibility(VISIBLE);
                clearButton.setVisibility(INVISIBLE);
            } else {
                // Clear mode: show clear, keep arrow's space
                clearButton.setVisibility(VISIBLE);
                arrowButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Inflates keyboard_recommend_item for every word, treats each item as a String, and binds it
     * using the outer view's current mode, colors, fonts and text size.
     */
    private class RecommendWordAdapter implements AdapterDelegate {


        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_recommend_item;
        }

        @Override
        public boolean accepts(Object word, int viewType) {
            return isSelectable((String) word, viewType);
        }

        @Override
        public void bind(ItemViewHolder itemViewHolder, Object word, int index) {
            bindView(itemViewHolder, (String) word, index);
        }

        private RecommendWordLayout outer() {
            return RecommendWordLayout.this;
        }

        /**
         * Each bind sets the direction, ellipsis, padding, icon, typeface, color, text and size,
         * overwriting whatever a recycled view held. A word counts as a sentence only when it
         * carries the sentence tag and the mode is not number assist. The tag is stripped for
         * display, but the click callback receives the original tagged string.
         */
        public void bindView(ItemViewHolder holder, String word, int index) {
            int dir = isRtlKeyboard() ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR;
            holder.getItemView().setLayoutDirection(dir);
            TextView textView = (TextView) holder.findView(R.id.text);
            ImageView sentenceIcon = (ImageView) holder.findView(R.id.ic_sentence_recommend);

            boolean isNumberAssist = getItemMode() == ItemMode.NUMBER_ASSIST;
            boolean isSentence = !isNumberAssist && SentenceRecommendManager.hasSentenceTag(word);
            String displayText = SentenceRecommendManager.stripSentenceTag(word);

            applyEllipsis(textView, isSentence);
            applyPadding(textView, index, isNumberAssist);

            if (sentenceIcon != null) {
                sentenceIcon.setVisibility(isSentence ? VISIBLE : GONE);
                sentenceIcon.setColorFilter(getColorScheme().getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);
            }
            applyTypeface(textView);

            // The first item and number-assist items use the highlight color
            if (isNumberAssist || index == 0) {
                textView.setTextColor(getColorScheme().getLayoutBounds5()[KeyboardGlobalConfig.isNightMode()]);
            } else {
                textView.setTextColor(getColorScheme().getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);
            }
            textView.setText(displayText);
            // Chinese candidates use 1.2× the configured size
            float chineseFactor = 1.2f;
            // For example, a configured size of 20sp is shown at 24sp on Chinese layouts and at
            // 20sp elsewhere.
            textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    isChineseKeyboard() ? getCandidateTextSize2() * chineseFactor : getCandidateTextSize2());
            // The word and index are fixed at bind time. onWordClick runs before the feedback
            // plays, and ensurePopup recreates the player if a detach has released it.
            textView.setOnClickListener(v -> {
                if (outer().getActionCallback() != null) {
                    outer().getActionCallback().onWordClick(word, index);
                }
                ensurePopup();
                if (outer().getPopup() != null) {
                    outer().getPopup().playTypingFeedback();
                }
            });
        }

        /**
         * Accepts every word whatever its view type, so this delegate handles all items.
         */
        public boolean isSelectable(String t, int index) {
            return true;
        }

    }
}
