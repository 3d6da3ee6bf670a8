/*
 * Draws a fixed two-row preview of letter keys so that key size, font, colors and margins can be
 * seen together. The same geometry fields drive both onMeasure's desired size and onDraw's key
 * positions. Setters that change geometry therefore request a layout as well as a redraw, while
 * appearance-only setters just redraw. Each key background is either a drawable stretched to the
 * key bounds or a rounded rectangle filled with a paint. The font comes from KeyboardPreferences
 * through FontCache, with Typeface.DEFAULT as the fallback.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.util.FontCache;

import app.dialog.DrawableLoader;

public class LetterSizePreviewView extends View {

    private Paint keyBackgroundPaint;
    private Paint textPaint;
    private RectF keyRect;

    private Drawable keyBackgroundDrawable;
    private Typeface typeface;

    /**
     * Raw canvas pixels, with no density scaling applied.
     */
    private float keyWidth = 92;
    private float keyHeight = 140;
    private float keyHorizontalMargin = 12;
    private float keyVerticalMargin = 24;

    private float textSize = 54;
    /**
     * The static colors below are set up when the class initializes, before any instance field, so
     * these fields get the real values.
     */
    private int keyBackgroundColor = defaultKeyBackgroundColor;
    private int keyTextColor = defaultKeyTextColor;
    private float keyCornerRadius = 24;
    /**
     * keyWidth is rebuilt from the base 92 whenever the scale changes, so a later setKeyScale
     * overrides setKeyWidth.
     */
    private float keyScale = 1.0f; // مقیاس اولیه برای تنظیم عرض کلید

    /**
     * Ten entries; this row's length alone sets the desired width in onMeasure. Some entries are
     * two characters long.
     */
    private final String[] firstRowLetters = {
            "\u0686", "\u06cb", "\u06d0", "\u0631", "\u062a", "\u064a",
            "\u0626\u06c7", "\u06ad", "\u0626\u0648", "\u067e"
    };

    /**
     * Nine entries, centered horizontally under the first row.
     */
    private final String[] secondRowLetters = {
            "\u06be", "\u0633", "\u062f", "\u0626\u0627", "\u06d5", "\u0649", "\u0642",
            "\u0643", "\u0644"
    };


    private static final int defaultKeyBackgroundColor = Color.parseColor("#FFFFFF");
    private static final int defaultKeyTextColor = Color.parseColor("#131519");

    public LetterSizePreviewView(Context context) {
        super(context);
        init();
    }

    public LetterSizePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterSizePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The drawable path uses bounds truncated to int. The paint path uses keyRect instead, so
     * callers must set keyRect first.
     */
    private void drawKey(Canvas canvas, float left, float top, float right, float bottom) {
        if (keyBackgroundDrawable != null) {
            keyBackgroundDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            keyBackgroundDrawable.draw(canvas);
        } else {
            canvas.drawRoundRect(keyRect, keyCornerRadius, keyCornerRadius, keyBackgroundPaint);
        }
    }

    /**
     * The paints are created before updateTypeface because that method sets the typeface on
     * textPaint.
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

        keyBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        keyBackgroundPaint.setColor(keyBackgroundColor);
        keyBackgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(keyTextColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // بارگذاری فونت
        updateTypeface();

        keyRect = new RectF();
        // هماهنگی keyWidth با مقیاس اولیه
        keyWidth = 92 * keyScale;
    }

    // Loads the selected key font, "0" meaning the built-in one
    public void updateTypeface() {
        // Public so that callers can reload the font after the preference changes. It redraws
        // without re-measuring, since the size depends only on geometry.
        String keyFontFace = KeyboardPreferences.getInstance(getContext()).getCurrentFontFaceId();
        if ("0".equals(keyFontFace)) {
            typeface = FontCache.getKeyTypeface(getContext());
        } else {
            typeface = FontCache.getStorageTypeface(getContext(), keyFontFace);
        }
        // اطمینان از وجود Typeface برای جلوگیری از متن نامرئی
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // رسم ردیف اول
        for (int i = 0; i < firstRowLetters.length; i++) {
            // Example with width 92 and margin 12: key 0 spans 12–104 and key 1 spans 116–208.
            float startX = i * (keyWidth + keyHorizontalMargin) + keyHorizontalMargin;
            float startY = keyVerticalMargin;
            float endX = startX + keyWidth;
            float endY = startY + keyHeight;

            keyRect.set(startX, startY, endX, endY);
            drawKey(canvas, startX, startY, endX, endY);

            // drawText takes a baseline, so a quarter of the text size is added below the key's
            // center. Example: top 24, height 140 and size 54 give 24 + 70 + 13.5 = 107.5.
            float textY = startY + keyHeight / 2 + textPaint.getTextSize() / 4;
            canvas.drawText(firstRowLetters[i], startX + keyWidth / 2, textY, textPaint);
        }

        // رسم ردیف دوم
        float secondRowStartX = (getWidth() - (secondRowLetters.length * keyWidth + (secondRowLetters.length - 1) * keyHorizontalMargin)) / 2;
        // The start X centers nine keys and eight gaps in the view's width. Example: 9 * 92 + 8 *
        // 12 = 924, so a width of 1052 starts at 64.
        for (int i = 0; i < secondRowLetters.length; i++) {
            float startX = secondRowStartX + i * (keyWidth + keyHorizontalMargin);
            // The second row sits one margin below the first: 2 * 24 + 140 = 188.
            float startY = keyVerticalMargin * 2 + keyHeight;
            float endX = startX + keyWidth;
            float endY = startY + keyHeight;

            keyRect.set(startX, startY, endX, endY);
            drawKey(canvas, startX, startY, endX, endY);

            float textY = startY + keyHeight / 2 + textPaint.getTextSize() / 4;
            canvas.drawText(secondRowLetters[i], startX + keyWidth / 2, textY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With defaults: width 10 * (92 + 12) + 12 = 1052, height 2 * (140 + 24) + 24 = 352.
        int desiredWidth = (int) (firstRowLetters.length * (keyWidth + keyHorizontalMargin) + keyHorizontalMargin);
        int desiredHeight = (int) (2 * (keyHeight + keyVerticalMargin) + keyVerticalMargin);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // EXACTLY uses the parent's size, AT_MOST caps the desired size, and UNSPECIFIED uses the
        // desired size unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredWidth, widthSize);
        } else {
            width = desiredWidth;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    // Setters for properties
    public void setKeyWidth(float width) {
        // Desired size depends on key width, so a layout is requested along with the redraw.
        this.keyWidth = width;
        invalidate();
        requestLayout();
    }

    public void setKeyHeight(float height) {
        this.keyHeight = height;
        invalidate();
        requestLayout();
    }

    /**
     * Text size doesn't affect measurement, so only a redraw is needed. The baseline offset in
     * onDraw reads it back from textPaint.
     */
    public void setTextSize(float size) {
        this.textSize = size;
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setKeyBackgroundColor(int color) {
        this.keyBackgroundColor = color;
        keyBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setKeyTextColor(int color) {
        this.keyTextColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setKeyHorizontalMargin(float margin) {
        this.keyHorizontalMargin = margin;
        invalidate();
        requestLayout();
    }

    public void setKeyVerticalMargin(float margin) {
        this.keyVerticalMargin = margin;
        invalidate();
        requestLayout();
    }

    /**
     * Used only while no background drawable is set.
     */
    public void setKeyCornerRadius(float radius) {
        this.keyCornerRadius = radius;
        invalidate();
    }

    // تنظیم مقیاس کلید (عرض)
    public void setKeyScale(float scale) {
        // Replaces any width set by setKeyWidth with 92 times the scale.
        this.keyScale = scale;
        this.keyWidth = 92 * scale; // همگام‌سازی عرض پایه
        invalidate();
        requestLayout();
    }

    public void setKeyBackgroundDrawable(Drawable drawable) {
        // Passing null returns keys to the painted rounded rectangle.
        this.keyBackgroundDrawable = drawable;
        invalidate();
    }

    public void setKeyBackgroundDrawableRes(int resId) {
        // If the loader yields null, the keys fall back to the painted rounded rectangle.
        Drawable drawable = DrawableLoader.getDrawable(getContext(), resId);
        setKeyBackgroundDrawable(drawable);
    }
}
