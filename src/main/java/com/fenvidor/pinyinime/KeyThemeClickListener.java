package com.fenvidor.pinyinime;

import android.view.View;

import com.fenvidor.pinyinime.util.PrefHelper;

/**
 * Moves to the next keyboard theme, keeps it, and rebuilds the keyboard in it.
 */
public class KeyThemeClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public KeyThemeClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        int next = (ImeService.themeIndex + 1) % ImeService.themes.size();
        PrefHelper.putInt(container.getContext(), "themeNumClose", next);
        container.hide();
        container.imeService.setInputView(container.imeService.onCreateInputView());
    }
}
