/*
 * Persists a login result in the private "token" preferences file. saveUserInfo copies the access
 * token and chosen account fields from a JSON response under renamed keys, and getToken and
 * getUserInfo read them back with an empty-string default.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvera.ime.app.App;

import org.json.JSONObject;

/**
 * 用户信息存储
 */

public class SpUserInfo {

    private static final String SP_TOKEN = "token";
    private static SharedPreferences m_share;

    private static SharedPreferences getSpUserInfo() {
        if (m_share == null) {
            m_share = App.context.getSharedPreferences(SP_TOKEN, Context.MODE_PRIVATE);
        }
        return m_share;
    }

    /**
     * 获取当前用户token
     */
    public static String getToken() {
        return getSpUserInfo().getString("userToken", "");
    }

    /**
     * 获取当前用户userInfo
     */
    public static String getUserInfo(String key) {
        return getSpUserInfo().getString(key, "");
    }

    /**
     * 保存用户信息
     *
     * @param json
     */
    public static void saveUserInfo(JSONObject json) {
        SharedPreferences.Editor editor = getSpUserInfo().edit();

        try {
            // If access_token is absent, getString throws and the catch skips every later put, so
            // the previously stored values stay as they were.
            editor.putString("userToken", json.getString("access_token"));

            // isNull is true for both a missing key and a JSON null, so an absent account leaves
            // the stored user fields unchanged rather than erasing them.
            if (!json.isNull("account")) {
                JSONObject account = json.getJSONObject("account");
                if (!account.isNull("user_id")) {
                    // Stored names differ from the JSON names: user_id becomes userId, sex_txt
                    // becomes gender, and face becomes avatar, so read them with getUserInfo using
                    // the stored names.
                    editor.putString("userId", account.getString("user_id"));
                }
                if (!account.isNull("sex_txt")) {
                    editor.putString("gender", account.getString("sex_txt"));
                }

                if (!account.isNull("name")) {
                    editor.putString("name", account.getString("name"));
                }

                if (!account.isNull("face")) {
                    editor.putString("avatar", account.getString("face"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, committing whatever puts succeeded before it.
        editor.apply();
    }


    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = getSpUserInfo().edit();
        // Also removes userToken, so getToken returns an empty string afterwards.
        editor.clear().apply();
    }

}
