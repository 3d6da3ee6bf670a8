package com.ralvera.ime.app.ui.activity;

import android.view.View;

import com.ralvera.ime.util.ShareUtils;

/**
 * Only a WeChat Moments share counts as shared; the other channels leave the page unchanged.
 */
class ShareCallback implements ShareUtils.ShareListener {
    final EmojiDetailActivity emojiDetailActivity;

    ShareCallback(EmojiDetailActivity emojiDetailActivity) {
        this.emojiDetailActivity = emojiDetailActivity;
    }

    @Override
    public void onWechatShare() {

    }

    @Override
    public void onWechatCircleShare() {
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
