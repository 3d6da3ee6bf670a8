package com.ralvera.ime.Emoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Server address and shared values of the emoji, translation and phrase screens. API takes the
 * action with String.format, e.g. String.format(API, "emoji_view").
 */
public class Constant {
    public static String API = buildApi();
    /**
     * Key of the AES the translation texts travel under.
     */
    public static final String AES_ = "ralveraime201906";
    public static final String Font = "font/UKIJTor.ttf";
    public static final String Font_ZH = "font/pinyin.ttf";
    /**
     * Set when the user's emoji changed, so the emoji list reloads when shown again.
     */
    public static boolean isRefrash = false;

    /**
     * Call after App.selectLanguage, App.city or App.city1 changes so that requests carry the new
     * values.
     */
    public static void refresh() {
        API = buildApi();
    }

    private static String buildApi() {
        return com.ralvera.ime.App.Constant.API.replace("%", "%%") + "&a=%s";
    }

    public static void printJson(String json) {
        Log.d("ime-json", String.valueOf(json));
    }

    /**
     * The app's version code, 0 if it can't be read.
     */
    public static int packageCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
