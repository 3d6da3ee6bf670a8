/*
 * Translates a WeChat result for a PayUtils order into that instance's PayCallback: an error
 * becomes onFailure and a cancel becomes onCancel. Fields are read when the result arrives, so the
 * latest showPayDialog receives it.
 */
package com.ralvera.ime.util;

final class WechatPayCallback implements WechatPayHelper.PayCallback {
    final PayUtils payUtils;

    WechatPayCallback(PayUtils payUtils) {
        this.payUtils = payUtils;
    }

    @Override
    public void onPayError(String message) {
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onFailure(message);
        }
    }

    @Override
    public void onPayCancel() {
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onCancel();
        }
    }

    @Override
    public void onPaySuccess() {
        // The sheet is dismissed before the caller's onSuccess runs; a null callback drops the
        // outcome.
        if (this.payUtils.dialog != null) {
            this.payUtils.dialog.dismiss();
        }
        if (this.payUtils.callback != null) {
            this.payUtils.callback.onSuccess();
        }
    }
}
