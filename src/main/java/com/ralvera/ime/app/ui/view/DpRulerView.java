/*
 * Draws a horizontal ruler graduated in dp: an axis line, one tick per dp, longer ticks every 5
 * and 10 dp, and a label turned to run downward at every tenth tick. The constructor reads density
 * and scaledDensity before initPaints, because the stroke widths and text size are derived from
 * them. onMeasure makes the view tall enough for the longest label once it is rotated upright.
 * onDraw recomputes the tick count from the current width on each pass.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import compat.ColorUtils;

public class DpRulerView extends View {

    /**
     * Tick lengths, step, gap and top padding are in dp and go through dpToPx. The label size is
     * in sp and uses scaledDensity.
     */
    private static final float MAJOR_TICK_LENGTH_DP = 14f;
    private static final float MIDDLE_TICK_LENGTH_DP = 11f;
    private static final float MINOR_TICK_LENGTH_DP = 8f;
    private static final float TICK_STEP_DP = 1f;
    private static final float LABEL_GAP_DP = 4f;
    private static final float RULER_TOP_PADDING_DP = 34f;
    private static final float MIN_LABEL_TEXT_SIZE_SP = 7f;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both are final and set in the constructor before initPaints runs, since dpToPx reads
     * density.
     */
    private final float density;
    private final float scaledDensity;

    public DpRulerView(Context context) {
        this(context, null);
    }

    /**
     * Scales only the alpha channel. An opaque color at 0.80 becomes alpha round(255 × 0.80) =
     * 204, with the RGB values kept.
     */
    private static int withAlpha(int color, float alpha) {
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    private float dpToPx(float dp) {
        return dp * density;
    }

    /**
     * Moves the origin to the tick and rotates it 90° clockwise, so the text runs downward from
     * the baseline point. The y offset −(ascent + descent) / 2 centers the glyphs on the tick
     * line: with ascent −10 and descent 3 it is 3.5.
     */
    private void drawRotatedText(Canvas canvas, String text, float centerX, float baselineY) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textCenterOffset = -(fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.save();
        canvas.translate(centerX, baselineY);
        canvas.rotate(90f);
        canvas.drawText(text, 0f, textCenterOffset, textPaint);
        canvas.restore();
    }

    /**
     * The colors come from the theme's textColorPrimary, or black if it does not resolve. The axis
     * and the major and middle ticks use 80% of its alpha, and the minor ticks 65%. The labels use
     * the full color.
     */
    private void initPaints(Context context) {
        int baseTextColor = resolveThemeColor(context, android.R.attr.textColorPrimary, Color.BLACK);
        int axisColor = withAlpha(baseTextColor, 0.80f);
        int tickColor = withAlpha(baseTextColor, 0.65f);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(dpToPx(0.9f));
        majorTickPaint.setColor(axisColor);
        majorTickPaint.setStrokeWidth(dpToPx(0.8f));
        minorTickPaint.setColor(tickColor);
        minorTickPaint.setStrokeWidth(dpToPx(0.45f));
        textPaint.setColor(baseTextColor);
        textPaint.setTextSize(MIN_LABEL_TEXT_SIZE_SP * scaledDensity);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public DpRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        initPaints(context);
    }

    /**
     * A non-zero resourceId means the attribute points to a color resource, which is loaded
     * through ColorUtils. Otherwise the attribute's raw data is used as the color.
     */
    private static int resolveThemeColor(Context context, int attr, int fallback) {
        TypedValue typedValue = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(attr, typedValue, true);
        if (!resolved) {
            return fallback;
        }
        if (typedValue.resourceId != 0) {
            return ColorUtils.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int leftPadding = getPaddingLeft();
        int rightLimit = getWidth() - getPaddingRight();
        // Nothing is drawn when the horizontal padding leaves no width.
        if (rightLimit <= leftPadding) {
            return;
        }

        // The axis sits 34 dp below the top padding, and the ticks and labels hang below it.
        float axisY = getPaddingTop() + dpToPx(RULER_TOP_PADDING_DP);
        canvas.drawLine(leftPadding, axisY, rightLimit, axisY, axisPaint);

        float stepPx = dpToPx(TICK_STEP_DP);
        // At density 2, a content width of 480 px with a 2 px step gives 240. The loop runs from 0
        // to 240 inclusive, so 241 ticks are drawn and the last sits at 240 dp.
        int tickCount = (int) Math.floor((rightLimit - leftPadding) / stepPx);
        float majorTickHeight = dpToPx(MAJOR_TICK_LENGTH_DP);
        float middleTickHeight = dpToPx(MIDDLE_TICK_LENGTH_DP);
        float minorTickHeight = dpToPx(MINOR_TICK_LENGTH_DP);
        float labelBaselineY = axisY + majorTickHeight + dpToPx(LABEL_GAP_DP);

        for (int i = 0; i <= tickCount; i++) {
            float x = leftPadding + i * stepPx;
            // Ticks 0, 10, 20 are major, 5, 15 are middle, and all others are minor. Middle ticks
            // share majorTickPaint but are 11 dp long instead of 14.
            boolean isMajor = i % 10 == 0;
            boolean isMiddle = !isMajor && i % 5 == 0;

            if (isMajor) {
                canvas.drawLine(x, axisY, x, axisY + majorTickHeight, majorTickPaint);
            } else if (isMiddle) {
                canvas.drawLine(x, axisY, x, axisY + middleTickHeight, majorTickPaint);
            } else {
                canvas.drawLine(x, axisY, x, axisY + minorTickHeight, minorTickPaint);
            }

            if (isMajor) {
                // The label is the tick index, which equals its distance in dp from the left
                // padding, e.g. "30dp".
                drawRotatedText(canvas, (i) + "dp", x, labelBaselineY);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for 240 dp of width unless the width spec says otherwise.
        int targetWidth = resolveSize((int) dpToPx(240f), widthMeasureSpec);
        float stepPx = dpToPx(TICK_STEP_DP);
        // The label for the full tick count is measured as the sample. No drawn label has more
        // digits, and its horizontal width becomes vertical height once rotated.
        int tickCount = (int) Math.floor((Math.max(0, targetWidth - getPaddingLeft() - getPaddingRight())) / stepPx);
        String sampleLabel = (tickCount) + "dp";
        float labelWidth = textPaint.measureText(sampleLabel);
        float contentSize = dpToPx(RULER_TOP_PADDING_DP)
                + dpToPx(MAJOR_TICK_LENGTH_DP)
                + dpToPx(LABEL_GAP_DP)
                + labelWidth;
        int contentHeight = (int) Math.ceil(getPaddingTop() + contentSize + getPaddingBottom());
        // The height never drops below 120 dp before the height spec is applied.
        int minHeight = (int) dpToPx(120f);
        int targetHeight = Math.max(contentHeight, minHeight);
        setMeasuredDimension(targetWidth, resolveSize(targetHeight, heightMeasureSpec));
    }
}
