/*
 * Draws a camera-style focus square at a given point that fades and then hides.
 * startFocusAnimation places the square, marks it visible and runs an 800 ms animator. The
 * animator lowers the paint alpha and clears the visible flag when it ends, and onDraw draws only
 * while that flag is set.
 */
package com.ralvera.ime.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FocusOverlay extends View {
    private Paint paint;
    private RectF focusRect;
    /**
     * The size is in raw pixels and is not scaled by density.
     */
    private float focusSize = 80f; // 对焦框大小
    private ValueAnimator animator;
    private boolean visible = false;

    public FocusOverlay(Context context) {
        super(context);
        initPaint();
    }

    public FocusOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FocusOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        focusRect = new RectF();
    }

    public void startFocusAnimation(float x, float y) {
        // Cancelling fires the old animator's end listener, which sets visible to false. That
        // happens before visible is set to true below, so the new square still shows.
        if (animator != null) {
            animator.cancel();
        }
        
        // 设置对焦框位置
        float halfSize = focusSize / 2;
        // For x = 100, y = 200 and size 80 the square spans from (60, 160) to (140, 240).
        focusRect.set(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        visible = true;
        invalidate();

        // 启动动画
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The alpha goes from 255 at the start to (int)(255 × 0.5) = 127 at the end.
            paint.setAlpha((int) (255 * (1 - value * 0.5f))); // 渐渐变淡
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the square; the paint keeps alpha 127 until the next animation's first
                // update.
                visible = false;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible || focusRect == null) return;

        // 绘制对焦框
        canvas.drawRect(focusRect, paint);
        
        // 绘制四个角的装饰
        float cornerSize = 20f;
        float left = focusRect.left;
        float top = focusRect.top;
        float right = focusRect.right;
        float bottom = focusRect.bottom;

        // 左上角
        canvas.drawLine(left, top + cornerSize, left, top, paint);
        canvas.drawLine(left, top, left + cornerSize, top, paint);
        
        // 右上角
        canvas.drawLine(right - cornerSize, top, right, top, paint);
        canvas.drawLine(right, top, right, top + cornerSize, paint);
        
        // 左下角
        canvas.drawLine(left, bottom - cornerSize, left, bottom, paint);
        canvas.drawLine(left, bottom, left + cornerSize, bottom, paint);
        
        // 右下角
        canvas.drawLine(right - cornerSize, bottom, right, bottom, paint);
        canvas.drawLine(right, bottom - cornerSize, right, bottom, paint);
    }
}
