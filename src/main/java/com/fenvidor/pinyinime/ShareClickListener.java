/*
 * Builds a plain-text share intent holding the app name and a store link made from the activity's
 * package name, then launches it through a chooser.
 */
package com.fenvidor.pinyinime;

import android.content.Intent;
import android.view.View;

import com.ralvera.ime.R;

/**
 * Shares a link to the keyboard through the system share sheet.
 */
public class ShareClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    public ShareClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser makes the system show its picker on every share instead of reusing a
        // default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
