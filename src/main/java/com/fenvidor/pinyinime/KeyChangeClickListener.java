package com.fenvidor.pinyinime;

import android.view.View;

/**
 * Opens the languages level (Uyghur, Kazakh, Kirgiz) of the settings panel, sliding it in.
 */
public class KeyChangeClickListener implements View.OnClickListener {
    private final SettingContainer container;

    public KeyChangeClickListener(SettingContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.levelOneLayout.setVisibility(View.GONE);
        container.levelTwoLayout.setVisibility(View.VISIBLE);
        container.levelTwoLayout.startAnimation(container.slideInAnimation);
    }
}
