package com.fenvidor.pinyinime;

import android.view.View;
import android.widget.Toast;

import com.fenvidor.pinyinime.util.PrefHelper;

/**
 * Moves to the next keyboard theme; the keyboard takes it the next time it opens.
 */
public class ThemeClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    public ThemeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int next = (PrefHelper.getInt(activity, "themeNumClose", 0) + 1) % ImeService.themes.size();
        PrefHelper.putInt(activity, "themeNumClose", next);
        Toast.makeText(activity, String.valueOf(next + 1), Toast.LENGTH_SHORT).show();
    }
}
