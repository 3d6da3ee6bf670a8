package com.ralvera.ime.app.ui.activity;

import android.view.View;

import com.ralvera.ime.util.ShareUtils;

/**
 * Share result listener for SkinDetailActivity; only the moments share changes page state.
 */
class ShareCallback implements ShareUtils.ShareListener {

    final SkinDetailActivity activity;

    ShareCallback(SkinDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onWechatCircleShare() {
        activity.setShared(true);
        if (activity.getSkinData() != null && activity.getSkinData().getInfo() != null) {
            activity.getSkinData().getInfo().setIs_share("0");
        }
        activity.binding.shareUseBtn.setVisibility(View.GONE);
    }

    @Override
    public void onWechatShare() {
    }

    @Override
    public void onLinkCopied() {
    }

    @Override
    public void onMoreShare() {
    }
}
