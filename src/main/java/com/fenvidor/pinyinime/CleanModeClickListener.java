package com.fenvidor.pinyinime;

import android.view.View;
import android.widget.TextView;

/**
 * The clean mode of the mode popup: stores it for the current language, marks it and unmarks the
 * other option.
 */
public class CleanModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;
    private final TextView otherOption;

    public CleanModeClickListener(CandidatesContainer container, TextView otherOption) {
        this.container = container;
        this.otherOption = otherOption;
    }

    @Override
    public void onClick(View v) {
        container.setStandardMode(false);
        ((TextView) v).setTextColor(v.getResources().getColor(container.funcKeyColor));
        otherOption.setTextColor(v.getResources().getColor(container.labelColor));
        CandidatesContainer.dismissModePopup();
    }
}
