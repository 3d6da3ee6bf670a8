// Part of the CameraX stand-in (camera-core is not served, and there is no camera device here):
// the picture the stand-in camera sees.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Size;

/**
 * A plain sheet of paper with one line of dark text across its middle.
 */
final class StandInFrame {

    /** Used when a use case sets no target resolution. */
    static final Size DEFAULT_SIZE = new Size(1080, 1920);

    private StandInFrame() {
    }

    static Bitmap draw(Size size) {
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(236, 234, 226));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(33, 33, 33));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(size.getWidth(), size.getHeight()) / 14f);
        canvas.drawText("Stand-in camera picture", size.getWidth() / 2f, size.getHeight() / 2f, paint);
        return bitmap;
    }
}
