package com.ralvera.ime.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.R;

/**
 * Compares two images of the same scene: the before image is shown left of a vertical divider
 * and the after image right of it. Dragging moves the divider; in after-only mode the whole view
 * shows the after image and no divider. Both images are scaled to cover the view, centred.
 */
public class BeforeAfterImageView extends View {

    private Drawable beforeDrawable;
    private Drawable afterDrawable;
    /** Divider position as a fraction of the width, 0 (left edge) to 1 (right edge). */
    private float splitProgress = 0.5f;
    private boolean afterOnlyMode;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator splitAnimator;
    private boolean dragging;

    public BeforeAfterImageView(Context context) {
        this(context, null);
    }

    public BeforeAfterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BeforeAfterImageView);
        beforeDrawable = a.getDrawable(R.styleable.BeforeAfterImageView_beforeImage);
        afterDrawable = a.getDrawable(R.styleable.BeforeAfterImageView_afterImage);
        dividerPaint.setColor(a.getColor(R.styleable.BeforeAfterImageView_dividerColor, Color.WHITE));
        dividerPaint.setStrokeWidth(a.getDimension(R.styleable.BeforeAfterImageView_dividerWidth, 2 * density));
        splitProgress = clamp(a.getFloat(R.styleable.BeforeAfterImageView_splitProgress, 0.5f));
        a.recycle();
    }

    public void setBeforeDrawable(Drawable drawable) {
        beforeDrawable = drawable;
        invalidate();
    }

    public void setAfterDrawable(Drawable drawable) {
        afterDrawable = drawable;
        invalidate();
    }

    public void setAfterOnlyMode(boolean afterOnly) {
        afterOnlyMode = afterOnly;
        invalidate();
    }

    public void setSplitProgress(float progress) {
        cancelSplitAnimation();
        splitProgress = clamp(progress);
        invalidate();
    }

    public void animateSplitTo(float target) {
        animateSplitToThen(target, null);
    }

    /**
     * Slides the divider to target over 300 ms, then runs end (if given). A new animation or a
     * drag cancels the running one, and its end action does not run.
     */
    public void animateSplitToThen(float target, Runnable end) {
        cancelSplitAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(splitProgress, clamp(target));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            splitProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (splitAnimator == animation) splitAnimator = null;
                if (!cancelled && end != null) end.run();
            }
        });
        splitAnimator = animator;
        animator.start();
    }

    private void cancelSplitAnimation() {
        if (splitAnimator != null) {
            ValueAnimator running = splitAnimator;
            splitAnimator = null;
            running.cancel();
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        if (afterOnlyMode) {
            drawCover(canvas, afterDrawable, 0, w, h);
            return;
        }
        int splitX = Math.round(w * splitProgress);
        drawCover(canvas, beforeDrawable, 0, splitX, h);
        drawCover(canvas, afterDrawable, splitX, w, h);
        canvas.drawLine(splitX, 0, splitX, h, dividerPaint);
    }

    /**
     * Draws the drawable scaled to cover the whole view, clipped to the columns [left, right).
     */
    private void drawCover(Canvas canvas, Drawable drawable, int left, int right, int h) {
        if (drawable == null || right <= left) return;
        int w = getWidth();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        Rect bounds;
        if (dw <= 0 || dh <= 0) {
            bounds = new Rect(0, 0, w, h);
        } else {
            float scale = Math.max(w / (float) dw, h / (float) dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int x = (w - sw) / 2;
            int y = (h - sh) / 2;
            bounds = new Rect(x, y, x + sw, y + sh);
        }
        canvas.save();
        canvas.clipRect(left, 0, right, h);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * A horizontal drag moves the divider; a tap without movement is a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (afterOnlyMode || getWidth() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setSplitProgress(event.getX() / getWidth());
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) performClick();
                return true;
            default:
                return true;
        }
    }
}
