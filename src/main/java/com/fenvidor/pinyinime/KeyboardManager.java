/*
 * Holds the screen size and the keyboard height derived from it as one shared instance.
 * onConfigurationChanged must run before the getters, which return 0 until then.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Sizes of the keyboard for the current screen, in pixels.
 */
public class KeyboardManager {
    private static final float HEIGHT_PORTRAIT = 0.32f;
    private static final float HEIGHT_LANDSCAPE = 0.46f;
    private static final int ROWS = 4;

    private static KeyboardManager instance;
    private int screenWidth;
    private int screenHeight;
    private int skbHeight;

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        if (instance == null) {
            instance = new KeyboardManager();
        }
        return instance;
    }

    public void onConfigurationChanged(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Example: portrait, 2000 px high gives 2000 * 0.32 = 640 px, and getKeyHeight then
        // returns 160 for each row.
        skbHeight = (int) (screenHeight * (landscape ? HEIGHT_LANDSCAPE : HEIGHT_PORTRAIT));
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getSkbWidth() {
        return screenWidth;
    }

    public int getSkbHeight() {
        return skbHeight;
    }

    public int getKeyHeight() {
        // Integer division drops the remainder, so the four rows together can be up to 3 px
        // shorter than skbHeight.
        return skbHeight / ROWS;
    }
}
