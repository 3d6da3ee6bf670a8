/*
 * Shows a grid of symbols grouped by tab inside a keyboard panel and passes a tapped symbol to the
 * callback, first adding it to the recent-symbol store. The tab position is the index that
 * getSymbols turns into a symbol list, so picking a tab refills the adapter through showTab. The
 * first tab comes from the keyboard config: 8 for RTL languages, 7 for the three Chinese layout
 * kinds, and 6 otherwise. The background and the tab colors come from the current skin. Each is
 * cached by skin reference and night mode (the background also by layout index), so refresh and
 * reset redo work only after one of these changes. tabTintColor is set by updateColors and read by
 * the tab strip, both buttons and every bound grid cell.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.RecentSymbolStore;
import com.ralvera.ime.util.SymbolTables;

import java.util.ArrayList;
import java.util.List;

import callback.SpecialSymbolsCallback;

import compat.ColorUtils;

import ui.Refreshable;

import app.dialog.DrawableLoader;
import app.dialog.KeyLabelSpec;
import app.dialog.Skin;
import app.dialog.SkinManager;

import logging.Logger;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

/**
 * 特殊符号面板
 * 显示特殊符号网格，支持不同语言的符号组切换。
 */
public class SpecialSymbolsPanel extends FrameLayout implements View.OnClickListener, Refreshable {

    private final Context context;

    private GridView symbolGrid;
    private TabLayout tabLayout;
    private SymbolAdapter adapter;
    private ImageView backButton;
    private ImageView deleteButton;

    private SpecialSymbolsCallback callback;

    /**
     * Fallback tab index: used when there is no config or the language and layout are not special,
     * and also as getSymbols' default group.
     */
    private final int defaultTab = 6;

    /**
     * Index of the tab that getSymbols serves from the recent-symbol store rather than a fixed
     * table.
     */
    private final int recentTab = 9;
    /**
     * Tab whose symbols the adapter currently holds; reset reloads it.
     */
    private int currentTab = 0;

    // Cached skin state to avoid reapplying the background unnecessarily.
    private Skin lastLayout = null;
    /**
     * Integer.MIN_VALUE never equals a real mode or the -1 layout fallback, so the first
     * updateBackground call always gets past the cache check.
     */
    private int lastNightMode = Integer.MIN_VALUE;
    private int lastLayoutIndex = Integer.MIN_VALUE;

    // Cached tab layout skin state
    private Skin lastTabLayout = null;
    /**
     * Same sentinel role as lastNightMode, but for the tab colors cached by updateColors.
     */
    private int lastTabNightMode = Integer.MIN_VALUE;

    // Theme-aware color for selected tab text, buttons and symbol text
    private int tabTintColor;

    public SpecialSymbolsPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Attaches the inflated children to this FrameLayout, so the findViewById calls below can
        // find the grid, tabs and buttons.
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_special_symbols, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Routes clicks on empty panel space to the empty onClick, so they stop here.
        setOnClickListener(this);
        updateBackground();

        // The adapter is filled with the default group right away, so the grid has content before
        // the posted tab selection in setupTabs runs.
        currentTab = getDefaultTabIndex();
        symbolGrid = findViewById(R.id.symbolGridView);
        adapter = new SymbolAdapter(getContext(), new SymbolItemCallback());
        adapter.setItems(getSymbols(currentTab));
        symbolGrid.setAdapter(adapter);
        tabLayout = findViewById(R.id.symbolTabLayout);
        setupTabs(currentTab);

        backButton = findViewById(R.id.symbolBack);
        if (backButton != null) {
            backButton.setOnClickListener(this::notifyClose);
        }

        deleteButton = findViewById(R.id.symbolDelete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this::onDelete);
        }

        // Runs after the tab layout and buttons have been looked up because it tints them; it also
        // sets tabTintColor, which cell binding reads when the grid lays out.
        updateColors();
    }


    /**
     * Picks a background color from the skin: first the global per-mode color, then a per-layout
     * override, then a resource color if nothing usable is found.
     */
    private void updateBackground() {
        int themeMode = KeyboardGlobalConfig.isNightMode();
        KeyboardConfig keyboardConfig = KeyboardConfig.getInstance();
        // -1 stands for no config and makes the per-layout override below be skipped.
        int currentLayoutIndex = keyboardConfig != null ? keyboardConfig.getCurrentLayoutIndex() : -1;
        Skin currentSkin = null;
        try {
            currentSkin = SkinManager.getInstance(getContext()).getCurrentSkin();
        } catch (Exception ignored) {
        }
        // The skin is compared by reference, so only a different skin instance, night mode or
        // layout index causes a redraw; a null skin seen twice also returns here.
        if (currentSkin == lastLayout && themeMode == lastNightMode && currentLayoutIndex == lastLayoutIndex) {
            return;
        }
        // The cache is written before the colors are applied, so a failed apply is not retried
        // until skin, mode or layout changes.
        lastLayout = currentSkin;
        lastNightMode = themeMode;
        lastLayoutIndex = currentLayoutIndex;

        // Without a skin the current background is left untouched.
        if (currentSkin == null) {
            return;
        }

        Drawable backgroundDrawable = null;
        try {
            int color = 0;

            // Global background.
            int[] bgColors = currentSkin.getStyle().getBackgroundColors();
            // The night mode value indexes the per-mode color array: mode 1 with a two-entry array
            // picks the second color, and an out-of-range mode keeps 0.
            if (bgColors != null && themeMode >= 0 && themeMode < bgColors.length) {
                color = bgColors[themeMode];
            }

            // Layout override.
            if (keyboardConfig != null && currentLayoutIndex >= 0
                    && currentSkin.getLayouts() != null
                    && currentLayoutIndex < currentSkin.getLayouts().size()) {
                // The layout entry's getBounds array is read as per-mode background colors that
                // replace the global one; a failed cast lands in the catch and falls through to
                // the resource color.
                KeyLabelSpec spec = (KeyLabelSpec) currentSkin.getLayouts().get(currentLayoutIndex);
                int[] bgOverride = spec.getBounds();
                if (bgOverride != null && themeMode >= 0 && themeMode < bgOverride.length) {
                    color = bgOverride[themeMode];
                }
            }

            // A color of 0 means nothing was chosen; it, a null drawable or any exception all fall
            // through to the resource color after the try.
            if (color != 0) {
                backgroundDrawable = DrawableLoader.getDrawable(getContext(), color);
                if (backgroundDrawable != null) {
                    setBackground(backgroundDrawable);
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        // Fallback solid color.
        setBackgroundColor(ColorUtils.getColor(context, R.color.k_keyboard_bg_color));
    }

    /**
     * Update text colors for tab labels and indicator from theme skin.
     */
    private void updateColors() {
        // Tab colors have their own cache because they depend on skin and mode but not on the
        // layout index.
        int themeMode = KeyboardGlobalConfig.isNightMode();
        Skin currentSkin = null;
        try {
            currentSkin = SkinManager.getInstance(getContext()).getCurrentSkin();
        } catch (Exception ignored) {
        }
        if (currentSkin == lastTabLayout && themeMode == lastTabNightMode) {
            return; // no change
        }
        lastTabLayout = currentSkin;
        lastTabNightMode = themeMode;

        int textColor = ColorUtils.getColor(getContext(), R.color.k_panel_tab_bg_text_color);
        int selectedColor = ColorUtils.getColor(getContext(), R.color.k_panel_tab_bg_text_color_active);
        // Without a skin indicator color, the indicator follows the selected-text color.
        int indicatorColor = selectedColor;

        try {
            if (currentSkin != null && currentSkin.getStyle() != null) {
                int skinTextColor = pickColor(currentSkin.getStyle().getTabTextColors(), textColor, themeMode);
                tabTintColor = pickColor(currentSkin.getStyle().getTabSelectedColors(), selectedColor, themeMode);
                indicatorColor = pickColor(currentSkin.getStyle().getTabIndicatorColors(), indicatorColor, themeMode);
                textColor = skinTextColor;
            } else {
                tabTintColor = selectedColor;
            }
        } catch (Exception ignored) {
            tabTintColor = selectedColor;
        }

        // Apply to TabLayout
        if (tabLayout != null) {
            tabLayout.setTabTextColors(textColor, tabTintColor);
            tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        }

        if (backButton != null) {
            backButton.setColorFilter(tabTintColor);
        }
        if (deleteButton != null) {
            deleteButton.setColorFilter(tabTintColor);
        }
    }

    /**
     * Returns the entry for the mode, or the default when the array is missing, the mode is out of
     * range or the entry is 0: for colors {0, 5} mode 0 gives the default, mode 1 gives 5, mode 2
     * gives the default.
     */
    private int pickColor(int[] colors, int defaultColor, int mode) {
        if (colors == null || colors.length == 0 || mode < 0 || mode >= colors.length) {
            return defaultColor;
        }
        int color = colors[mode];
        return color != 0 ? color : defaultColor;
    }

    /**
     * The parameter shadows the defaultTab field and carries the index computed by
     * getDefaultTabIndex.
     */
    private void setupTabs(final int defaultTab) {
        if (tabLayout == null) return;

        // Select the default tab
        tabLayout.post(() -> {
            try {
                TabLayout.Tab selected = tabLayout.getTabAt(defaultTab);
                if (selected != null) {
                    // Scrolls the tab strip so the chosen tab is on screen before it is selected.
                    tabLayout.setScrollPosition(defaultTab, 0f, true);
                    selected.select();
                }
            } catch (Exception ignored) {
            }
        });

        // Tab 切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.d("Tab selected: " + tab.getPosition());

                // The tab position is used directly as the getSymbols index, so tab order in the
                // layout must follow the switch cases.
                currentTab = tab.getPosition();
                // UI 层直接切换即可
                showTab(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次点击当前已选中的 Tab
            }
        });
    }

    /**
     * Swaps in the tab's symbols and scrolls the grid back to the top; for tab 9 the recent list
     * is read again on each call.
     */
    private void showTab(int tabIndex) {
        currentTab = tabIndex;

        if (adapter != null) {
            adapter.setItems(getSymbols(currentTab));
        }
        if (symbolGrid != null) {
            symbolGrid.smoothScrollToPosition(0);
        }
    }

    private void notifyClose(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }

    private void onDelete(View v) {
        if (callback != null) {
            callback.onDelete();
        }
    }

    /**
     * Raw list whose elements the adapter casts to String. Any index outside 0–9 falls back to
     * group 6.
     */
    private List getSymbols(int tab) {
        switch (tab) {
            case 0:
                return SymbolTables.symbolsGroup0;
            case 1:
                return SymbolTables.symbolsGroup1;
            case 2:
                return SymbolTables.symbolsGroup2;
            case 3:
                return SymbolTables.symbolsGroup3;
            case 4:
                return SymbolTables.symbolsGroup4;
            case 5:
                return SymbolTables.symbolsGroup5;
            case 6:
                return SymbolTables.symbolsGroup6;
            case 7:
                return SymbolTables.symbolsGroup7;
            case 8:
                return SymbolTables.symbolsGroup8;
            case 9:
                // Read from the store on each call, so the tab shows symbols recorded since it was
                // last shown.
                return getRecentSymbols();
            default:
                return SymbolTables.symbolsGroup6;
        }
    }

    /**
     * The RTL check comes first, so an RTL language returns 8 even if its layout tag is also a
     * Chinese one.
     */
    private int getDefaultTabIndex() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null) {
            return defaultTab;
        }

        //检查是否为 RTL 语言
        if (config.isRtlLanguage(config.getCurrentLanguage())) {
            return 8; // RTL 语言
        }

        String layoutTag = config.getSafeCurrentLayoutTag();
        if (KeyboardTagCategory.isChineseStandard(layoutTag)
                || KeyboardTagCategory.isChineseNineGrid(layoutTag)
                || KeyboardTagCategory.isChineseHandWriting(layoutTag)) {
            return 7; // 中文
        }

        return defaultTab; // 默认
    }

    @Override
    public void onClick(View v) {
        // Consume clicks to prevent them from propagating to parent.
    }

    /**
     * Without a callback, tapping a symbol neither records it as recent nor reports it.
     */
    public void setCallback(SpecialSymbolsCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the background is refreshed here; reset also updates colors and reloads the tab.
     */
    public void refresh() {
        updateBackground();
    }

    public void reset() {
        refresh();
        updateColors();
        // currentTab is captured now and compared with the tab strip's selection once the posted
        // task runs.
        post(() -> refreshTabIfSelected(currentTab));
    }

    /**
     * Reloads only if the strip still has the same tab selected, for example to pick up new
     * entries when the recent tab is open.
     */
    private void refreshTabIfSelected(int lastSelectedTabPosition) {
        if (tabLayout != null) {
            if (tabLayout.getSelectedTabPosition() == lastSelectedTabPosition) {
                showTab(lastSelectedTabPosition);
            }
        }
    }

    // ==================== Symbol Adapter ====================

    private static class SymbolAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own copy of the elements, so the grid changes only when setItems
         * is called.
         */
        private final List items = new ArrayList<>();
        private final Context context;
        private final AdapterDelegate delegate;

        SymbolAdapter(Context ctx, AdapterDelegate delegate) {
            this.context = ctx;
            this.delegate = delegate;
        }

        void setItems(List newItems) {
            items.clear();
            // A null or empty list leaves the grid empty.
            if (newItems != null && !newItems.isEmpty()) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return (String) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across setItems calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            View view;

            // A recycled view is reused only if its tag holds a view holder; otherwise a new item
            // view is inflated and tagged.
            if (convertView == null) {
                // 新创建
                int layoutRes = delegate.getLayoutRes();
                holder = ItemViewHolder.create(context, parent, layoutRes);
                view = holder.getItemView();
                view.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof ItemViewHolder) {
                    holder = (ItemViewHolder) tag;
                    view = convertView;
                } else {
                    // 如果 tag 无效（理论上不应该发生），重新创建一个
                    int layoutRes = delegate.getLayoutRes();
                    holder = ItemViewHolder.create(context, parent, layoutRes);
                    view = holder.getItemView();
                    view.setTag(holder);
                }
            }

            // Binding runs for fresh and recycled views alike, so each call resets text, color,
            // dot visibility and click handler.
            delegate.bind(holder, getItem(position), position);
            return view;
        }
    }

    /**
     * 符号条目的绑定回调
     */
    private class SymbolItemCallback implements AdapterDelegate {

        @Override
        public int getLayoutRes() {
            return R.layout.item_special_symbol;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            // This is an inner class, so binding reads the panel's tabTintColor and callback when
            // it runs.
            bindSymbol(holder, (String) item, position);
        }

        @Override
        public boolean accepts(Object item, int position) {
            // canSelect returns true for every symbol and position.
            return canSelect((String) item, position);
        }

        /**
         * 绑定符号数据
         */
        public void bindSymbol(ItemViewHolder holder, String symbol, int position) {
            // 设置符号文本
            holder.setText(R.id.symbolText, symbol);

            // 处理点图标
            View dotImage = holder.findView(R.id.dotMarkImage);
            if (dotImage != null) {
                // The dot image is shown only when the symbol is exactly the single character in
                // this escape, and it is tinted like the text.
                dotImage.setVisibility("\u00B7".equals(symbol) ? View.VISIBLE : View.GONE);
                if (dotImage instanceof ImageView) {
                    ((ImageView) dotImage).setColorFilter(tabTintColor);
                }
            }

            // 设置符号文本颜色
            View symbolView = holder.findView(R.id.symbolText);
            if (symbolView instanceof TextView) {
                ((TextView) symbolView).setTextColor(tabTintColor);
            }

            // 设置点击监听
            holder.getItemView().setOnClickListener(v -> {
                // The symbol is added to the recent store before the callback runs, and only when
                // a callback is set.
                if (callback != null) {
                    RecentSymbolStore.getInstance(getContext()).addRecentSymbol(symbol);
                    callback.onSymbolSelected(symbol);
                }
            });
        }

        /**
         * 检查符号是否可选
         */
        public boolean canSelect(String symbol, int position) {
            return true;
        }
    }

    /**
     * Reads the store at call time; items shown from it only change when showTab runs again.
     */
    private List<String> getRecentSymbols() {
        return RecentSymbolStore.getInstance(getContext()).getRecentSymbols();
    }

}
