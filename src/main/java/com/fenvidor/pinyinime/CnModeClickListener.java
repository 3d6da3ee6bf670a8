package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The Chinese label: this keyboard has no Chinese input, so it hands over to the input method
 * used before it.
 */
public class CnModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public CnModeClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.imeService.switchToPreviousInputMethod();
    }
}
