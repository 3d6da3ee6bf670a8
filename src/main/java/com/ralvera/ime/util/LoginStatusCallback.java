/*
 * Handles the reply to the status request sent by LoginUtils.startLogin. An HTTP failure, a
 * missing body, a state other than "normal" or verification turned off all fall back to
 * dismissLoadingAndShowLogin. Otherwise JiguangHelper.preLogin starts, and its three callbacks
 * lead back into LoginUtils.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.lib_common.data.HttpData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginStatusCallback implements Callback<HttpData> {
    final LoginUtils loginUtils;

    LoginStatusCallback(LoginUtils loginUtils2) {
        this.loginUtils = loginUtils2;
    }

    public void onResponse(Call<HttpData> call, Response<HttpData> response) {
        // A non-2xx response takes the same fallback as a network failure in onFailure: the
        // loading dialog is closed and the login method picker is shown.
        if (!response.isSuccessful()) {
            this.loginUtils.dismissLoadingAndShowLogin();
            return;
        }
        HttpData body = response.body();
        if (body == null || !"normal".equals(body.getState())) {
            this.loginUtils.dismissLoadingAndShowLogin();
        } else if (!JiguangHelper.isVerifyEnabled(this.loginUtils.context)) {
            this.loginUtils.dismissLoadingAndShowLogin();
        } else {
            JiguangHelper.preLogin(
                    this.loginUtils.context,
                    preLoginSuccess -> {
                        // The loading dialog closes on either pre-login result, but only a false
                        // result opens the picker here.
                        LoadingDialog.dismissLoading();
                        if (!(Boolean) preLoginSuccess) {
                            loginUtils.showLoginDialog();
                        }
                    },
                    loginType -> {
                        Context context = loginUtils.context;
                        // The follow-up is dropped when the context is an Activity that is
                        // finishing or destroyed. Contexts that are not an Activity always go
                        // ahead.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                        }
                        // Both delayed paths post 300 ms later on the main looper, so the dialog
                        // work runs on the UI thread whichever thread delivered the callback.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loginUtils.handleLoginType(loginType), 300);
                    },
                    () -> {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loginUtils.showLoginDialog(), 300);
                    });
        }
    }

    @Override
    public void onFailure(Call<HttpData> call, Throwable t) {
        this.loginUtils.dismissLoadingAndShowLogin();
    }
}
