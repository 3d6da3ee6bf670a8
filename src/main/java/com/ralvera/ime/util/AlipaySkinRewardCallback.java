/*
 * Receives the Alipay result for a skin reward started by RewardUtils. It dismisses that reward
 * dialog on success and ignores failure and cancel.
 */
package com.ralvera.ime.util;

final class AlipaySkinRewardCallback implements AlipayPayHelper.PayCallback {
    final RewardUtils rewardUtils;

    AlipaySkinRewardCallback(RewardUtils rewardUtils) {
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
