/*
 * Writes error and info messages to the Android log under the caller's tag with a fixed label
 * prefixed, so every entry shares one filterable prefix.
 */
package app.security;

import android.util.Log;

public abstract class SecurityLog {
    private static String addTag(String tag) {
        return "SecurityComp10300301: " + tag;
    }

    public static void debug(String tag, String message) {
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(addTag(tag), message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(addTag(tag), message);
    }

    public static void info(String tag, String message) {
        Log.i(addTag(tag), message);
    }
}
