/*
 * Fits the bitmap inside the view at the smaller of the two axis scales, so the whole picture
 * shows, centred with empty bands. A frame of the requested crop size, converted to view pixels,
 * is placed at the picture's centre. imageRect, the frame and the drawable bounds all derive from
 * the bitmap and the view size, so layoutImage has to run again whenever either changes;
 * setDrawable and onSizeChanged both call it. Drags move the frame without resizing it and keep it
 * inside the picture. getCropImage maps the frame back to bitmap pixels using the inverse scale.
 */
package com.ralvera.ime.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame on it that the finger moves;
 * getCropImage gives the part of the picture inside the frame.
 */
public class CropImageView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Drawable drawable;
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private int frameWidth;
    private int frameHeight;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    /**
     * The picture and the crop frame's size in picture pixels.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        // The drawable has to be a BitmapDrawable, because the cast throws ClassCastException for
        // any other type.
        this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        this.frameWidth = cropWidth;
        this.frameHeight = cropHeight;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // Nothing is placed before the view has a size; onSizeChanged repeats the layout once it
        // does. Each layout also puts the frame back in the centre, so any dragged position is
        // lost.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000x500 bitmap in a 400x400 view gives min(0.4, 0.8) = 0.4, so the picture
        // is 400x200 and its top edge is at y = 100.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The frame is capped to the picture's size. For example, a 500x600 crop at scale 0.4
        // would be 200x240, and the 240 is cut down to 200.
        float fw = Math.min(frameWidth * scale, w);
        float fh = Math.min(frameHeight * scale, h);
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        drawable.setBounds((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.draw(canvas);
        // The picture outside the frame is shaded with four rectangles: full-width bands above and
        // below the frame, then the strips to its left and right that span only the frame's
        // height. This way no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each step is clamped between the room to the left or top (zero or negative) and
                // the room to the right or bottom, so the frame never leaves imageRect. For
                // example, if the frame is 10 px from the right edge and the finger moves 30 px
                // right, dx is 10.
                float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The picture's pixels inside the crop frame; null before a picture is set.
     */
    public Bitmap getCropImage() {
        if (bitmap == null) {
            return null;
        }
        // This undoes the fit scale (for example 1000 / 400 = 2.5). One factor serves both axes
        // because the fit keeps the aspect ratio.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect src = new Rect((int) ((frame.left - imageRect.left) * scale), (int) ((frame.top - imageRect.top) * scale),
                (int) ((frame.right - imageRect.left) * scale), (int) ((frame.bottom - imageRect.top) * scale));
        // The intersect trims any rounding overshoot to the bitmap's area. The Math.max calls keep
        // the width and height at least 1, as createBitmap needs.
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, src.left, src.top, Math.max(1, src.width()), Math.max(1, src.height()));
    }
}
