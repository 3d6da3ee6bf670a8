package com.ralvera.ime.App.Utils;

import android.util.Log;

/**
 * Debug log of the old app screens.
 */
public class MyLog {
    private static final String TAG = "ime";

    public static void Log(String title, String msg) {
        Log.d(TAG, title + ": " + msg);
    }
}
