/*
 * Classifies the current configuration into one of four phone/tablet × portrait/landscape modes
 * and derives layout flags and height scales from that mode. A device is a tablet when its
 * smallest screen width is at least 600 dp. A null context counts as a phone in portrait.
 */
package com.ralvera.ime.ime.keyboard.config;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Central layout policy for phone/tablet and portrait/landscape branches.
 */
public final class KeyboardLayoutPolicy {
    public static final int TABLET_SMALLEST_WIDTH_DP = 600;

    // Landscape toolbar is compact in both phone and tablet.
    public static final float TOOLBAR_LANDSCAPE_SCALE = 0.8f;
    public static final float KEYBOARD_LANDSCAPE_SCALE = 0.54f;
    public static final float TABLET_KEYBOARD_LANDSCAPE_SCALE = 0.4f;
    public static final float TABLET_KEYBOARD_PORTRAIT_SCALE = 0.2857143f;

    public enum Mode {
        PHONE_PORTRAIT,
        PHONE_LANDSCAPE,
        TABLET_PORTRAIT,
        TABLET_LANDSCAPE
    }

    private KeyboardLayoutPolicy() {
    }

    public static boolean isTablet(Context context) {
        // A null context is never a tablet. An undefined smallest width of 0 also counts as a
        // phone.
        if (context == null) {
            return false;
        }
        int smallestWidthDp = context.getResources()
                .getConfiguration()
                .smallestScreenWidthDp;
        return smallestWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    public static Mode resolve(Context context) {
        if (context == null) {
            return Mode.PHONE_PORTRAIT;
        }
        Configuration configuration = context.getResources().getConfiguration();
        boolean isTablet = isTablet(context);
        // Any orientation other than landscape, including undefined, is treated as portrait.
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isTablet) {
            return isLandscape ? Mode.TABLET_LANDSCAPE : Mode.TABLET_PORTRAIT;
        }
        return isLandscape ? Mode.PHONE_LANDSCAPE : Mode.PHONE_PORTRAIT;
    }

    public static boolean isTabletPortrait(Context context) {
        return resolve(context) == Mode.TABLET_PORTRAIT;
    }

    public static boolean supportsOneHandMode(Context context) {
        Mode mode = resolve(context);
        return mode == Mode.PHONE_PORTRAIT || mode == Mode.TABLET_PORTRAIT;
    }

    /**
     * Tablet portrait counts as wide, so only phone portrait uses the narrow layout.
     */
    public static boolean isWideKeyboardLayout(Context context) {
        Mode mode = resolve(context);
        return mode == Mode.PHONE_LANDSCAPE
                || mode == Mode.TABLET_LANDSCAPE
                || mode == Mode.TABLET_PORTRAIT;
    }

    public static float getWideKeyboardHeightScale(Context context) {
        return switch (resolve(context)) {
            case TABLET_LANDSCAPE -> TABLET_KEYBOARD_LANDSCAPE_SCALE;
            case TABLET_PORTRAIT -> TABLET_KEYBOARD_PORTRAIT_SCALE;
            // Phone portrait also gets 0.54 here, though isWideKeyboardLayout reports it as not
            // wide.
            case PHONE_LANDSCAPE, PHONE_PORTRAIT -> KEYBOARD_LANDSCAPE_SCALE;
            default -> KEYBOARD_LANDSCAPE_SCALE;
        };
    }

    /**
     * The landscape toolbar rule applies exactly where the wide layout does, including tablet
     * portrait.
     */
    public static boolean usesLandscapeToolbarRule(Context context) {
        return isWideKeyboardLayout(context);
    }
}
