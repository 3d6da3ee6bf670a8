/*
 * Converts between dp, sp and pixels using the display metrics of the given context. It also reads
 * dimen resources with a dp fallback, used when the resource is missing. The fallback is converted
 * to match each reader's unit: pixels for the pixel readers, and plain dp for getDimenValue. The
 * methods at the end forward unchanged to dpToPx, spToPx or getDimensionPixelSize.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 功能：尺寸换算工具类（dp / sp / px 与 dimen 资源）
 *
 * <p>读取 dimen 资源的方法带一个 fallback，单位是 dp：资源不存在时返回它换算后的像素值。</p>
 */
public abstract class DimenUtils {

    /**
     * dp 转 px，四舍五入为整数像素。
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the density; at density 2.75, 10dp is 27.5, which rounds
        // to 28 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * px 转 dp。
     */
    public static float pxToDp(Context context, float px) {
        // Undoes the density scaling without rounding; for example, 28 px at density 2.0 is 14 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * sp 转 px（随系统字体缩放），四舍五入为整数像素。
     */
    public static int spToPx(Context context, float sp) {
        // Also scales by the user's font size setting, so the same sp can give different pixel
        // counts on the same screen.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 读取 dimen 资源的像素尺寸；资源不存在时返回 fallbackDp 换算后的像素。
     */
    public static int getDimensionPixelSize(Context context, int dimenRes, float fallbackDp) {
        try {
            // The framework rounds to whole pixels and never returns 0 for a non-zero dimension.
            return context.getResources().getDimensionPixelSize(dimenRes);
        } catch (Resources.NotFoundException e) {
            return dpToPx(context, fallbackDp);
        }
    }

    /**
     * 读取 dimen 资源的精确像素值（不取整）；资源不存在时返回 fallbackDp 换算后的像素。
     */
    public static float getDimension(Context context, int dimenRes, float fallbackDp) {
        try {
            return context.getResources().getDimension(dimenRes);
        } catch (Resources.NotFoundException e) {
            // Unlike getDimensionPixelSize, the fallback is returned unrounded, matching the exact
            // value read from the resource.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fallbackDp,
                    context.getResources().getDisplayMetrics());
        }
    }

    /**
     * 读取 dimen 资源并换算为 dp 值；资源不存在时直接返回 fallbackDp。
     */
    public static float getDimenValue(Context context, int dimenRes, float fallbackDp) {
        try {
            // The resource is read in pixels and divided back by the density, so the result is in
            // dp like the fallback.
            return pxToDp(context, context.getResources().getDimension(dimenRes));
        } catch (Resources.NotFoundException e) {
            return fallbackDp;
        }
    }

    // 调用方使用的其他写法，行为与上面相同

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Takes an sp value, not a dimen resource, and converts it with the font scale.
     */
    public static int toPixelSize(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getDimenPx(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }

    public static int getDimensionPx(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }

    public static int getDimensionPixels(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }

    public static int getPixelSize(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }

    public static int getDimen(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }

    public static int dimenPx(Context context, int dimenRes, float fallbackDp) {
        return getDimensionPixelSize(context, dimenRes, fallbackDp);
    }
}
