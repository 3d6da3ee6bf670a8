/*
 * Captures finger strokes and draws them as a smoothed path, while recording raw points as shorts
 * for the WWHandWrite engine. Each lift or cancel closes the stroke and schedules recognition
 * after an idle delay. A new touch down cancels that, so several strokes build one character. When
 * the delay passes, recognize adds the end-of-char marker and asks the engine for candidates. It
 * reports them to the listener, then resets the path and samples together.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.wwengine.hw.WWHandWrite;

import java.util.Arrays;

import app.dialog.Skin;
import app.dialog.SkinManager;

import app.input.engine.InputEngineLoader;

import compat.ColorUtils;

import logging.Logger;

public class HandwritingPadView extends View {

    /**
     * onStrokeStart fires on every touch down. onRecognized gets a buffer of maxCandidates chars
     * filled by the engine, and the recognition time in milliseconds.
     */
    public interface HandwritingListener {
        void onRecognized(char[] buffer, long costTimeMs);

        void onStrokeStart();
    }

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * This is the last point added to the drawn path, not the last sample. It only moves once the
     * finger has moved at least 4 px.
     */
    private float lastX;
    private float lastY;

    // WW handwriting samples: x1,y1,x2,y2,... where end-of-stroke is (-1,0); end-of-char is (-1,-1).
    private short[] samples = new short[8192];
    /**
     * Counts the shorts in use, two per point or marker. ensureCapacity grows the array before
     * each write.
     */
    private int sampleCount = 0;
    /**
     * Set by the first touch down after a reset. recognize treats false as nothing drawn.
     */
    private boolean drawing = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can cancel the pending recognition.
     */
    private final Runnable idleRunnable = this::recognize;
    private long idleResetDelayMs = 500;

    private HandwritingListener listener;
    /**
     * The default is 30, and the setter maps zero or negative values back to 30.
     */
    private int maxCandidates = 30;
    /**
     * Passed to hwRecognize unchanged.
     */
    private int recognizeOption = 65535;

    public HandwritingPadView(Context context) {
        this(context, null);
    }

    public HandwritingPadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configurePaint();
        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        configurePaint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending recognition is dropped; the path and samples stay until the next reset.
        cancelIdleReset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // One Paint draws the whole path, so the color read here applies to every stroke on
            // the pad.
            paint.setColor(getStrokeColor());
            if (listener != null) {
                listener.onStrokeStart();
            }
        }
        // Stops ancestor views from taking over the gesture while writing.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelIdleReset();
                startStroke(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                addHistory(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                scheduleIdleReset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endStroke();
                invalidate();
                scheduleIdleReset();
                return true;
        }
        // Masked actions other than the four above, such as extra pointers, go to the default
        // handling.
        return super.onTouchEvent(event);
    }

    public void reset() {
        cancelIdleReset();
        sampleCount = 0;
        drawing = false;
        path.reset();
        invalidate();
    }

    public void setListener(HandwritingListener listener) {
        this.listener = listener;
    }

    public void setIdleResetDelayMs(long idleResetDelayMs) {
        // Negative delays become 0, so recognition is posted without delay.
        this.idleResetDelayMs = Math.max(0, idleResetDelayMs);
    }

    public void setMaxCandidates(int maxCandidates) {
        this.maxCandidates = maxCandidates <= 0 ? 30 : maxCandidates;
    }

    public void setRecognizeOption(int recognizeOption) {
        this.recognizeOption = recognizeOption;
    }

    private void startStroke(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        drawing = true;
        addSample(x, y);
    }

    private void addHistory(MotionEvent event) {
        int history = event.getHistorySize();
        for (int i = 0; i < history; i++) {
            addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        addPoint(event.getX(), event.getY());
    }

    /**
     * A sample is recorded for every point, but the path only grows when x or y moves by 4 px or
     * more. It draws a quadratic curve to the midpoint. For example, with last (100,100), the
     * point (102,103) adds only a sample. Then (106,100) curves to (103,100) and makes (106,100)
     * the last point.
     */
    private void addPoint(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        addSample(x, y);
    }

    /**
     * Without a preceding touch down nothing is closed. Otherwise the path is extended to the last
     * point and the end-of-stroke marker is appended.
     */
    private void endStroke() {
        if (!drawing) {
            return;
        }
        path.lineTo(lastX, lastY);
        addEndMarker();
    }

    private void addSample(float x, float y) {
        ensureCapacity(2);
        samples[sampleCount++] = toShort(x);
        samples[sampleCount++] = toShort(y);
    }

    private void addEndMarker() {
        ensureCapacity(2);
        samples[sampleCount++] = -1;
        samples[sampleCount++] = 0;
    }

    /**
     * The array grows to at least double its length. For example, length 8192 with 8192 used and 2
     * to append gives 16384.
     */
    private void ensureCapacity(int appendLength) {
        int need = sampleCount + appendLength;
        if (need <= samples.length) {
            return;
        }
        int newCap = Math.max(need, samples.length * 2);
        samples = Arrays.copyOf(samples, newCap);
    }

    /**
     * Rounds and clamps to the short range. For example, 40000.6 becomes 32767 and -3.4 becomes
     * -3.
     */
    private static short toShort(float v) {
        int iv = Math.round(v);
        if (iv > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (iv < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) iv;
    }

    private void scheduleIdleReset() {
        // Cancelling first keeps at most one recognition pending.
        cancelIdleReset();
        handler.postDelayed(idleRunnable, idleResetDelayMs);
    }

    private void cancelIdleReset() {
        handler.removeCallbacks(idleRunnable);
    }

    /**
     * Every path, including skips and failures, ends in reset, so the next stroke starts a new
     * character.
     */
    private void recognize() {
        if (!drawing || sampleCount <= 0) {
            reset();
            return;
        }
        if (!InputEngineLoader.initHandwriting(getContext())) {
            Logger.tag("HandwritingPadView").v("handwriting(offline) not initialized, skip recognize");
            reset();
            return;
        }

        // Append two shorts(-1, -1) to indicate end of char.
        short[] data = Arrays.copyOf(samples, sampleCount + 2);
        data[sampleCount] = -1;
        data[sampleCount + 1] = -1;

        // The size is at least 1 even if maxCandidates were 0.
        int size = Math.max(1, maxCandidates);
        char[] buffer = new char[size];
        long start = System.currentTimeMillis();
        try {
            WWHandWrite.hwRecognize(data, buffer, size, recognizeOption);
        } catch (Throwable e) {
            Logger.tag("HandwritingPadView").v("hwRecognize failed: " + e);
            reset();
            return;
        }
        long cost = System.currentTimeMillis() - start;
        if (listener != null) {
            listener.onRecognized(buffer, cost);
        }
        reset();
    }

    private float dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dp * dm.density;
    }

    private void configurePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(5.5f));
        paint.setColor(getStrokeColor());
    }

    /**
     * The color comes from the skin's LayoutBounds32 array at the night-mode index. A null skin or
     * style, an empty array, an out-of-range index, a 0 color or any thrown error gives the
     * main_tab_active_color resource instead.
     */
    private int getStrokeColor() {
        int fallback = ColorUtils.getColor(getContext(), R.color.main_tab_active_color);
        try {
            Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
            if (skin != null && skin.getStyle() != null) {
                int[] colors = skin.getStyle().getLayoutBounds32();
                int index = KeyboardGlobalConfig.isNightMode();
                if (colors != null && colors.length != 0 && index >= 0 && index < colors.length) {
                    int color = colors[index];
                    return color != 0 ? color : fallback;
                }
                return fallback;
            }
        } catch (Throwable ignore) {
            return fallback;
        }
        return fallback;
    }
}
