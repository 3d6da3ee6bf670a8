package com.fenvidor.pinyinime;

import android.view.View;

/**
 * The apps button opens the recommended apps panel; its red dot goes away for good.
 */
public class AdClickListener implements View.OnClickListener {
    private final CandidatesContainer container;

    public AdClickListener(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        ImeService.dataCache.put("redDot", "seen");
        container.adRedDot.setVisibility(View.GONE);
        container.imeService.showAppAds();
    }
}
