/*
 * Builds a fixed list of twelve launcher icons and shows them in a three-column grid inside a
 * bottom sheet. The constructor reads the saved icon id from AppPreferences and builds the list,
 * so both are ready before show. When the sheet binds, configureRecyclerView wires up an
 * AppIconDelegate. Its selection callback saves the id, switches the launcher icon through
 * AppInitializer, moves the highlight, notifies the listener and closes the sheet.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogSelectAppIconBinding;
import com.ralvera.lib_common.data.app_icon.AppIcon;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import app.util2.DialogUtils;

import app.media.DimenUtils;

import compat.ColorUtils;

import app.adapter.item.AppIconDelegate;

import callback.BoolCallback;

import app.settings.AppPreferences;

/**
 * 应用图标选择工具类
 */
public class AppIconUtils {
    private Context context;
    private IconSelectListener listener;
    private AppPreferences preferences;
    /**
     * Raw list of AppIcon items; it is filled once in the constructor and handed to the adapter on
     * each bind.
     */
    private List icons;
    private BottomDialog dialog;
    private ItemAdapter adapter;
    /**
     * Starts as the stored preference and is updated by applyIcon, so the delegate highlights the
     * last choice.
     */
    private String selectedIconId;
    /**
     * Recreated on each bind; its selected id is seeded from selectedIconId.
     */
    AppIconDelegate iconSelector;

    public interface IconSelectListener {
        void onIconSelected(AppIcon icon);
    }

    public AppIconUtils(Context context) {
        this.context = context;
        this.preferences = AppPreferences.getInstance(context);
        this.selectedIconId = preferences.getSelectedAppIconId();
        loadIcons();
    }

    private void loadIcons() {
        icons = new ArrayList<>();
        // The two arrays are paired by index: entry i supplies the title and the image for the
        // icon with id "icon_" + i.
        int[] titleResIds = {
                R.string.app_icon_title_0,
                R.string.app_icon_title_1,
                R.string.app_icon_title_2,
                R.string.app_icon_title_3,
                R.string.app_icon_title_4,
                R.string.app_icon_title_5,
                R.string.app_icon_title_6,
                R.string.app_icon_title_7,
                R.string.app_icon_title_8,
                R.string.app_icon_title_9,
                R.string.app_icon_title_10,
                R.string.app_icon_title_11
        };
        // Image names count from 1 while titles and ids count from 0, so app_ic_1 pairs with
        // app_icon_title_0 and id icon_0.
        int[] iconResIds = {
                R.mipmap.app_ic_1,
                R.mipmap.app_ic_2,
                R.mipmap.app_ic_3,
                R.mipmap.app_ic_4,
                R.mipmap.app_ic_5,
                R.mipmap.app_ic_6,
                R.mipmap.app_ic_7,
                R.mipmap.app_ic_8,
                R.mipmap.app_ic_9,
                R.mipmap.app_ic_10,
                R.mipmap.app_ic_11,
                R.mipmap.app_ic_12
        };

        // The bound 12 must match both array lengths; a larger bound throws
        // ArrayIndexOutOfBoundsException, and a smaller one silently drops icons.
        for (int i = 0; i < 12; i++) {
            AppIcon icon = new AppIcon("icon_" + i,
                    context.getString(titleResIds[i]),
                    iconResIds[i]);
            icons.add(icon);
        }
    }

    private void applyIcon(String iconId) {
        // Saves the choice before switching the launcher icon, so a later AppIconUtils reads this
        // id as the current one.
        preferences.setSelectedAppIconId(iconId);
        selectedIconId = iconId;

        // 应用图标到启动器
        AppInitializer.switchIcon(context, iconId);
    }

    private void configureRecyclerView(DialogSelectAppIconBinding binding) {
        // Three columns lay the twelve icons out in four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new ItemAdapter(context, icons);
        iconSelector = new AppIconDelegate(new BoolCallback() {
            // Runs in this order: save and switch the icon, update the delegate's highlight,
            // notify the listener passed to the latest show call, then close the sheet.
            public void onSelected(AppIcon icon) {
                applyIcon(icon.getId());
                iconSelector.setSelectedIconId(icon.getId());
                listener.onIconSelected(icon);
                dialog.dismiss();
            }

            @Override
            public void invoke(Object t) {
                // BoolCallback hands over an Object, which is cast to AppIcon, the item type
                // stored in icons.
                onSelected((AppIcon) t);
            }
        });
        // Highlights the saved icon when the grid first appears.
        iconSelector.setSelectedIconId(selectedIconId);
        adapter.addDelegate(iconSelector);
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindDismissButton(DialogSelectAppIconBinding binding) {
        binding.dismiss.setOnClickListener(v -> {
            // Closes the sheet without changing the saved icon.
            dialog.dismiss();
        });
    }

    public void show(IconSelectListener listener) {
        // Stored before build because the selection callback reads it when an icon is tapped.
        this.listener = listener;

        dialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogSelectAppIconBinding>() {
                                        @Override
                                        public void onBind(BottomDialog dialog, View v, DialogSelectAppIconBinding binding) {
                                            // 使用工具类移除默认padding
                                            DialogUtils.removeDialogPadding(dialog);

                                            // 配置RecyclerView
                                            configureRecyclerView(binding);

                                            // 绑定关闭按钮
                                            bindDismissButton(binding);
                                        }
                                    })
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.dimenPx(context, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(context, R.color.bottom_dialog_bg))
                .show();
    }

}
