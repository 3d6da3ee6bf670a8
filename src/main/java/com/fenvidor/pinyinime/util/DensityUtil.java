package com.fenvidor.pinyinime.util;

import android.content.Context;

/**
 * dp to pixels for the current screen density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dipToPx(Context context, int dip) {
        return dpToPx(context, (float) dip);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
