package com.ralvera.ime;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application of the oldest keyboard version; it holds the Uyghur font its views draw with.
 */
public class NurImeAplication extends Application {
    /**
     * The UKIJ Basma font from the assets, or the system font when the package has none.
     */
    public static Typeface basmaTypeface = Typeface.DEFAULT;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            basmaTypeface = Typeface.createFromAsset(getAssets(), "font/UKIJBasma.ttf");
        } catch (RuntimeException e) {
            basmaTypeface = Typeface.DEFAULT;
        }
    }
}
