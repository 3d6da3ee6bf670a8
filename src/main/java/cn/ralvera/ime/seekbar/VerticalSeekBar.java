/*
 * Vertical stepped slider: a thin vertical track with one tick per integer step and a thumb at the
 * current value, with min at the top and max at the bottom because y grows downward. Touch y
 * coordinates go through calculateValue, which snaps them to the nearest step, and invalidate then
 * triggers onDraw. The listener receives the value only at ACTION_UP. onMeasure asks for a width
 * of thumbWidth and init centres the track in that width, so the ticks and thumb share the track's
 * vertical centre line, and the ticks are always drawn.
 */
package cn.ralvera.ime.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvera.ime.tools.Util;

public class VerticalSeekBar extends View {
    private final static int LINE_HEIGHT_IN_DP = 2;

    private int max;
    private int min;
    private int value;
    private int color;
    private int thumbColor;
    private int padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;

    /**
     * Left and right are fixed in init; top and bottom are recomputed in every onDraw.
     */
    private RectF mRect;

    private Bitmap thumb;
    /**
     * Default in pixels; init replaces it with 28dp in pixels, which serves as the desired width,
     * the inset at each track end and the thumb diameter.
     */
    private int thumbWidth = 28;
    private float mDownMotionY;

    public VerticalSeekBar(Context context) {
        super(context);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        init(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        init(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            setRange(1,5);
        } else {
            setValue(4);
        }
        // thumb
        thumbWidth = Util.dip2px(context, 28);

        // track line
        float height = Util.dip2px(context, LINE_HEIGHT_IN_DP);
        // Centres the line horizontally in a column thumbWidth wide; e.g. thumbWidth 56 and line
        // width 4 give left 26 and right 30.
        float left = thumbWidth/2 - height/2;
        float right = thumbWidth/2 + height/2;
        // The vertical bounds here are placeholders that onDraw overwrites.
        mRect = new RectF(
                left,
                padding,
                right,
                getHeight() - padding);
    }

    /**
     * Stores the bounds only; it neither redraws nor clamps value.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setThumb(Bitmap bitmap) {
        this.thumb = bitmap;
        invalidate();
    }

    public void setColor(int color){
        this.color = color;
        invalidate();
    }

    public void setThumbColor(int color){
        this.thumbColor = color;
        invalidate();
    }

    /**
     * Same mapping as the horizontal bar, along y: a view 440 tall with no padding, thumbWidth 40
     * and range 1 to 5 gives a 400-pixel span, so y 120 becomes 100/400 = 0.25, times 4 = 1.0,
     * which is value 2. Points above the track clamp to min and points below it clamp to max.
     */
    private void calculateValue(float y){
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - thumbWidth ;
        y = y - getPaddingTop() - thumbWidth/2;
        float percent = y/height;
        float tmpFloat = percent * (max-min);
        int  integerPart = (int) tmpFloat;
        // A fraction of exactly 0.5 rounds down to the lower step.
        if (tmpFloat - integerPart > 0.5)
            integerPart++;
        this.value = Math.max(min, integerPart+min);
        this.value = Math.min(max, this.value);
    }

    public int getValue() {
        return this.value;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // The value tracks the finger on down and move; only up notifies the listener.
            case MotionEvent.ACTION_DOWN: {
                mDownMotionY = event.getY();
                calculateValue(mDownMotionY);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                calculateValue(event.getY());
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                calculateValue(event.getY());
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(this, getValue());
                }
                break;
            }
            // Cancel leaves the value last computed from down or move.
            case MotionEvent.ACTION_CANCEL: {
                invalidate();
                break;
            }
            default:
                break;
        }
        // Claiming every event keeps the gesture's later moves and release coming to this view.
        return true;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = thumbWidth;
        int desiredHeight = 200;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Height
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            height = heightSize;
        } else {
            height = desiredHeight;
        }

        //Measure Width
        if(widthMode != MeasureSpec.UNSPECIFIED) {
            width = Math.min(desiredWidth, widthSize);
        } else {
            width = desiredWidth;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);

        // Half-thumb insets keep the thumb inside the view at either end and match the span used
        // by calculateValue.
        mRect.top = getPaddingTop() + thumbWidth/2;
        mRect.bottom = getHeight()-getPaddingBottom() - thumbWidth/2;
        canvas.drawRect(mRect, paint);

        // scale line
        float height = Util.dip2px(getContext(), LINE_HEIGHT_IN_DP);
        float top = mRect.top-height/2;
        float bottom = top+height;
        // Each tick is a line-high bar extending three line widths left and right of the track.
        RectF rect4scale = new RectF(mRect.left-height*3,
                top,
                mRect.right+height*3,
                bottom);
        // Pixels per step; a 400-pixel track with range 1 to 5 gives 100, with five ticks drawn.
        float deltaHeight = (mRect.bottom-mRect.top)/(max-min);

        for (int i=0; i<=(max-min); i++) {
            rect4scale.top = mRect.top-height/2 + i*deltaHeight;
            rect4scale.bottom = rect4scale.top + height;
            canvas.drawRect(rect4scale, paint);
        }

        // draw thumb
        if (thumb != null) {
            // The bitmap is scaled into a thumbWidth square centred on the track at the value's
            // step.
            float thumbLeft = mRect.left + height/2 - thumbWidth/2;
            float thumbTop = mRect.top + deltaHeight*(value-min)-thumbWidth/2;
            canvas.drawBitmap(thumb,
                    new Rect(0, 0, thumb.getWidth(), thumb.getHeight()),
                    new RectF(thumbLeft,
                            thumbTop,
                            thumbLeft + thumbWidth,
                            thumbTop + thumbWidth),
                    paint);
        } else {
            // The paint keeps thumbColor until the next draw resets it to color.
            paint.setColor(thumbColor);
            canvas.drawCircle(mRect.left + height/2,
                    mRect.top + deltaHeight*(value-min),
                    thumbWidth / 2, paint);
        }


    }

    public interface OnValueChangeListener {
        public void onValueChanged(VerticalSeekBar picker, int value);
    }

}
