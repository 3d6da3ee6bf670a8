/*
 * Opens the system input method picker, and on the first click registers the activity's receiver
 * for input method changes, so the set-up screen can update after the user picks.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the system input method picker; the screen updates when the input method changes.
 */
public class DefaultClickListener implements View.OnClickListener {
    private final SelectActivity activity;
    private boolean registered;

    public DefaultClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag keeps repeated clicks on this listener from registering the same receiver
        // again.
        if (!registered) {
            activity.registerReceiver(activity.imeReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
            registered = true;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }
}
