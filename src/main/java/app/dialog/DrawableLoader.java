/*
 * Resolves a drawable resource ID by asking SkinManager for the context's current skin on every
 * call and letting that skin load it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 图像加载工具类
 */
public abstract class DrawableLoader {
    /**
     * 从当前皮肤中获取图像
     *
     * @param resId 图像资源ID
     * @return 图像
     */
    public static Drawable getDrawable(Context context, int resId) {
        return SkinManager.getInstance(context).getCurrentSkin().loadDrawable(context, resId);
    }

}
