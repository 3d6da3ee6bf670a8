package com.ralvera.ime.App.Utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and px conversions, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dip) {
        return dp2px(context, dip);
    }

    /**
     * With the system's display density, for callers without a context.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
