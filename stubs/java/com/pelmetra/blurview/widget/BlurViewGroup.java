// Stand-in for the blur library's BlurViewGroup (com.pelmetra.blurview.widget): a FrameLayout that
// draws, under its children, the window content behind it blurred (the same capture as the BlurView
// stand-in, taken from the root view).
package com.pelmetra.blurview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurViewGroup extends FrameLayout {

    private static final int DOWNSAMPLE = 8;
    private static boolean capturing;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurViewGroup(Context context) {
        this(context, null);
    }

    public BlurViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return;
        }
        if (getWidth() > 0 && getHeight() > 0 && getRootView() != this) {
            int[] rootPos = new int[2];
            int[] pos = new int[2];
            getRootView().getLocationInWindow(rootPos);
            getLocationInWindow(pos);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / DOWNSAMPLE),
                    Math.max(1, getHeight() / DOWNSAMPLE), Bitmap.Config.ARGB_8888);
            Canvas capture = new Canvas(bitmap);
            capture.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            capture.translate(rootPos[0] - pos[0], rootPos[1] - pos[1]);
            capturing = true;
            try {
                getRootView().draw(capture);
            } finally {
                capturing = false;
            }
            // Scaling the 1/8 capture back up with filtering gives the soft, blurred look.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        super.draw(canvas);
    }
}
