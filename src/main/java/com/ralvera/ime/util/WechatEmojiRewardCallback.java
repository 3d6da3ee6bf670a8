/*
 * Receives the WeChat result for an emoji reward started by RewardUtils. It dismisses that reward
 * dialog on success and ignores errors and cancels.
 */
package com.ralvera.ime.util;

final class WechatEmojiRewardCallback implements WechatPayHelper.PayCallback {
    final RewardUtils rewardUtils;

    WechatEmojiRewardCallback(RewardUtils rewardUtils) {
        this.rewardUtils = rewardUtils;
    }

    @Override
    public void onPayError(String message) {
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    public void onPaySuccess() {
        if (this.rewardUtils.dialog != null) {
            this.rewardUtils.dialog.dismiss();
        }
    }
}
