package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Closes the set-up screen once the keyboard is on and chosen.
 */
public class FinishClickListener implements View.OnClickListener {
    private final SelectActivity activity;

    public FinishClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
