package com.fenvidor.pinyinime;

import android.content.Intent;
import android.view.View;

/**
 * The download button of an app's details: downloads the app's installer with DownApkService,
 * which installs it when done, and closes the details.
 */
public class AdDownloadListener implements View.OnClickListener {
    private final AppAdContainer.AppAdItem item;
    private final String url;
    private final String name;

    public AdDownloadListener(AppAdContainer.AppAdItem item, String url, String name) {
        this.item = item;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DownApkService.class);
        intent.putExtra("apkUrl", url);
        intent.putExtra("apkName", name);
        v.getContext().startService(intent);
        View layer = (View) v.getParent();
        while (layer != null && !(layer instanceof com.ralvera.ime.view.AdPanel)) {
            layer = layer.getParent() instanceof View ? (View) layer.getParent() : null;
        }
        if (layer != null) {
            layer.setVisibility(View.GONE);
        }
    }
}
