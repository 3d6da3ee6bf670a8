package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The Uyghur label: switches to the Uyghur keyboard, or, when it is already up, offers the clean
 * and standard modes.
 */
public class UgModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public UgModeClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (CandidatesContainer.currentMode.equals("ug")) {
            container.showModePopup(v);
        } else {
            container.setMode(0);
        }
    }
}
