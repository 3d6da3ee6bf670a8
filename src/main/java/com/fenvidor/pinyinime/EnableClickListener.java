package com.fenvidor.pinyinime;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system list of input methods so the keyboard can be turned on.
 */
public class EnableClickListener implements View.OnClickListener {
    private final SelectActivity activity;

    public EnableClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }
}
