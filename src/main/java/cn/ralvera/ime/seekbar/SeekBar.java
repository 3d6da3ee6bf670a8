/*
 * Horizontal stepped slider drawn as a thin track with one tick per integer step from min to max,
 * plus a thumb at the current value. Touches pass their x coordinate to calculateValue, which maps
 * it onto the track and snaps it to the nearest step; invalidate then triggers onDraw to repaint.
 * The listener hears the value only at ACTION_UP. onMeasure asks for a height of thumbWidth and
 * init centres the track inside that height, so the track, ticks and thumb share one horizontal
 * centre line.
 */
package cn.ralvera.ime.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvera.ime.tools.Util;

public class SeekBar extends View {
    private static final int INITIAL_PADDING_IN_DP = 0;
    private final static int LINE_HEIGHT_IN_DP = 2;

    private int max;
    private int min;
    private int value;
    private int color;
    private int thumbColor;
    private int padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scale;
    private OnValueChangeListener listener;

    /**
     * Track rectangle shared by init and onDraw: its top and bottom are fixed in init, while its
     * left and right are recomputed on every draw from the current width and padding.
     */
    private RectF mRect;

    private Bitmap thumb;
    /**
     * Default in pixels; init replaces it with 20dp converted to pixels, and it sets the view's
     * desired height, the inset at each track end and the thumb's diameter.
     */
    private int thumbWidth = 20;
    private float mDownMotionX;

    public SeekBar(Context context) {
        super(context);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        scale = true;
        init(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        scale = true;
        init(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min = 1;
        max = 5;
        value = 4;
        color = Color.argb(255,95,1,183);
        thumbColor = Color.argb(255,95,1,183);
        scale = true;
        init(context, attrs);
    }

    /**
     * Returns the integer at index only when the attribute is present, so a missing attribute
     * yields defaultValue without consulting getInteger.
     */
    private int extractNumericValueFromAttributes(TypedArray attributes, int index, int defaultValue) {
        TypedValue tv = attributes.peekValue(index);
        if (tv == null) {
            return defaultValue;
        }else{
            return attributes.getInteger(index, defaultValue);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            setRange(1,5);
        } else {
            setValue(4);
        }

        // thumb
        thumbWidth = Util.dip2px(context, 20);

        float height = Util.dip2px(context, LINE_HEIGHT_IN_DP);
        // Centres the line vertically within a band thumbWidth tall, the height onMeasure
        // requests; e.g. thumbWidth 40 and line height 4 give top 18 and bottom 22.
        float top = thumbWidth/2 - height/2;
        float bottom = thumbWidth/2 + height/2;

        // The horizontal bounds here are placeholders: onDraw overwrites left and right before
        // drawing.
        mRect = new RectF(
                padding,
                top,
                getWidth()-padding,
                bottom);

    }

    /**
     * Only stores the bounds; no redraw is requested, and value is not clamped into the new range.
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

    public void setScale(boolean scale){
        this.scale = scale;
        invalidate();
    }

    /**
     * Maps a touch x to a step using the same usable span as the drawn track (width less padding
     * less one thumb width), then rounds and clamps into min..max. Example with width 440, no
     * padding, thumbWidth 40 and range 1 to 5: the usable span is 400, and x 300 gives
     * (300-20)/400 = 0.7, times 4 = 2.8, rounded up to 3, so value is 4. x 0 gives -0.2, which
     * truncates to 0 and clamps to value 1.
     */
    private void calculateValue(float x){
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
        x = x - getPaddingLeft() - thumbWidth/2;
        float percent = x/width;
        float tmpFloat = percent * (max-min);
        int  integerPart = (int) tmpFloat;
        // Rounds half down: a fraction of exactly 0.5 stays on the lower step.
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
        // A disabled bar declines the event so that it can reach other handlers.
        if (!isEnabled()) {
            return false;
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // The value follows the finger on down and on every move, redrawing each time, but the
            // listener is told only once, at release.
            case MotionEvent.ACTION_DOWN: {
                mDownMotionX = event.getX();
                calculateValue(mDownMotionX);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                calculateValue(event.getX());
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                calculateValue(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(this, getValue());
                }
                break;
            }
            // Cancel keeps whatever value the last down or move computed.
            case MotionEvent.ACTION_CANCEL: {
                invalidate();
                break;
            }
            default:
                break;
        }
        // Returning true claims the gesture so that the later move and up events keep arriving
        // here.
        return true;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 200;
        int desiredHeight = thumbWidth;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        } else {
            width = desiredWidth;
        }

        //Measure Height
        if(heightMode != MeasureSpec.UNSPECIFIED) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);

        // Insetting each end by half a thumb keeps a thumb at min or max fully inside the view,
        // and matches the span that calculateValue maps touches onto.
        mRect.left = getPaddingLeft() + thumbWidth/2;
        mRect.right = getWidth()-getPaddingRight() - thumbWidth/2;
        canvas.drawRect(mRect, paint);

        float height = Util.dip2px(getContext(), LINE_HEIGHT_IN_DP);
        float left = mRect.left-height/2;
        float right = left+height;
        // Each tick is a line-wide bar reaching three line heights above and below the track.
        RectF rect4scale = new RectF(left,
                mRect.top-height*3,
                right,
                mRect.bottom+height*3);
        // Step spacing along the track; e.g. a 400-pixel track with range 1 to 5 gives 100 pixels
        // per step and five ticks.
        float deltaWidth = (mRect.right-mRect.left)/(max-min);
        if (scale){
            for (int i=0; i<=(max-min); i++) {
                rect4scale.left = mRect.left-height/2 + i*deltaWidth;
                rect4scale.right = rect4scale.left + height;
                canvas.drawRect(rect4scale, paint);
            }

        }

        if (thumb != null) {
            // The bitmap is scaled into a thumbWidth square centred on the value's step position.
            float thumbLeft = mRect.left + deltaWidth*(value-min)-thumbWidth/2;
            float thumbTop = mRect.top + height/2-thumbWidth/2;
            canvas.drawBitmap(thumb,
                    new Rect(0, 0, thumb.getWidth(), thumb.getHeight()),
                    new RectF(thumbLeft,
                            thumbTop,
                            thumbLeft + thumbWidth,
                            thumbTop + thumbWidth),
                    paint);
        } else {
            // The paint colour stays thumbColor afterwards; the next draw resets it to color at
            // its start.
            paint.setColor(thumbColor);
            canvas.drawCircle(mRect.left+deltaWidth*(value-min),
                    mRect.top + height/2,
                    thumbWidth / 2, paint);
        }


    }

    public interface OnValueChangeListener {
        public void onValueChanged(SeekBar picker, int value);
    }

}
