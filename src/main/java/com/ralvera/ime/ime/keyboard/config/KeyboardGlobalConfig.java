/*
 * Static flags for skin preview and night mode. isNightMode returns the stored int (default 0),
 * which callers use as an array index.
 */
package com.ralvera.ime.ime.keyboard.config;

public class KeyboardGlobalConfig {
    public static boolean isInSkinPreviewMode = false;
    private static int nightMode =0;

    public static int isNightMode() {
        return nightMode;
    }

    public static void setNightMode(int nightMode) {
        KeyboardGlobalConfig.nightMode = nightMode;
    }

    public static boolean skinPreviewNightMode = false;
}
