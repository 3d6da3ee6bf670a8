/*
 * Stores boolean settings in a private SharedPreferences file named sp_settings, opened lazily
 * from App.context and cached in a static field.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvera.ime.app.App;

public class SettingsInfo {
    public static final String KEY_BORD_TIT = "TIT";
    public static final String KEY_BORD_AUDIO = "AUDIO";
    public static final String LETTER = "LETTER";
    public static final String NOTFi = "NOTFi";

    private static SharedPreferences m_share;
    private static final String SP_TOKEN = "sp_settings";
    /**
     * App.context must be set before the first call.
     */
    private static SharedPreferences getSpSettingInfo() {
        if (null == m_share) {
            m_share = App.context.getSharedPreferences(SP_TOKEN, Context.MODE_PRIVATE);
        }
        return m_share;
    }

    /**
     * 根据key 获取SP项
     */
    public static boolean getSettingInfo(String key) {
        SharedPreferences sp = getSpSettingInfo();
        // Keys that were never saved read as false.
        return sp.getBoolean(key, false);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(String k,boolean value) {
        SharedPreferences.Editor editor = getSpSettingInfo().edit();
        editor.putBoolean(k, value);
        // apply writes to disk asynchronously, while the in-memory value changes at once.
        editor.apply();
    }

    /**
     * 清除所有用户信息
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = getSpSettingInfo().edit();
        // Removes every key in this file, including the settings keys, not only user entries.
        editor.clear().apply();
    }
}
