/*
 * Draws its text twice, clipped at a vertical line placed at progress percent of the view's width.
 * The part left of the line uses the completed color and the rest the uncompleted color. initAttrs
 * copies the text paint into two paints and reads progress and colors from XML, and onDraw
 * positions the text itself using the cached gravity. Each setter updates state and redraws.
 */
package com.ralvera.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvera.lib_common.R;

public class ProgressTextView extends AppCompatTextView {
    private Paint completedPaint;
    private Paint uncompletedPaint;
    /**
     * The XML value is stored without clamping; only setProgress clamps.
     */
    private int progress = 0; // Progress as a percentage (0 to 100)
    private int completedTextColor = Color.BLACK; // Default color for completed text
    private int uncompletedTextColor = Color.GRAY; // Default color for uncompleted text
    /**
     * Read once during construction, so a later setGravity does not move the drawn text.
     */
    private int gravity; // Text alignment

    public ProgressTextView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        uncompletedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The copies take the text size and typeface the view has at this moment.
        completedPaint.set(getPaint());
        uncompletedPaint.set(getPaint());

        // Attribute initialization
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressTextView, defStyleAttr, 0);

        progress = attributes.getInt(R.styleable.ProgressTextView_progress, 0);
        // The default is the current text color, which must be read before the text color is set
        // to transparent below.
        completedTextColor = attributes.getColor(R.styleable.ProgressTextView_completedTextColor, getCurrentTextColor());
        uncompletedTextColor = attributes.getColor(R.styleable.ProgressTextView_uncompletedTextColor, Color.GRAY);

        completedPaint.setColor(completedTextColor);
        uncompletedPaint.setColor(uncompletedTextColor);

        attributes.recycle();

        // Fetch text alignment
        this.gravity = getGravity();

        // Reset superclass color
        setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return; // Early exit for empty text
        }

        final String textString = text.toString();
        final TextPaint textPaint = getPaint();
        // The whole text is measured and drawn as a single line.
        final float textWidth = textPaint.measureText(textString);
        float textX = getPaddingLeft();

        // Adjust based on alignment
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            // Centers within the padded width: width 300, paddings 10 and text width 80 give 10 +
            // (300-20-80)/2 = 110.
            textX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - textWidth) / 2.0f;
        } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            textX = getWidth() - getPaddingRight() - textWidth;
        }

        // Ascent is negative, so height 100, ascent -30 and descent 8 give (100-8+30)/2 = 61.
        final float baselineY = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2.0f;
        // Measured over the full width, ignoring padding and text position: progress 50 at width
        // 300 splits at x 150.
        final float progressXPos = getWidth() * (progress / 100.0f);

        // Draw completed part
        canvas.save();
        // save and restore keep this clip from limiting the second draw.
        canvas.clipRect(0, 0, progressXPos, getHeight());
        canvas.drawText(textString, textX, baselineY, completedPaint);
        canvas.restore();

        // Draw uncompleted part
        canvas.save();
        canvas.clipRect(progressXPos, 0, getWidth(), getHeight());
        canvas.drawText(textString, textX, baselineY, uncompletedPaint);
        canvas.restore();
    }

    /**
     * The stored field is not read by drawing; onDraw uses only the paint.
     */
    public void setCompletedTextColor(int color) {
        this.completedTextColor = color;
        completedPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress)); // Ensure progress is between 0 and 100
        invalidate();
    }

    public void setUncompletedTextColor(int color) {
        this.uncompletedTextColor = color;
        uncompletedPaint.setColor(color);
        invalidate();
    }
}
