package com.fenvidor.pinyinime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the set-up screen's buttons after the input method was changed.
 */
public class ImeChangeReceiver extends BroadcastReceiver {
    private final SelectActivity activity;

    public ImeChangeReceiver(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.isDefault = false;
        activity.refreshButtons();
    }
}
