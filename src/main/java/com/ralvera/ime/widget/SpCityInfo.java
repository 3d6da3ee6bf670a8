/*
 * Stores two city strings in the private "city" preferences file and reads them back by key,
 * opening the file once on first use and reusing the cached m_share for every later call.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvera.ime.app.App;

/**
 * 城市code存储
 */

public class SpCityInfo {

    private static final String SP_TOKEN = "city";
    private static SharedPreferences m_share;

    private static SharedPreferences getSpUserInfo() {
        if (m_share == null) {
            m_share = App.context.getSharedPreferences(SP_TOKEN, Context.MODE_PRIVATE);
        }
        return m_share;
    }

    /**
     * 获取城市信息
     */
    public static String getCity(String key) {
        // A missing key yields an empty string, so an unsaved city cannot be told apart from a
        // saved empty one.
        return getSpUserInfo().getString(key, "");
    }

    /**
     * 保存城市信息
     *
     * @param city
     * @param city1
     */
    public static void saveCity(String city, String city1) {
        SharedPreferences.Editor editor = getSpUserInfo().edit();
        // The keys are fixed as "city" and "city1", so getCity("city") and getCity("city1") read
        // back these two values.
        editor.putString("city", city);
        editor.putString("city1", city1);
        editor.apply();
    }


    /**
     * 清空城市信息
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = getSpUserInfo().edit();
        // Removes every key in the file, both city values included.
        editor.clear().apply();
    }

}
