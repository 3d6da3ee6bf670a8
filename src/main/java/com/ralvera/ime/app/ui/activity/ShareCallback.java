package com.ralvera.ime.app.ui.activity;

import android.view.View;

import com.ralvera.ime.util.ShareUtils;

/**
 * Only a WeChat Moments share counts as shared; the other channels leave the page unchanged.
 * Share result listener for EmojiDetailActivity or, built with the other constructor, for
 * SkinDetailActivity; only the moments share changes page state.
 */
class ShareCallback implements ShareUtils.ShareListener {
    final EmojiDetailActivity emojiDetailActivity;

    final SkinDetailActivity activity;

    ShareCallback(EmojiDetailActivity emojiDetailActivity) {
        this.emojiDetailActivity = emojiDetailActivity;
        this.activity = null;
    }

    ShareCallback(SkinDetailActivity activity) {
        this.emojiDetailActivity = null;
        this.activity = activity;
    }

    @Override
    public void onWechatShare() {

    }

    @Override
    public void onWechatCircleShare() {
        if (activity != null) {
            activity.setShared(true);
            if (activity.getSkinData() != null && activity.getSkinData().getInfo() != null) {
                activity.getSkinData().getInfo().setIs_share("0");
            }
            activity.binding.shareUseBtn.setVisibility(View.GONE);
            return;
        }
        // Clearing is_share as well means a later bindData also keeps the share-to-use button
        // hidden.
        emojiDetailActivity.shared = true;
        if (emojiDetailActivity.getDetailData() != null && emojiDetailActivity.getDetailData().getInfo() != null) {
            emojiDetailActivity.getDetailData().getInfo().setIs_share("0");
        }
        emojiDetailActivity.binding.shareUseBtn.setVisibility(View.GONE);
    }

    @Override
    public void onLinkCopied() {

    }

    @Override
    public void onMoreShare() {

    }
}
