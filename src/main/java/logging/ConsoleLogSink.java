/*
 * Draws an emoji string with the system font onto a bitmap sized to the text and returns it as a
 * Drawable.
 */
package logging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 系统 emoji 绘制：用系统字体把 emoji 文字画成图片，交给 EmojiManager 与键盘 emoji 面板使用。
 */
public class ConsoleLogSink implements emoji.EmojiRenderer {

    /** 绘制字号（sp） */
    private static final float TEXT_SIZE_SP = 28f;

    /**
     * 把一个 emoji 字符串画成 Drawable，尺寸与文字实际大小一致。
     */
    public Drawable render(String emoji, Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The size is converted from 28 sp to pixels with the display metrics, so the bitmap grows
        // with the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Both sizes are rounded up and kept at least 1, so an empty string still gives a valid
        // 1×1 bitmap instead of a failed createBitmap.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(emoji)));
        int height = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ascent is negative, so drawing at y = -ascent puts the baseline where the top of the
        // text meets the top of the bitmap.
        new Canvas(bitmap).drawText(emoji, 0, -fm.ascent, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
