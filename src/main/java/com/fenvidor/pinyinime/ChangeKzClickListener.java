package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Makes Kazakh the keyboard's language and closes the settings panel.
 */
public class ChangeKzClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public ChangeKzClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        container.imeService.setInputMode(1);
    }
}
