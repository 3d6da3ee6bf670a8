/*
 * Keeps the signed-in user's token, name and avatar in the default MMKV store and copies the token
 * into HeaderConfig.ACCESS_TOKEN. Saving a login writes both and refreshes sentence
 * recommendations. Logout removes the three keys, blanks the header token, clears recommendations
 * and resets the token-invalid flag. That flag lives in RuntimeFlags.enabled; together with an
 * empty token it decides shouldShowLogin.
 */
package com.ralvera.ime.util;

import android.text.TextUtils;

import app.settings.RuntimeFlags;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.HeaderConfig;
import com.tencent.mmkv.MMKV;

/**
 * 用户会话管理器
 * 单例模式
 */
public class UserSessionManager {
    private static UserSessionManager instance;

    private final MMKV storage;

    private UserSessionManager() {
        storage = MMKV.defaultMMKV();
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    /**
     * 获取 Token
     */
    public synchronized String getAccessToken() {
        // A missing key yields "", so callers get an empty string rather than null when nobody is
        // logged in.
        return storage.getString("access_token", "");
    }

    /**
     * 获取头像
     */
    public String getUserFace() {
        return storage.getString("user_face", "");
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return storage.getString("user_name", "");
    }

    /**
     * 检查是否已登录
     */
    public boolean isLoggedIn() {
        return !getAccessToken().isEmpty();
    }

    /**
     * 登出
     */
    public synchronized void logout() {
        storage.removeValueForKey("access_token");
        storage.removeValueForKey("user_name");
        storage.removeValueForKey("user_face");
        HeaderConfig.ACCESS_TOKEN = "";
        SentenceRecommendManager.getInstance().clear();
        clearTokenInvalid();
    }

    /**
     * 仅当传入的 token 仍为当前 token 时才登出
     */
    public synchronized boolean logoutIfTokenMatches(String expectedToken) {
        String current = getAccessToken();
        // Returns false and leaves the session alone when no token is stored or the caller's token
        // differs. For example, a failure reported for an older token after a fresh login keeps
        // the new session.
        if (current == null || current.isEmpty()) {
            return false;
        }
        if (expectedToken == null || !current.equals(expectedToken)) {
            return false;
        }
        logout();
        return true;
    }

    /**
     * 标记 Token 无效
     */
    public void markTokenInvalid() {
        // While set, shouldShowLogin returns false even when no token is stored. Logout clears it
        // again.
        RuntimeFlags.enabled = true;
    }

    /**
     * 清除 Token 无效标记
     */
    public void clearTokenInvalid() {
        RuntimeFlags.enabled = false;
    }

    /**
     * 保存登录信息
     */
    public synchronized void saveLogin(LoginData data) {
        // A null LoginData is ignored. A missing account still stores the token but blanks the
        // name and avatar.
        if (data != null) {
            storage.putString("access_token", data.getAccess_token());
            HeaderConfig.ACCESS_TOKEN = data.getAccess_token();
            if (data.getAccount() != null) {
                saveProfile(data.getAccount().getName(), data.getAccount().getFace());
            } else {
                saveProfile("", "");
            }
            SentenceRecommendManager.getInstance().refresh();
        }
    }

    public synchronized void saveTokenAndProfile(String token, String name, String face) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Whitespace-only tokens are rejected after trimming: "  " stores nothing, while " abc "
        // is saved as "abc". Unlike saveLogin, recommendations are not refreshed.
        String normalizedToken = token.trim();
        if (TextUtils.isEmpty(normalizedToken)) {
            return;
        }

        storage.putString("access_token", normalizedToken);
        HeaderConfig.ACCESS_TOKEN = normalizedToken;
        saveProfile(name, face);
    }

    /**
     * 条件：未登录 且 未标记 Token 无效
     */
    public boolean shouldShowLogin() {
        return !isLoggedIn() && !RuntimeFlags.enabled;
    }

    /**
     * 保存用户信息
     */
    public void saveProfile(String name, String face) {
        // A null name or face is stored as an empty string.
        storage.putString("user_name", name != null ? name : "");
        storage.putString("user_face", face != null ? face : "");
    }
}
