package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Makes Uyghur the keyboard's language and closes the settings panel.
 */
public class ChangeUgClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public ChangeUgClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        container.imeService.setInputMode(0);
    }
}
