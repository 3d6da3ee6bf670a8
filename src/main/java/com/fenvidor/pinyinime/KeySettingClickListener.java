/*
 * Closes the settings panel and starts the settings activity from the panel's context.
 */
package com.fenvidor.pinyinime;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen.
 */
public class KeySettingClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public KeySettingClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.hide();
        Intent intent = new Intent(container.getContext(), SettingActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        container.getContext().startActivity(intent);
    }
}
