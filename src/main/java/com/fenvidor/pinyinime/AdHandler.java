package com.fenvidor.pinyinime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvidor.pinyinime.util.AdJsonParser;

/**
 * Fills the apps panel on the main thread once the app list arrived (message 0); closes it when
 * none could be had (message 1).
 */
public class AdHandler extends Handler {
    private final AppAdContainer container;

    public AdHandler(AppAdContainer container) {
        super(Looper.getMainLooper());
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            container.ads.clear();
            container.ads.addAll(new AdJsonParser().parse(container.adsJson));
            container.populateViews();
        } else if (container.service != null) {
            container.service.hideAppAds();
        }
    }
}
