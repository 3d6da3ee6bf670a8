package com.fenvidor.pinyinime;

import android.view.View;
import android.widget.TextView;

/**
 * The standard mode of the mode popup: stores it for the current language, marks it and unmarks the
 * other option.
 */
public class StandardModeClickListener implements View.OnClickListener {
    private final CandidatesContainer container;
    private final TextView otherOption;

    public StandardModeClickListener(CandidatesContainer container, TextView otherOption) {
        this.container = container;
        this.otherOption = otherOption;
    }

    @Override
    public void onClick(View v) {
        container.setStandardMode(true);
        ((TextView) v).setTextColor(v.getResources().getColor(container.funcKeyColor));
        otherOption.setTextColor(v.getResources().getColor(container.labelColor));
        CandidatesContainer.dismissModePopup();
    }
}
