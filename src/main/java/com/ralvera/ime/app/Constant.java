/*
 * Holds the app's shared constants: payment channel names, preference keys for the chosen font and
 * skin, and the base API address. The address's query string carries the channel, the version
 * code, the language, the city values and the skin type.
 */
package com.ralvera.ime.App;

import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.ralvera.ime.app.App;

public class Constant {
    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";
    public static final String SKIN_T = "5";
    private static String LANG = App.selectLanguage;
    /**
     * Built once, when the class is first loaded, so it keeps App's language and city values from
     * that moment; call refresh() after they change.
     */
    public static String API = "https://ime.api.example/index.php?m=Version1&chanel=" + App.CHANEL + "&ver_code=" + getVersionCode() + "&lang=" + LANG + "&city=" + App.city + "&city1=" + App.city1 + "&t=" + SKIN_T;
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String FontKey = "DefultFont";
    public static String SkinKey = "DefultSkin";

    public static boolean isSelectLang = false;

    public static void refresh() {
        LANG = App.selectLanguage;
        // Rebuilds API exactly as the field initializer does, so the two strings must be kept in
        // step.
        API = "https://ime.api.example/index.php?m=Version1&chanel=" + App.CHANEL + "&ver_code=" + getVersionCode() + "&lang=" + LANG + "&city=" + App.city + "&city1=" + App.city1 + "&t=" + SKIN_T;
    }

    // app版本号
    public static int getVersionCode() {
        // Stays 0 when the package lookup throws NameNotFoundException, so callers get 0 instead
        // of an exception.
        int versionCode = 0;
        try {
            versionCode = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
