/*
 * Keeps process-wide settings state in static fields and wraps two SharedPreferences files: the
 * default preferences, which most getters and savers use, and a private file named "User" for user
 * info. init must run first, since it fills ctx, sp, userPreferences and the version fields.
 * Before that, the preference getters return their defaults and the savers return without writing.
 * The exception is thisVersionOpened, which uses sp without a check. Each save writes with commit,
 * so it blocks until the value is stored, and the language slots in languageIndex are saved and
 * loaded as one group.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import cn.ralvera.ime.NurIME;

public class AppConfig {

    public static SharedPreferences sp = null;
    public static SharedPreferences userPreferences = null;

    public static Context ctx = null;
    public static String pkg;
    public static int versionCode;
    public static String varsionName;

    /**
     * Number of slots that saveLanguageIndexes and getLanguageIndexes cover; getLanguageIndexes
     * replaces it with the stored "languageCount", or 5 when none is stored.
     */
    public static int langCount = 5;
    /**
     * Slot i belongs to id 101 + i. getLanguageIndexes replaces this array with a new one of
     * exactly langCount entries.
     */
    public static int[] languageIndex = new int[]{0,0,0,0,0,0};

    /**
     * Maps an id to its slot by subtracting 101, so id 103 reads languageIndex[2]. An id below 101
     * or past the array length throws ArrayIndexOutOfBoundsException.
     */
    public static int getLanguageIndex(int id /* begin from 101 */) {
        return languageIndex[id - 101];
    }

    public static void init(Context context) {
        ctx = context;
        sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        userPreferences = ctx.getSharedPreferences("User", Context.MODE_PRIVATE);
        pkg = ctx.getPackageName();
        try {
            // If the package lookup fails, the trace is printed and versionCode and varsionName
            // keep their previous values, which are 0 and null on first use.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(pkg, 0);
            versionCode = info.versionCode;
            varsionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag stored under "initIMEFor" + versionCode (for example "initIMEFor12" for
     * version 12), so each version code has its own flag. It is false when the flag is absent or
     * init has not run.
     */
    public static boolean isFirstOpen() {
        if (sp == null)
            return false;
        return sp.getBoolean("initIMEFor" + versionCode, false);
    }

    /**
     * Sets the per-version flag that isFirstOpen reads to true. init must have run, because sp is
     * used here without a null check.
     */
    public static void thisVersionOpened() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("initIMEFor" + versionCode, true);
        editor.commit();
    }

    /**
     * Stores under the fixed key "language". A null state, or a call before init, writes nothing.
     */
    public static void saveLocale(String state) {
        if (ctx == null || sp == null || state == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language", state);
        editor.commit();
    }

    /**
     * Writes the count under "languageCount" and slot i under "language-" + (i + 101). For the
     * default count of 5, that gives keys language-101 through language-105.
     */
    public static void saveLanguageIndexes() {
        if (ctx == null || sp == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("languageCount", langCount);
        for(int i=0;i<langCount;i++)
            editor.putInt("language-" + (i + 101), languageIndex[i]);
        editor.commit();
    }

    /**
     * Loads the count first (default 5), then each slot (default 0) into a freshly allocated
     * array, so the array length always matches the stored count.
     */
    public static void getLanguageIndexes() {
        if (ctx == null || sp == null)
            return;
        langCount = sp.getInt("languageCount", 5);
        languageIndex = new int[langCount];
        for(int i=0;i<langCount;i++) {
            languageIndex[i] = sp.getInt("language-" + (i+101), 0);
        }
    }

    public static int getInt(String name, int defValue) {
        if (ctx == null || sp == null)
            return defValue;
        return sp.getInt(name, defValue);
    }

    public static void saveInt(String name, int state) {
        if (ctx == null || sp == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, state);
        editor.commit();
    }

    public static boolean getBoolean(String name, boolean defValue) {
        if (ctx == null || sp == null)
            return defValue;
        return sp.getBoolean(name, defValue);
    }

    public static void saveBoolean(String name, boolean state) {
        if (ctx == null || sp == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, state);
        editor.commit();
    }

    public static long getLong(String name, long defValue) {
        if (ctx == null || sp == null)
            return defValue;
        return sp.getLong(name, defValue);
    }

    public static void saveLong(String name, long state) {
        if (ctx == null || sp == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(name, state);
        editor.commit();
    }

    public static String get(String name, String defValue) {
        if (ctx == null || sp == null)
            return defValue;
        return sp.getString(name, defValue);
    }

    public static void save(String name, String state) {
        if (ctx == null || sp == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, state);
        editor.commit();
    }

    /**
     * Writes to the separate "User" preferences file, not to sp; it does nothing until init has
     * set userPreferences.
     */
    public static void saveUserInfo(String name, String state) {
        if (ctx == null || userPreferences == null)
            return;
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(name, state);
        editor.commit();
    }

    public static String getUserInfo(String name, String def) {
        if (ctx == null || userPreferences == null)
            return def;
        return userPreferences.getString(name, def);
    }

    /**
     * Stores the locale's string form under the caller's key through save, so it is subject to the
     * same init check.
     */
    public static void saveLocale(String key, NurIME.KeyboardLocale state) {
        save(key, state.getLocaleStr());
    }

    /**
     * An absent key yields null from get and falls back to Uyghur; any stored string is converted
     * back by fromLocaleStr.
     */
    public static NurIME.KeyboardLocale getLocale(String key) {
        String locale = get(key, null);
        if (locale == null)
            return NurIME.KeyboardLocale.Uyghur;
        return NurIME.KeyboardLocale.fromLocaleStr(locale);
    }
}
