/*
 * Hides the keyboard window through the container's input method service when the close button is
 * clicked; 0 passes no hide flags.
 */
package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The close button hides the keyboard.
 */
public class CloseClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public CloseClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.imeService.requestHideSelf(0);
    }
}
