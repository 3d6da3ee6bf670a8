// Stand-in for the Umeng SDK (com.umeng), not served by the registry: the share SDK's log, written to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
