/*
 * Shows a three-column grid of keyboard layouts from the current skin, keeping only entries that
 * match the current language, and reports a tapped entry to an OnLayoutSelectedListener. init()
 * inflates the panel, applies a background and fills layoutItems, then builds the ItemAdapter from
 * that list, so later reloads refill the same list and only call notifyDataSetChanged(). On each
 * bind, an item is checked against KeyboardConfig to choose selected or normal icons and text
 * colours. The int from KeyboardGlobalConfig.isNightMode() is the index into each of these
 * per-mode arrays. refresh() re-applies the background, rebuilds the list and scrolls back to the
 * first row.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.KeyboardLayoutTypeItemBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import ui.Refreshable;

import app.dialog.DrawableLoader;
import app.dialog.KeyLabelSpec;
import app.dialog.Skin;
import app.dialog.SkinManager;

import compat.ColorUtils;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class KeyboardLayoutTypePanel extends FrameLayout implements Refreshable, View.OnClickListener {

    /**
     * Receives the three short values of a tapped item: bindItem passes getFontSize(),
     * getGravity() and getAlpha() as language, layoutId and layoutOrder, in that order.
     */
    public interface OnLayoutSelectedListener {
        void onLayoutSelected(short language, short layoutId, short layoutOrder);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;
    /**
     * loadLayouts() clears and refills this same instance rather than assigning a new list, and
     * reloadLayouts() then only notifies the adapter that was built from it.
     */
    private List layoutItems;
    private OnLayoutSelectedListener layoutSelectedListener;

    public KeyboardLayoutTypePanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // so findViewById below can reach the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_layout_type, this, true);

        // 设置根布局为MATCH_PARENT
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // 设置背景
        applyBackground();

        // 设置点击事件
        setOnClickListener(this);

        // 初始化RecyclerView
        layoutItems = new ArrayList<>();
        // The list exists before loadLayouts() fills it and before the adapter is created, so the
        // first fill needs no adapter notification.
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns: with seven layouts, the grid shows rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // 加载布局数据
        loadLayouts();

        // 创建适配器并注册UI代理
        adapter = new ItemAdapter(getContext(), layoutItems);
        // This single delegate accepts every item, so every cell uses keyboard_layout_type_item.
        adapter.addDelegate(new LayoutTypeDelegate());
        recyclerView.setAdapter(adapter);
    }

    /**
     * UI 代理，负责布局项的显示与交互
     * 支持选中状态检测和点击事件处理
     */
    private class LayoutTypeDelegate implements AdapterDelegate<KeyLabelSpec> {

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_layout_type_item;
        }

        @Override
        public boolean accepts(KeyLabelSpec item, int position) {
            return isSelectable(item, position);
        }

        /**
         * 判断指定项是否由该代理处理
         * 所有项均返回 true
         *
         * @param item     KeyLabelSpec 布局项数据
         * @param position 项索引
         * @return 始终为 true
         */
        public boolean isSelectable(KeyLabelSpec item, int position) {
            return true;
        }

        @Override
        public void bind(ItemViewHolder holder, KeyLabelSpec item, int position) {
            bindItem(holder, item, position);
        }

        public void bindItem(ItemViewHolder holder, KeyLabelSpec item, int position) {
            // A null item returns before any view is touched, so the cell keeps whatever it showed
            // before.
            if (item == null) {
                return;
            }
            // Binds the generated binding to the holder's existing item view instead of inflating
            // a new one.
            KeyboardLayoutTypeItemBinding binding = KeyboardLayoutTypeItemBinding.bind(holder.getItemView());
            binding.text.setText(item.getHint());

            // The selection state chooses both the icon array and the colour array.
            boolean isCurrent = isCurrentLayout(item);
            Drawable iconDrawable = getIconDrawable(item, isCurrent);
            binding.icon.setImageDrawable(iconDrawable);

            binding.text.setTextColor(getTextColor(isCurrent, binding.text));

            // The lambda captures this item, so each cell reports its own three values when
            // tapped.
            binding.getRoot().setOnClickListener((v -> {
                if (layoutSelectedListener != null) {
                    layoutSelectedListener.onLayoutSelected(item.getFontSize(), item.getGravity(), item.getAlpha());
                }
            }));
        }

        /**
         * 判断当前布局是否为选中状态
         * 通过KeyboardConfig判断语言和布局ID是否匹配
         */
        private boolean isCurrentLayout(KeyLabelSpec item) {
            KeyboardConfig config = KeyboardConfig.getInstance();

            // An item is current only when its getFontSize() equals the current language and the
            // saved index for that language equals its getGravity(). For example, item (3, 2) is
            // current when language 3 is active and language 3's saved index is 2.
            return config.getCurrentLanguage() == item.getFontSize() &&
                    config.getSavedLanguageIndex(item.getFontSize()) == (item.getGravity());
        }

        /**
         * 根据选中状态获取对应的图标Drawable
         */
        private Drawable getIconDrawable(KeyLabelSpec item, boolean isSelected) {

            // Selected items take their icon ids from getMargins() and others from getPadding(); a
            // null or empty array gives no icon.
            int[] iconIds = isSelected ? item.getMargins() : item.getPadding();

            if (iconIds == null || iconIds.length == 0) {
                return null;
            }

            int index = KeyboardGlobalConfig.isNightMode();

            // An out-of-range mode index falls back to entry 0. For example, index 1 with a
            // one-element array uses iconIds[0].
            if (index < 0 || index >= iconIds.length) {
                index = 0;
            }

            int id = iconIds[index];
            // A zero entry means no icon for that mode, so null is returned and no resource is
            // loaded.
            if (id == 0) {
                return null;
            }
            return DrawableLoader.getDrawable(getContext(), id);
        }
    }

    /**
     * Starts from the TextView's current colour. It is replaced only when the skin has a style,
     * the chosen array has an entry at the mode index, and that entry is non-zero. Unlike the icon
     * lookup, an out-of-range index keeps the current colour instead of using entry 0.
     */
    private int getTextColor(boolean isCurrent, TextView secondTextView) {
        int secondColor = secondTextView.getCurrentTextColor();
        Skin skin = SkinManager.getInstance(context).getCurrentSkin();
        if (skin != null && skin.getStyle() != null) {
            int[] textColors = isCurrent ? skin.getStyle().getSelectedTextColors() : skin.getStyle().getTextColors();
            int index = KeyboardGlobalConfig.isNightMode();
            if (textColors != null && textColors.length != 0) {
                if (index >= 0 && index < textColors.length && textColors[index] != 0) {
                    secondColor = textColors[index];
                }
            }
        }
        return secondColor;
    }

    /**
     * 应用背景（从skin中获取）
     */
    private void applyBackground() {
        // Any exception while reading the skin or config is caught here and leads to the default
        // colour at the end.
        try {
            Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
            // A missing skin returns from the whole method, leaving the current background
            // untouched and skipping the default colour.
            if (skin == null) return;

            // 根据日间/夜间模式获取背景
            int modeIndex = KeyboardGlobalConfig.isNightMode();

            int backgroundColor = 0;

            // A null style throws here and is caught, so the default colour is used. The entries
            // are passed to DrawableLoader.getDrawable below, the same loader used for icon ids.
            int[] backgroundColors = skin.getStyle().getBackgroundColors();
            if (backgroundColors != null && modeIndex >= 0 && modeIndex < backgroundColors.length) {
                backgroundColor = backgroundColors[modeIndex];
            }

            KeyboardConfig keyboardConfig = KeyboardConfig.getInstance();
            if (keyboardConfig != null) {
                // Indexes the skin's full, unfiltered layout list, not the filtered layoutItems
                // shown in the grid.
                int mCurrentLayoutIndex = keyboardConfig.getCurrentLayoutIndex();
                if (mCurrentLayoutIndex >= 0) {
                    // 当前布局的背景优先于皮肤的背景
                    if (skin.getLayouts() != null && mCurrentLayoutIndex < skin.getLayouts().size()) {
                        KeyLabelSpec layoutSpec = (KeyLabelSpec) skin.getLayouts().get(mCurrentLayoutIndex);
                        int[] layoutBackgroundColors = layoutSpec.getBounds();
                        if (layoutBackgroundColors != null && modeIndex >= 0 && modeIndex < layoutBackgroundColors.length) {
                            // The layout's per-mode value always overwrites the skin value when
                            // present, even if it is 0, and a 0 then leads to the default colour.
                            backgroundColor = layoutBackgroundColors[modeIndex];
                        }
                    }
                }
            }

            // Only a non-zero value whose drawable loads ends the method here; every other path
            // through the try block falls through to the default colour.
            if (backgroundColor != 0) {
                Drawable bg = DrawableLoader.getDrawable(getContext(), backgroundColor);
                if (bg != null) {
                    setBackground(bg);
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        setBackgroundColor(ColorUtils.getColor(getContext(), R.color.k_keyboard_bg_color));
    }

    /**
     * 更新背景（从skin中获取）
     */
    public void updateBackground() {
        applyBackground();
    }

    /**
     * 重新加载布局数据
     */
    private void reloadLayouts() {
        // Refills the list in place and then redraws every cell, because the filtered list can
        // change in both size and order.
        loadLayouts();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载布局列表，过滤出满足条件的布局项
     * 仅保留 getFontSize() 等于当前语言且 getAlpha() 为0的项
     */
    private void loadLayouts() {
        if (layoutItems == null) {
            layoutItems = new ArrayList<>();
        }
        // Clearing first means a missing skin or layout list leaves an empty grid rather than old
        // entries.
        layoutItems.clear();

        // 获取当前皮肤
        Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
        if (skin == null || skin.getLayouts() == null) {
            return;
        }

        short currentLanguage = KeyboardConfig.getInstance().getCurrentLanguage();
        for (KeyLabelSpec layout : (List<KeyLabelSpec>) skin.getLayouts()) {
            if (layout == null) {
                continue;
            }
            // For example, with current language 2, an entry with getFontSize() 2 and getAlpha() 0
            // is kept, while (2, alpha 1) or (1, alpha 0) are dropped; the skin's order is
            // preserved.
            if (layout.getFontSize() == currentLanguage && layout.getAlpha() == 0) {
                layoutItems.add(layout);
            }
        }
    }

    /**
     * Refreshable 接口实现
     * 刷新面板的背景和列表数据
     */
    @Override
    public void refresh() {
        updateBackground();
        reloadLayouts();
        if (recyclerView != null) {
            // Runs after the reload so the rebuilt grid starts at its first row.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * View.OnClickListener 接口实现（空实现）
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Replaces any earlier listener; passing null turns taps into no-ops, because the click
     * handler checks for null.
     */
    public void setOnLayoutSelectedListener(OnLayoutSelectedListener listener) {
        this.layoutSelectedListener = listener;
    }

}
