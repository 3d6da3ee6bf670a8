package util;

import android.content.res.Resources;

/**
 * dp to pixels with the system display metrics, for code that has no Context at hand.
 */
public final class Dimens {
    private Dimens() {
    }

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
