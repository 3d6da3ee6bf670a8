/*
 * Lets the user choose the theme mode and the launcher icon. setupViews styles the system bars,
 * loads AppPreferences, checks one of three radio buttons from the ThemeManager mode, and wires
 * each button to store its own mode. It then calls setupIconGrid, which builds twelve AppIcon
 * entries and shows them in a three-column grid through ItemAdapter and AppIconDelegate. A pick
 * goes through applyAppIcon, which saves the id and switches the icon, and then the grid is
 * redrawn with the new selection. settings must be assigned before setupIconGrid runs, because
 * both the initial highlight and applyAppIcon use it.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityAppearanceBinding;
import com.ralvera.ime.util.AppInitializer;
import com.ralvera.lib_common.data.app_icon.AppIcon;

import adapter.ItemAdapter;
import callback.BoolCallback;
import app.adapter.item.AppIconDelegate;
import logging.Logger;
import app.settings.AppPreferences;
import app.settings2.ThemeManager;
import app.settings2.ThemeMode;

import java.util.ArrayList;
import java.util.List;

public class AppearanceActivity extends BaseActivity<ActivityAppearanceBinding> {

    /**
     * Assigned in setupViews before setupIconGrid; getCurrentIconId and applyAppIcon dereference
     * it, so neither may run earlier.
     */
    private AppPreferences settings;
    private ItemAdapter adapter;
    private AppIconDelegate iconSelector;
    /**
     * Raw list of AppIcon entries filled by buildIconList and handed to the adapter as its items.
     */
    private List icons;
    /**
     * Copy of the stored icon id, set when the grid is built and again on each pick.
     */
    private String currentIconId;

    private String getCurrentIconId() {
        return settings.getSelectedAppIconId();
    }

    private void buildIconList() {
        icons = new ArrayList<>();

        // Titles and icons are paired by position, so entry 3 gets app_icon_title_3 with app_ic_4;
        // the loop runs over titleIds.length, so iconIds must hold at least as many entries.
        int[] titleIds = new int[]{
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
        int[] iconIds = new int[]{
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
                R.mipmap.app_ic_12,
        };

        // Each id is "icon_" plus the zero-based index, giving icon_0 to icon_11; these are the
        // ids that get stored in settings and passed to AppInitializer.switchIcon.
        for (int index = 0; index < titleIds.length; index++) {
            AppIcon icon = new AppIcon(
                    "icon_" + index,
                    getString(titleIds[index]),
                    iconIds[index]
            );
            icons.add(icon);
        }
    }

    private void setupIconGrid() {
        buildIconList();

        // Three columns lay the twelve icons out as four full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.appIconRecyclerview.setLayoutManager(layoutManager);

        adapter = new ItemAdapter(this, icons);
        // The callback reads iconSelector, which this same statement assigns; it runs only on a
        // later click, when the field is already set.
        iconSelector = new AppIconDelegate(new BoolCallback<AppIcon>() {
            @Override
            public void invoke(AppIcon icon) {
                // The icon is persisted and switched first. The delegate's selection is updated
                // before adapter.notifyDataSetChanged() runs.
                applyAppIcon(icon.getId());
                iconSelector.setSelectedIconId(icon.getId());
                adapter.notifyDataSetChanged();
                Logger.info("Selected app icon: " + icon.getName() + " with id: " + icon.getId());
            }
        });
        // The initial highlight comes from the id stored in preferences, set on the delegate
        // before the adapter is attached below.
        currentIconId = getCurrentIconId();
        iconSelector.setSelectedIconId(currentIconId);
        adapter.addDelegate(iconSelector);
        binding.appIconRecyclerview.setAdapter(adapter);
    }

    /**
     * Saves the id first, then updates the field, then asks AppInitializer to switch the launcher
     * icon to that id.
     */
    private void applyAppIcon(String iconId) {
        settings.setSelectedAppIconId(iconId);
        currentIconId = iconId;
        AppInitializer.switchIcon(this, iconId);
    }

    @Override
    protected ActivityAppearanceBinding createBinding() {
        return ActivityAppearanceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Status bar text and navigation icons are dark only when the current theme is not dark.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(view -> {
            finish();
        });

        settings = AppPreferences.getInstance(this);

        // All three are cleared first; if the stored mode is none of the three listed, all of them
        // stay unchecked.
        binding.radioSys.setChecked(false);
        binding.radioLight.setChecked(false);
        binding.radioDark.setChecked(false);


        if (ThemeManager.getInstance(activityContext).getThemeMode() == ThemeMode.FOLLOW_SYSTEM) {

            binding.radioSys.setChecked(true);
        } else if (ThemeManager.getInstance(activityContext).getThemeMode() == ThemeMode.LIGHT) {

            binding.radioLight.setChecked(true);
        } else if (ThemeManager.getInstance(activityContext).getThemeMode() == ThemeMode.DARK) {

            binding.radioDark.setChecked(true);
        }

        // Each click handler keeps exactly one button checked by clearing the other two before
        // checking its own, and then saves the mode through ThemeManager.
        binding.radioSys.setOnClickListener(view -> {
            binding.radioLight.setChecked(false);
            binding.radioDark.setChecked(false);
            binding.radioSys.setChecked(true);
            ThemeManager.getInstance(activityContext).setThemeMode(ThemeMode.FOLLOW_SYSTEM);
        });

        binding.radioLight.setOnClickListener(view -> {
            binding.radioSys.setChecked(false);
            binding.radioDark.setChecked(false);
            binding.radioLight.setChecked(true);
            ThemeManager.getInstance(activityContext).setThemeMode(ThemeMode.LIGHT);
        });

        binding.radioDark.setOnClickListener(view -> {
            binding.radioSys.setChecked(false);
            binding.radioLight.setChecked(false);
            binding.radioDark.setChecked(true);
            ThemeManager.getInstance(activityContext).setThemeMode(ThemeMode.DARK);

        });

        // Runs last because it needs settings, which is assigned above.
        setupIconGrid();
    }
}
