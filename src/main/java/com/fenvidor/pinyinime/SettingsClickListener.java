package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The settings button opens or closes the settings panel.
 */
public class SettingsClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public SettingsClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.imeService.toggleSettings();
    }
}
