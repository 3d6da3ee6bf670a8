package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The Kirgiz label: switches to the Kirgiz keyboard, or, when it is already up, offers the clean
 * and standard modes.
 */
public class KrModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public KrModeClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (CandidatesContainer.currentMode.equals("kr")) {
            container.showModePopup(v);
        } else {
            container.setMode(2);
        }
    }
}
