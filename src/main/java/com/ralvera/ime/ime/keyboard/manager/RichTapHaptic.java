/*
 * Wraps the RichTap SDK in static state. init runs the SDK setup on API 26 and above until it
 * succeeds once, and records whether the device supports it. playTap picks the effect id from
 * preferences, and playEffect maps the level to an amplitude. A false return tells the caller to
 * fall back to the system vibrator.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.apprichtap.haptic.RichTapUtils;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import logging.Logger;

/**
 * RichTap 触觉封装。
 */
public abstract class RichTapHaptic {

    private static final String TAG = "RichTapHaptic";
    private static boolean initialized = false;
    private static boolean supported = false;

    public static void init(@Nullable Context context) {
        // Once initialized, init returns at once. A playback failure that sets supported to false
        // therefore lasts until release resets both flags.
        if (initialized || context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            RichTapUtils.getInstance().init(context.getApplicationContext());
            supported = RichTapUtils.getInstance().isSupportedRichTap();
            initialized = true;
        } catch (Throwable e) {
            supported = false;
            initialized = false;
        }
    }

    public static boolean isAvailable(@Nullable Context context) {
        init(context);
        return initialized && supported;
    }

    /**
     * Levels 0 to 3 map to 60, 90, 120 and 155. Any other value, including negatives, gets 190.
     */
    private static int amplitudeForLevel(int level) {
        switch (level) {
            case 0:
                return 60;
            case 1:
                return 90;
            case 2:
                return 120;
            case 3:
                return 155;
            default:
                return 190;
        }
    }

    public static boolean playTap(@Nullable Context context, int level) {
        // Without a context, preferences cannot be read, so the fixed id 10_012 is used.
        int effectId = context == null ? 10_012 : KeyboardPreferences.getInstance(context).getRichTapPrebakedEffectId();
        return playEffect(context, level, effectId);
    }

    public static boolean playEffect(@Nullable Context context, int level, int effectId) {
        init(context);
        if (!initialized || !supported) {
            Logger.tag(TAG).info("RichTap unavailable, fallback to system vibrator. initialized=" + initialized + ", supported=" + supported + ", level=" + level + ", effectId=" + effectId);
            return false;
        }
        try {
            int amplitude = amplitudeForLevel(level);
            RichTapUtils.getInstance().playExtPrebaked(effectId, amplitude);
            Logger.tag(TAG).info("play RichTap keyboard tap. level=" + level + ", amplitude=" + amplitude + ", effectId=" + effectId + ", keepSystemFallback=false");
            return true;
        } catch (Throwable e) {
            supported = false;
            Logger.tag(TAG).warn("play RichTap failed, fallback to system vibrator. level=" + level + ", effectId=" + effectId + ", error=" + e);
            return false;
        }
    }

    /**
     * Quits the SDK and clears both flags, so a later init performs setup again.
     */
    public static void release() {
        if (!initialized) {
            return;
        }
        try {
            RichTapUtils.getInstance().quit();
        } catch (Throwable ignored) {
        }
        initialized = false;
        supported = false;
    }
}
