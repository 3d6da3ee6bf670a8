package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Opens the key state level (standard or normal keys) of the settings panel, sliding it in.
 */
public class KeyStateClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public KeyStateClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.levelOneLayout.setVisibility(View.GONE);
        container.levelThreeLayout.setVisibility(View.VISIBLE);
        container.levelThreeLayout.startAnimation(container.slideInAnimation);
    }
}
