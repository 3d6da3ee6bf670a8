/*
 * Switches the mode switcher to English and then has the service rebuild the keyboard and the mode
 * marks; updateKeyboardState reads the switcher, so the switch has to come first.
 */
package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The English label switches to the English keyboard.
 */
public class EnModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public EnModeClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.inputModeSwitcher.selectEn();
        container.imeService.updateKeyboardState();
    }
}
