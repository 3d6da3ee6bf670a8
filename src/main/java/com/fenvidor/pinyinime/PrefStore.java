/*
 * Keeps four boolean settings in static fields, loaded from SharedPreferences by init and written
 * back together by save. The setters change only memory until save runs. save needs init to have
 * run and release not to have run since, because it uses the stored preferences.
 */
package com.fenvidor.pinyinime;

import android.content.SharedPreferences;

/**
 * The keyboard settings edited on the settings screen: read by init, changed in memory by the
 * setters and written by save. The keyboard reads the same keys.
 */
public class PrefStore {
    public static final String KEY_DARK_MODE = "darkMode";
    public static final String KEY_SOUND = "keySound";
    public static final String KEY_VIBRATE = "vibrate";
    /**
     * Word prediction ("lianxiang").
     */
    public static final String KEY_LENOVO = "lenovo";

    private static SharedPreferences prefs;
    private static boolean darkMode;
    private static boolean keySound;
    private static boolean vibrate;
    private static boolean lenovo;

    /**
     * Defaults when a key is absent: dark mode and vibration off, key sound and prediction on.
     */
    public static void init(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
        darkMode = prefs.getBoolean(KEY_DARK_MODE, false);
        keySound = prefs.getBoolean(KEY_SOUND, true);
        vibrate = prefs.getBoolean(KEY_VIBRATE, false);
        lenovo = prefs.getBoolean(KEY_LENOVO, true);
    }

    public static void release() {
        prefs = null;
    }

    public static void save() {
        // apply updates the in-memory SharedPreferences at once and writes to disk in the
        // background, so save does not wait for the write.
        prefs.edit()
                .putBoolean(KEY_DARK_MODE, darkMode)
                .putBoolean(KEY_SOUND, keySound)
                .putBoolean(KEY_VIBRATE, vibrate)
                .putBoolean(KEY_LENOVO, lenovo)
                .apply();
    }

    public static void setDarkMode(boolean value) {
        darkMode = value;
    }

    public static boolean getKeySound() {
        return keySound;
    }

    public static void setKeySound(boolean value) {
        keySound = value;
    }

    public static boolean getVibrate() {
        return vibrate;
    }

    public static void setVibrate(boolean value) {
        vibrate = value;
    }

    public static boolean getLenovo() {
        return lenovo;
    }

    public static void setLenovo(boolean value) {
        lenovo = value;
    }
}
