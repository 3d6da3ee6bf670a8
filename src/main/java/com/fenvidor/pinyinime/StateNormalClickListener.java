package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Uses normal keys for the current language and closes the settings panel.
 */
public class StateNormalClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public StateNormalClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        container.candidatesContainer.setStandardMode(false);
    }
}
