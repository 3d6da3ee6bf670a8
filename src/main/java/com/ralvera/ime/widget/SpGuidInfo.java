/*
 * Keeps boolean flags in the private "guid" preferences file, keyed by the public string
 * constants, which callers pass to getGuidInfo and saveGuidInfo. The file is opened lazily on
 * first use and cached in m_share.
 */
package com.ralvera.ime.widget;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvera.ime.app.App;

/**
 * 存储布尔值数据的配置文件
 */

public class SpGuidInfo {

    /* 基础 */
    public static final String IME_SYS = "IME_SYS";


    public static final String THIS_APP_KEY = "app";
    public static final String THIS_IME_KEY = "ime";
    public static final String THIS_SKIN_KEY = "skin";
    public static final String THIS_FONT_KEY = "font";
    public static final String THIS_EMOJI_KEY = "emoji";

    public static final String THIS_TARJIAMN_KEY = "tar";


    /**
     * All keys share one file, so each constant must stay distinct from every other to avoid
     * overwriting another flag.
     */
    public static final String THIS_TAR_TEXT_KEY = "text";
    public static final String THIS_TAR_PIC_KEY = "pic";
    public static final String THIS_TAR_LANG_KEY = "lang";
    public static final String THIS_TAR_AVDIO_KEY = "audio";


    private static final String SP_NAME = "guid";

    private static SharedPreferences m_share;


    private static SharedPreferences getSpGuidInfo() {
        if (m_share == null) {
            m_share = App.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return m_share;
    }


    /**
     * 获取guid页面信息
     */
    public static boolean getGuidInfo(String key) {
        // An unset key reads as false, so a flag counts as off until saveGuidInfo stores true.
        return getSpGuidInfo().getBoolean(key, false);
    }

    /**
     * 保存guid页面信息
     */
    public static void saveGuidInfo(String key, boolean bool) {
        SharedPreferences.Editor editor = getSpGuidInfo().edit();
        // apply writes to disk asynchronously, but the new value is visible to the next
        // getGuidInfo at once.
        editor.putBoolean(key, bool);
        editor.apply();
    }

    /**
     * 清空guid页面信息
     */
    public static void clearGuidInfo() {
        SharedPreferences.Editor editor = getSpGuidInfo().edit();
        // Resets every flag, so all keys read as false again.
        editor.clear().apply();
    }

}
