package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Uses standard keys (with the long-press letters shown) for the current language and closes the settings panel.
 */
public class StateStandardClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public StateStandardClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        container.candidatesContainer.setStandardMode(true);
    }
}
