package com.ralvera.ime.Skin.widget;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders.
 */
public class CleanDataUtils {

    /**
     * Deletes everything in the internal cache and, when present, the external cache.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
