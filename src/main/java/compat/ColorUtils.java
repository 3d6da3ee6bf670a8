/*
 * Static helpers that forward resource and permission lookups to ContextCompat or the Context,
 * with no state of their own.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源读取工具：颜色、图片、字符串与权限检查，兼容各系统版本（交给 ContextCompat）。
 */
public final class ColorUtils {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ColorUtils() {
    }

    /**
     * 读取颜色资源，返回 ARGB 颜色值（随当前主题/夜间模式变化）。
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static String getString(Context context, int stringRes) {
        // The string comes in the language of the context's current configuration.
        return context.getString(stringRes);
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
