/*
 * Draws a pill-shaped track, a filled bar up to the current position and a round thumb at the
 * bar's end, and moves that position while a finger drags. Touch moves pass x to updateProgress,
 * which clamps it into 0 to max and triggers onDraw.
 */
package com.ralvera.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 这是一个自定义SeekBar滚动条
 *
 */
public class CustomDurationSeekBar extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    /**
     * Kept as a float between 0 and max, so dragging gives fractional positions rather than whole
     * steps.
     */
    private float progress = 0;
    private float max = 4;
    /**
     * Pixel inset on each side of the track, also used as the thumb radius, so the thumb at either
     * end stays inside the view.
     */
    private float padding = 12;
    private boolean dragging = false;

    public CustomDurationSeekBar(Context context) {
        super(context);
        initPaints();
    }

    public CustomDurationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#F5F5F5"));
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.BLACK);
        progressPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(4);
    }

    /**
     * Maps x linearly across the inner width. With width 224, totalWidth is 200 and x 112 gives
     * (112-12)*4/200 = 2.0; touches past either edge clamp to 0 or max.
     */
    private void updateProgress(float x) {
        float totalWidth = getWidth() - 2 * padding;
        float newProgress = (x - padding) * max / totalWidth;
        progress = Math.max(0, Math.min(max, newProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Draw track
        float trackHeight = height * 0.4f;
        RectF trackRect = new RectF(padding, (height - trackHeight) / 2,
                width - padding, (height + trackHeight) / 2);
        // A corner radius of half the track height rounds both ends into semicircles.
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, trackPaint);

        // Draw progress
        float progressWidth = (width - 2 * padding) * (progress / max);
        // Shares the track's vertical band and ends at progress/max of the inner width; progress 2
        // of 4 at width 224 ends 100 pixels in.
        RectF progressRect = new RectF(padding, (height - trackHeight) / 2,
                padding + progressWidth, (height + trackHeight) / 2);
        canvas.drawRoundRect(progressRect, trackHeight / 2, trackHeight / 2, progressPaint);

        // Draw thumb
        float thumbRadius = padding;
        float thumbX = padding + progressWidth;
        float thumbY = height / 2f;
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only starts dragging; the position first moves on ACTION_MOVE, so a tap
                // alone leaves it unchanged.
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
