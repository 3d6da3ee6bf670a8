/*
 * Reads the current display size in pixels from the context's resources; both values follow the
 * current orientation and configuration.
 */
package app.media;

import android.content.Context;

/**
 * 功能：屏幕尺寸工具类
 */
public abstract class DisplayUtil {

    /**
     * 屏幕宽度（像素，随横竖屏变化）。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素，随横竖屏变化）。
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
