/*
 * Returns true only when the action ran at once; the deferred path and the login-prompt path both
 * return false.
 */
package com.ralvera.ime.util;

import android.content.Context;

import app.helper.PrivacyGuard;

/**
 * 功能入口守卫：先确认隐私已同意（未同意时交给 PrivacyGuard 处理后再继续），再检查登录态，未登录则发起登录。
 */
public abstract class LoginGate {

    public static boolean runIfLoggedIn(Context context, Runnable action) {
        if (!PrivacyGuard.isPrivacyAgreed(context)) {
            PrivacyGuard.checkPrivacyThen(context, () -> runOrPromptLogin(context, action));
            // False here only means the action has not run yet; it may still run once PrivacyGuard
            // calls back.
            return false;
        }
        return runOrPromptLogin(context, action);
    }

    private static boolean runOrPromptLogin(Context context, Runnable action) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // A null action still counts as success.
            if (action != null) action.run();
            return true;
        }
        new LoginUtils(context).onLoginClick();
        return false;
    }
}
