/*
 * Keeps one encoded image with its id, decodes it to a Bitmap on first use, and reuses that bitmap
 * for later calls and for each Drawable made from it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class SkinImage {
    private short code;
    private int id;
    private byte[] data;
    private Bitmap bitmap; // 缓存解码后的Bitmap

    public SkinImage(short code, int id, byte[] data) {
        this.code = code;
        this.id = id;
        this.data = data;
    }

    /**
     * 获取解码后的Bitmap图片（使用缓存避免重复解码）
     * @return Bitmap对象，如果解码失败则返回null
     */
    public Bitmap getBitmap() {
        // 如果已经解码过，直接返回缓存
        if (bitmap != null) {
            return bitmap;
        }

        // 解码Bitmap并缓存
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * 获取图片资源ID
     * @return 图片ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取可用于Android View的Drawable图片
     * @param context Context上下文，用于创建Drawable
     * @return Drawable对象，如果获取失败则返回null
     */
    public Drawable getDrawable(Context context) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // A new BitmapDrawable is made on each call, but all of them share the one cached
            // Bitmap.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }
}
