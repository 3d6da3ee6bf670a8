package com.ralvera.ime.App.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings in the app's default shared preferences (chosen skin and font ids).
 */
public class PreferencesUtils {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
