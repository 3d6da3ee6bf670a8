package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The Kazakh label: switches to the Kazakh keyboard, or, when it is already up, offers the clean
 * and standard modes.
 */
public class KzModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public KzModeClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (CandidatesContainer.currentMode.equals("kz")) {
            container.showModePopup(v);
        } else {
            container.setMode(1);
        }
    }
}
