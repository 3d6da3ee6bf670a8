// Stand-in for MMKV (com.tencent:mmkv), whose native store loads only on Android: each MMKV id is
// kept in a SharedPreferences file of its own, so values persist the same way.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Backs each MMKV id with its own SharedPreferences file, "mmkv_" plus the id; mmkvWithID throws
 * until initialize has run.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Returns the folder the stores live in, as the real initialize does. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Gives the shared_prefs folder in this stub, unlike MMKV, whose default root is the mmkv
        // folder under the files folder.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, value);
        editor.apply();
        return editor;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit().putInt(key, value);
        editor.apply();
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        editor.apply();
        return editor;
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public SharedPreferences.Editor clear() {
        SharedPreferences.Editor editor = prefs.edit().clear();
        editor.apply();
        return editor;
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
