/*
 * Panel that lists Chinese candidate words in a wrapping flex grid and reports word taps, plus its
 * clear, collapse and delete buttons, to a ChineseWordsCallback. setWords refills the backing list
 * and rebinds the rows. Each bind styles its word from the theme and text size that updateStyle
 * caches, so refresh must run after a skin or size change before the rows and icons pick it up.
 * The font and size of each word depend on whether the current layout counts as a Chinese
 * keyboard.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.util.FontCache;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import ui.Refreshable;

import app.dialog.KeyboardLayout;
import app.dialog.SkinManager;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ChineseWordsPanel extends FrameLayout implements Refreshable {
    /**
     * Backing list handed to ItemAdapter at construction; setWords clears and refills this same
     * list rather than replacing it, then notifies the adapter.
     */
    private final List words = new ArrayList();
    private RecyclerView recycler;
    private ImageView clearButton;
    private ImageView collapseButton;
    private ImageView deleteButton;
    private ItemAdapter adapter;
    private ChineseWordsCallback callback;
    /**
     * Theme and textSize are cached in updateStyle and read by every bind; the text color is taken
     * from the theme's bounds array at the night-mode index.
     */
    private KeyboardLayout theme;
    private float textSize;

    public ChineseWordsPanel(Context context) {
        super(context);
        initViews();
    }

    /**
     * On API 28 and later, returns the default face at weight 500 (medium); older versions lack
     * weighted creation and use the plain default.
     */
    private Typeface getChineseDefaultCandidateTypeface() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(Typeface.DEFAULT, 500, false);
        } else {
            return Typeface.DEFAULT;
        }
    }

    private void applyTypeface(TextView view) {
        if (view != null) {
            // The view's first typeface is stored in a tag, so later binds of a recycled view
            // restore it instead of a font set by an earlier bind.
            Typeface customTypeface = (Typeface) view.getTag(R.id.tag_default_typeface);
            if (customTypeface == null) {
                customTypeface = view.getTypeface();
                view.setTag(R.id.tag_default_typeface, customTypeface);
            }
            // On Chinese keyboards with the pinyin-font option on, the pinyin font is used in the
            // original style, falling back to the original face. If the option is off, or neither
            // face exists, the medium default is used. Other keyboards keep the original face.
            if (this.isChineseKeyboard()) {
                KeyboardConfig config = KeyboardConfig.getInstance();
                if (config.isChineseRecommendUsePinyinFont) {
                    Typeface pinyinTypeface = FontCache.getPinyinTypeface(this.getContext());
                    if (pinyinTypeface != null) {
                        view.setTypeface(pinyinTypeface, customTypeface != null ? customTypeface.getStyle() : 0);
                        return;
                    }
                    if (customTypeface != null) {
                        view.setTypeface(customTypeface);
                        return;
                    }
                }
                view.setTypeface(this.getChineseDefaultCandidateTypeface());
            } else if (customTypeface != null) {
                view.setTypeface(customTypeface);
            }
        }

    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.panel_chinese_words, this, true);
        this.recycler = this.findViewById(R.id.chineseWordsRecycler);
        this.clearButton = this.findViewById(R.id.chineseWordsClear);
        this.collapseButton = this.findViewById(R.id.chineseWordsCollapse);
        this.deleteButton = this.findViewById(R.id.keyDelete);
        this.clearButton.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onClear();
            }

        });
        this.collapseButton.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onClose();
            }

        });
        this.deleteButton.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onDelete();
            }

        });
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.getContext());
        // Flexbox settings: row direction, wrap onto new lines, pack items at the start, and
        // center items within each line.
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        layoutManager.setJustifyContent(0);
        layoutManager.setAlignItems(2);
        this.recycler.setLayoutManager(layoutManager);
        this.adapter = new ItemAdapter(this.getContext(), this.words);
        // Single delegate whose accepts always returns true, so every item is bound as a word.
        this.adapter.addDelegate(new ChineseWordsAdapter());
        this.recycler.setAdapter(this.adapter);
        this.updateStyle();
    }

    private boolean isChineseKeyboard() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        // Before the skin is initialized the layout tag is not consulted, and the panel styles
        // itself as non-Chinese.
        if (config != null && config.hasInitializedSkin()) {
            String layoutTag = config.getSafeCurrentLayoutTag();
            return KeyboardTagCategory.isChineseKeyboard(layoutTag);
        } else {
            return false;
        }
    }

    private void updateStyle() {
        this.theme = SkinManager.getInstance(this.getContext()).getCurrentSkin().getStyle();
        this.textSize = KeyboardPreferences.getInstance(this.getContext()).getCandidateTextSize();
        int textColor = this.theme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()];
        this.clearButton.setColorFilter(textColor);
        this.collapseButton.setColorFilter(textColor);
        this.deleteButton.setColorFilter(textColor);
        if (this.adapter != null) {
            // Rebinding all rows applies the new color and size to items already shown.
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void refresh() {
        this.updateStyle();
    }

    public void setCallback(ChineseWordsCallback callback) {
        this.callback = callback;
    }

    public void setWords(List<String> items) {
        this.words.clear();
        // Passing null simply empties the panel.
        if (items != null) {
            this.words.addAll(items);
        }

        this.adapter.notifyDataSetChanged();
        // Scrolls back to the first word so a new list starts at its top.
        if (this.recycler != null) {
            this.recycler.scrollToPosition(0);
        }

    }

    public interface ChineseWordsCallback {
        void onWordSelected(String word);

        void onClear();

        void onClose();

        void onDelete();
    }

    /**
     * Renders each String item into item_chinese_word and forwards a tap on it as onWordSelected.
     */
    private class ChineseWordsAdapter implements AdapterDelegate {

        @Override
        public boolean accepts(Object item, int position) {
            return this.isSelectable((String) item, position);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_chinese_word;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            this.bindWord(holder, (String) item, position);
        }

        public void bindWord(ItemViewHolder holder, String word, int position) {
            TextView textView = (TextView) holder.findView(R.id.text);

            applyTypeface(textView);

            textView.setTextColor(ChineseWordsPanel.this.theme.getLayoutBounds4()[KeyboardGlobalConfig.isNightMode()]);

            // Chinese keyboards enlarge candidates by 20%, e.g. a 16 setting shows at 19.2; unit 2
            // is sp.
            float adjustTextSize = isChineseKeyboard() ? ChineseWordsPanel.this.textSize * 1.2F : ChineseWordsPanel.this.textSize;

            textView.setTextSize(2, adjustTextSize);
            textView.setText(word);
            textView.setOnClickListener(v -> {
                if (ChineseWordsPanel.this.callback != null) {
                    ChineseWordsPanel.this.callback.onWordSelected(word);
                }

            });
        }

        public boolean isSelectable(String word, int position) {
            return true;
        }
    }
}
