/*
 * Draws three filled rings from a single animator value: startRippleAnimation runs a linear 0-to-1
 * cycle that repeats until stopRippleAnimation. Each update stores the value and redraws. onDraw
 * offsets each ring's phase, so that ring grows outward while fading.
 */
package com.ralvera.ime.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from the middle and fade, over and over while the ripple runs (shown while
 * the voice input listens).
 */
public class RippleAnimationView extends View {

    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // Only the colour's RGB lasts; onDraw replaces the alpha for each ring.
        paint.setColor(0xFF3F8CFF);
    }

    public boolean isRippleRunning() {
        return animator != null && animator.isRunning();
    }

    public void startRippleAnimation() {
        // Starting again while running is ignored, so two animators never drive progress at once.
        if (isRippleRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // Dropping the animator makes isRippleRunning false, so the redraw below clears the
            // rings.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isRippleRunning()) {
            return;
        }
        // Rings stop at the edge of the smaller side.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart: at progress 0.5 they sit at 0.5, 0.833 and
            // 0.167.
            float f = (progress + (float) i / RINGS) % 1f;
            // Larger rings are fainter; at f 0.833 the alpha is 42.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, paint);
        }
    }
}
