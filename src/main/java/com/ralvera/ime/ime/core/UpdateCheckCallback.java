/*
 * Handles the result of an update check for ImeService. Errors and failures do nothing, and
 * onFinally clears updateCheckStarted after every outcome so a later check can start.
 */
package com.ralvera.ime.ime.core;

import com.ralvera.lib_common.data.update.AppUpdateData;
import com.ralvera.lib_common.net.NetCallBack;

import retrofit2.Response;

class UpdateCheckCallback extends NetCallBack {
    final ImeService imeService;

    UpdateCheckCallback(ImeService imeService) {
        this.imeService = imeService;
    }

    @Override
    public void onError(int code, String errMsg) {
    }

    @Override
    public void onFail(String errMsg) {
    }

    @Override
    public void onFinally() {
        this.imeService.updateCheckStarted = false;
    }

    @Override
    public void onSuccess(Response response) {
        AppUpdateData body = (AppUpdateData) response.body();
        // Only a body with state "normal" records the check date, and an update panel can follow
        // only when the body also carries data.
        if (body != null && "normal".equals(body.getState())) {
            this.imeService.saveUpdateCheckDate();
            if (body.getData() != null) {
                this.imeService.runOnMainThread(() -> {
                    // Checked on the main thread when the task runs: the panel opens only while
                    // the input view is shown, a keyboard layout exists and no other panel is
                    // open.
                    if (this.imeService.isInputViewShown() && this.imeService.keyboardLayout != null && this.imeService.currentPanel == null) {
                        this.imeService.openPanel("APP_UPDATE");
                    }
                });
            }
        }
    }
}
