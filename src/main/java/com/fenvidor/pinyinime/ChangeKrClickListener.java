package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Makes Kirgiz the keyboard's language and closes the settings panel.
 */
public class ChangeKrClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public ChangeKrClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        container.imeService.setInputMode(2);
    }
}
