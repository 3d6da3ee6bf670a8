// Stand-in for BlurView (eightbitlab.com.blurview, Dimezis/BlurView): draws, under its children, the
// part of its BlurTarget that lies behind it, scaled down, box-blurred and scaled up again.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final int DOWNSAMPLE = 8;
    private static boolean drawingTarget;

    private BlurTarget target;
    private float blurRadius = 16f;
    private boolean blurEnabled = true;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(BlurTarget target) {
        this.target = target;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingTarget) {
            // This view lies inside the target being captured: it is left out of the capture.
            return;
        }
        // The blur is redone only when this view draws; unlike BlurView, which updates it as its
        // target draws, changes behind show only after this view is invalidated.
        if (blurEnabled && target != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap blurred = capture(target, this, blurRadius);
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        super.draw(canvas);
    }

    /** The part of source behind view, at 1/8 size, box-blurred by about radius pixels. */
    static Bitmap capture(android.view.View source, android.view.View view, float radius) {
        int[] sourcePos = new int[2];
        int[] viewPos = new int[2];
        source.getLocationInWindow(sourcePos);
        view.getLocationInWindow(viewPos);
        int w = Math.max(1, view.getWidth() / DOWNSAMPLE);
        int h = Math.max(1, view.getHeight() / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        canvas.translate(sourcePos[0] - viewPos[0], sourcePos[1] - viewPos[1]);
        drawingTarget = true;
        try {
            source.draw(canvas);
        } finally {
            drawingTarget = false;
        }
        boxBlur(bitmap, Math.max(1, Math.round(radius / DOWNSAMPLE)));
        return bitmap;
    }

    /**
     * The real BlurView blurs with RenderScript or RenderEffect, not with this CPU box blur.
     */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int c = pixels[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
