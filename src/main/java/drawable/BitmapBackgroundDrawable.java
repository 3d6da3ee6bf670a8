/*
 * Draws the bitmap through a matrix rebuilt from the current bounds on each draw, so a bounds
 * change needs no extra work. Alpha and colour filter are kept on the shared filtering paint, and
 * each change requests a redraw.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 背景图 Drawable：图片按比例缩放铺满整个区域（居中裁切、顶部对齐），
 * 区域变高时图片随之放大，不会被拉伸变形。
 */
public class BitmapBackgroundDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public BitmapBackgroundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bitmap == null || bounds.isEmpty()) return;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // 取宽、高缩放比中较大者，保证铺满；水平居中，顶部对齐
        float scale = Math.max(bounds.width() / (float) bw, bounds.height() / (float) bh);
        float dx = bounds.left + (bounds.width() - bw * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, bounds.top);
        canvas.save();
        // The scaled image usually overflows the bounds, so it is clipped; save and restore keep
        // the clip from reaching later drawing.
        canvas.clipRect(bounds);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap may have transparent pixels and setAlpha can
        // fade it.
        return PixelFormat.TRANSLUCENT;
    }
}
