package com.fenvidor.pinyinime;

import android.widget.CompoundButton;

/**
 * Keeps the dark mode switch's state; it is stored when the screen pauses.
 */
public class DarkModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;

    public DarkModeCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.darkMode = isChecked;
    }
}
