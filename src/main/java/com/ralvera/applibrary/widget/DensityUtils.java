package com.ralvera.applibrary.widget;

import android.content.Context;

public class DensityUtils {

    /**
     * dp in pixels, rounded to the nearest pixel.
     */
    public static int dipToPix(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
