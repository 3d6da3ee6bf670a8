/*
 * Shows a dialog titled with the app name, whose message is the name followed by the installed
 * version name read from the package manager; the OK button only closes it.
 */
package com.fenvidor.pinyinime;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.ralvera.ime.R;

/**
 * Shows the app's name and version.
 */
public class AboutClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    public AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String version = "";
        try {
            // If the lookup fails, version stays empty and the message is the name and a trailing
            // space.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.app_name) + " " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
