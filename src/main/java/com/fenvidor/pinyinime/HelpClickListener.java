/*
 * Opens the help page in whichever app views web addresses, started from the settings activity.
 */
package com.fenvidor.pinyinime;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the keyboard's help page in the browser.
 */
public class HelpClickListener implements View.OnClickListener {
    static final String HELP_URL = "https://ime.example/help";
    private final SettingActivity activity;

    public HelpClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_URL)));
    }
}
