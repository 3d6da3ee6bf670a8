/*
 * Receives the Alipay result for an emoji reward started by RewardUtils. It dismisses that reward
 * dialog on success and ignores failure and cancel.
 */
package com.ralvera.ime.util;

final class AlipayEmojiRewardCallback implements AlipayPayHelper.PayCallback {
    final RewardUtils rewardUtils;

    AlipayEmojiRewardCallback(RewardUtils rewardUtils) {
        this.rewardUtils = rewardUtils;
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess() {
        if (this.rewardUtils.dialog != null) {
            this.rewardUtils.dialog.dismiss();
        }
    }
}
