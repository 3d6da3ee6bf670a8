/*
 * Handles the result of the pay dialog opened from SkinDetailActivity's buy button. Success
 * reloads the skin detail so the pay status and buy button refresh, failure shows an error toast
 * with the message appended, and cancel shows a notice.
 */
package com.ralvera.ime.app.ui.activity;

import com.ralvera.ime.R;
import com.ralvera.ime.util.PayUtils;
import com.ralvera.ime.util.ToastUtils;

class SkinPayCallback implements PayUtils.PayCallback {

    final SkinDetailActivity activity;

    SkinPayCallback(SkinDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess() {
        activity.viewModel.loadSkinDetail(activity.getSkinId());
    }

    @Override
    public void onFailure(String errorMessage) {
        ToastUtils.showError(activity.activityContext, activity.getString(R.string.pay_status_fail) + errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showDefault(activity.activityContext, activity.getString(R.string.pay_status_cancel));
    }
}
