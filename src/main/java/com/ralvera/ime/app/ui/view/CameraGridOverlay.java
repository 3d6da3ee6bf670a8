/*
 * Draws a rule-of-thirds grid: two vertical and two horizontal lines, scaled to whatever size the
 * view is given.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rule-of-thirds grid drawn over the camera preview: two vertical and two horizontal lines.
 */
public class CameraGridOverlay extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraGridOverlay(Context context) {
        this(context, null);
    }

    public CameraGridOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x66 is 102 of 255, so the lines are white at about 40% opacity.
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        // The density factor makes the stroke one dp wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // i = 1 and 2 give the thirds. For a width of 900 px, the vertical lines fall at x = 300
        // and x = 600.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
        }
    }
}
