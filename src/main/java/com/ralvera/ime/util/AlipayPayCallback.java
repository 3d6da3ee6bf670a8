/*
 * Passes an Alipay result for a PayUtils order on to the PayCallback stored on that PayUtils. The
 * callback and dialog fields are read when the result arrives, not when payment starts, so a later
 * showPayDialog on the same instance receives this result.
 */
package com.ralvera.ime.util;

final class AlipayPayCallback implements AlipayPayHelper.PayCallback {
    final PayUtils payUtils;

    AlipayPayCallback(PayUtils payUtils) {
        this.payUtils = payUtils;
    }

    @Override
    public void onFailure(String message) {
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onFailure(message);
        }
    }

    @Override
    public void onCancel() {
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onCancel();
        }
    }

    @Override
    public void onSuccess() {
        // The dialog is dismissed before the caller's onSuccess runs; a null callback means the
        // outcome is dropped.
        if (this.payUtils.dialog != null) {
            this.payUtils.dialog.dismiss();
        }
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onSuccess();
        }
    }
}
