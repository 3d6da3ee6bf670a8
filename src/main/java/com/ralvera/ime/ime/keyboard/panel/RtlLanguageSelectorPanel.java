/*
 * Lists the current skin's layouts for a fixed set of right-to-left language codes as a
 * three-column grid, one entry per code, and reports a tapped entry to a LanguageSelectedListener.
 * loadLanguages fills a shared list, which the ItemAdapter renders through the inner
 * LanguageAdapter delegate. Each bind reads the skin's colours and icons for the current night
 * mode and marks the entry whose getFontSize value equals KeyboardConfig's RTL language. The panel
 * background is also resolved from the skin. refresh reapplies the background, rebuilds the list
 * and scrolls back to the top.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.ItemAdapter;

import ui.Refreshable;

import app.dialog.KeyLabelSpec;
import app.dialog.DrawableLoader;
import app.dialog.Skin;
import app.dialog.SkinManager;

import compat.ColorUtils;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class RtlLanguageSelectorPanel extends FrameLayout implements Refreshable, View.OnClickListener {
    private final Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;
    private List languages;
    private LanguageSelectedListener listener;
    /**
     * These codes are matched against each layout's getFontSize value, and their order fixes the
     * order of the grid.
     */
    private static final short[] rtlLanguageCodes = {103, 104, 105};

    public interface LanguageSelectedListener {
        /**
         * Receives the tapped layout's getFontSize, getGravity and getAlpha values, in that order.
         */
        void onLanguageSelected(short fontSize, short gravity, short alpha);
    }

    public RtlLanguageSelectorPanel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Chooses a background resource id by night-mode index, first from the skin style's keyboard
     * backgrounds and then from the current layout's getBounds entry, which overrides it when
     * present. Example: mode 1, style {a, b} and layout bounds {c, d} give d. A zero id, a
     * drawable that fails to load, or any exception falls back to the plain keyboard background
     * colour.
     */
    private void applyBackground() {
        try {
            Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
            if (skin == null) {
                return;
            }
            int mode = KeyboardGlobalConfig.isNightMode();
            int viewBoundsId = 0;
            int[] body = skin.getStyle().getKeyboardBackgrounds();
            if (body != null && mode >= 0 && mode < body.length) {
                viewBoundsId = body[mode];
            }

            // The current layout's own background overrides the skin's default one
            KeyboardConfig config = KeyboardConfig.getInstance();
            if (config != null) {
                int index = config.getCurrentLayoutIndex();
                if (index >= 0 && skin.getLayouts() != null && index < skin.getLayouts().size()) {
                    int[] viewBounds = skin.getLayouts().get(index).getBounds();
                    if (viewBounds != null && mode >= 0 && mode < viewBounds.length) {
                        viewBoundsId = viewBounds[mode];
                    }
                }
            }

            if (viewBoundsId != 0) {
                Drawable defaultDrawable = DrawableLoader.getDrawable(getContext(), viewBoundsId);
                if (defaultDrawable != null) {
                    setBackground(defaultDrawable);
                } else {
                    setBackgroundColor(ColorUtils.getColor(getContext(), R.color.k_keyboard_bg_color));
                }
            } else {
                setBackgroundColor(ColorUtils.getColor(getContext(), R.color.k_keyboard_bg_color));
            }
        } catch (Exception e) {
            setBackgroundColor(ColorUtils.getColor(getContext(), R.color.k_keyboard_bg_color));
        }
    }

    /**
     * Picks the id at the night-mode index and uses entry 0 when the mode is outside the array,
     * e.g. a one-entry array in mode 1 uses ids[0]. A zero id or an empty array yields no
     * drawable.
     */
    private Drawable resolveDrawable(int[] ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }

        int mode = KeyboardGlobalConfig.isNightMode();
        int index = mode >= 0 && mode < ids.length ? mode : 0;
        int resId = ids[index];
        if (resId == 0) {
            return null;
        }

        return DrawableLoader.getDrawable(getContext(), resId);
    }

    private Drawable pickLanguageDrawable(KeyLabelSpec language, boolean selected) {
        if (language == null) {
            return null;
        }

        // Selected entries take their icon ids from getMargins, and unselected ones from
        // getPadding.
        int[] ids = selected ? language.getMargins() : language.getPadding();
        return resolveDrawable(ids);
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.panel_rtl_languague_selector, this, true);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        applyBackground();
        setOnClickListener(this);
        // The list is created before loadLanguages fills it and before the adapter is built on it;
        // loadLanguages clears and refills this same instance rather than replacing it.
        languages = new ArrayList();
        recyclerView = findViewById(R.id.recyclerView);
        // The grid has three columns; with three codes and at most one entry each, it holds at
        // most one row.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        loadLanguages();
        adapter = new ItemAdapter(getContext(), languages);
        adapter.addDelegate(new LanguageAdapter());
        recyclerView.setAdapter(adapter);
    }

    private void refreshList() {
        loadLanguages();
        if (adapter != null) {
            // Redraws every cell, since the selection state and skin colours can change along with
            // the list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the skin's selected or normal text colour for the night-mode index; a missing skin or
     * style, an array too short for the mode, or a zero entry keeps the TextView's current colour.
     */
    private int pickTextColor(boolean selected, TextView textView) {
        int fallback = textView.getCurrentTextColor();
        Skin skin = SkinManager.getInstance(context).getCurrentSkin();
        if (skin == null || skin.getStyle() == null) {
            return fallback;
        }

        int[] ids = selected ? skin.getStyle().getSelectedTextColors() : skin.getStyle().getTextColors();
        int mode = KeyboardGlobalConfig.isNightMode();
        if (ids == null || ids.length == 0 || mode < 0 || mode >= ids.length) {
            return fallback;
        }

        int color = ids[mode];
        return color != 0 ? color : fallback;
    }

    // For each RTL language keeps the layout saved for it, or else its first layout
    private void loadLanguages() {
        if (languages == null) {
            languages = new ArrayList();
        }

        languages.clear();
        Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
        if (skin == null || skin.getLayouts() == null) {
            return;
        }

        // Both maps are pre-seeded with every RTL code in array order, so containsKey limits the
        // layouts to those codes and the final pass keeps that order.
        Map selectedByCode = new LinkedHashMap();
        Map fallbackByCode = new LinkedHashMap();
        short[] rtl = rtlLanguageCodes;
        int rtlLength = rtl.length;

        int rtlIndex;
        short code;
        for(rtlIndex = 0; rtlIndex < rtlLength; ++rtlIndex) {
            code = rtl[rtlIndex];
            selectedByCode.put(Short.valueOf(code), null);
            fallbackByCode.put(Short.valueOf(code), null);
        }

        KeyboardConfig config = KeyboardConfig.getInstance();
        Iterator iterator = skin.getLayouts().iterator();

        while(iterator.hasNext()) {
            KeyLabelSpec layout = (KeyLabelSpec)iterator.next();
            if (layout != null) {
                code = layout.getFontSize();
                // Only layouts whose getAlpha() is 0 are considered for a code.
                if (selectedByCode.containsKey(Short.valueOf(code)) && layout.getAlpha() == 0) {
                    short savedIndex = config.getSavedLanguageIndex(code);
                    if (layout.getGravity() == savedIndex) {
                        // A later layout with the same getGravity overwrites an earlier one, so
                        // the last match wins.
                        selectedByCode.put(Short.valueOf(code), layout);
                    }

                    // The fallback keeps the first qualifying layout for the code. Example:
                    // qualifying layouts listed with gravity 0, 1 and 2 and a saved index of 1
                    // select the gravity-1 layout, while a saved index of 5 falls back to the
                    // gravity-0 layout.
                    if (fallbackByCode.get(Short.valueOf(code)) == null) {
                        fallbackByCode.put(Short.valueOf(code), layout);
                    }
                }
            }
        }

        rtl = rtlLanguageCodes;
        rtlLength = rtl.length;

        for(rtlIndex = 0; rtlIndex < rtlLength; ++rtlIndex) {
            code = rtl[rtlIndex];
            KeyLabelSpec language = (KeyLabelSpec)selectedByCode.get(Short.valueOf(code));
            if (language == null) {
                language = (KeyLabelSpec)fallbackByCode.get(Short.valueOf(code));
            }

            // Codes with no qualifying layout are skipped, so the list can hold fewer than three
            // entries.
            if (language != null) {
                languages.add(language);
            }
        }

    }


    @Override
    public void refresh() {
        refreshBackground();
        refreshList();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void refreshBackground() {
        applyBackground();
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnLanguageSelectedListener(LanguageSelectedListener listener) {
        this.listener = listener;
    }


    private class LanguageAdapter implements  AdapterDelegate {
        private LanguageAdapter() {
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_layout_type_item;
        }

        @Override
        public void bind(ItemViewHolder viewHolder, Object item, int position) {
            this.bindItem(viewHolder, (KeyLabelSpec)item, position);
        }

        @Override
        public boolean accepts(Object item, int position) {
            // Accepts every item, because isLanguageEnabled returns true, so this delegate renders
            // all entries.
            return this.isLanguageEnabled((KeyLabelSpec)item, position);
        }

        public boolean isLanguageEnabled(KeyLabelSpec item, int position) {
            return true;
        }

        public void bindItem(ItemViewHolder holder, KeyLabelSpec item, int position) {
            if (item == null) {
                return;
            }

            KeyboardLayoutTypeItemBinding binding = KeyboardLayoutTypeItemBinding.bind(holder.getItemView());
            binding.text.setText(item.getLabel());
            // An entry counts as selected when its getFontSize code equals KeyboardConfig's
            // current RTL language, and this drives both its text colour and its icon.
            boolean selected = KeyboardConfig.getInstance().getRtlLanguage() == item.getFontSize();
            binding.text.setTextColor(pickTextColor(selected, binding.text));
            Drawable icon = pickLanguageDrawable(item, selected);
            binding.icon.setImageDrawable(icon);

            // The listener field is read at tap time, so a listener set after binding still
            // receives taps.
            binding.getRoot().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLanguageSelected(item.getFontSize(), item.getGravity(), item.getAlpha());
                }
            });
        }
    }
}
