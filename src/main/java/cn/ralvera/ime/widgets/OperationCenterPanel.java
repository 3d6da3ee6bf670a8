/*
 * A RelativeLayout that draws an outlined oval, inset 16dp from each edge, and a filled circle at
 * its centre behind its children, with both colored from the current skin. onShow must supply the
 * service before anything appears. Until then, or while the skin is null, draw returns early and
 * the children are not drawn either. setSelectionStatus switches the centre circle to the skin's
 * selected text color and requests a redraw.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.Util;

public class OperationCenterPanel extends RelativeLayout {

    private Paint mPaint;
    protected NurIME mService;

    private RectF ovalArea;
    private boolean selectionStatus = false;//是否在选择状态

    public OperationCenterPanel(Context context) {
        super(context);
        init();
    }

    public OperationCenterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperationCenterPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);//设置正常绘图,不让View的onDraw方法不会被调用

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#212121"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width for the oval outline, about two-thirds of a dp.
        mPaint.setStrokeWidth(Util.dip2px(getContext(), 0.66f));
    }

    /**
     * Stores the service that draw depends on and requests a redraw. The panel is returned for
     * chaining.
     */
    public OperationCenterPanel onShow(boolean isOpenBoardColor, NurIME service) {
        mService = service;
        invalidate();
        if (isOpenBoardColor) {
            Skin skin = mService.currentSkin();
            mPaint.setColor(skin.global.boardBgColor[0]);
        }
        return this;
    }

    /**
     * The oval is inset by off on every side. For example, at density 2 off is 32 px, and a
     * 400×300 view gets the oval (32,32)–(368,268).
     */
    private void recalcOval() {
        int off = Util.dip2px(getContext(), 16f);
        int width = getWidth();
        int height = getHeight();
        int rx = width - off;
        int ry = height - off;
        ovalArea = new RectF(off, off, rx, ry);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the oval on every resize so it follows the view's current size.
        recalcOval();
    }

    public OperationCenterPanel setSelectionStatus(boolean selectionStatus) {
        this.selectionStatus = selectionStatus;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // If draw runs before onSizeChanged has set the oval, it is computed here from the current
        // size.
        if (ovalArea == null) {
            recalcOval();
        }
        // Returning here also skips super.draw, so the children stay hidden until a service with a
        // skin is present.
        if (mService == null || mService.currentSkin() == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        Skin skin = mService.currentSkin();
        // draw background on base canvas
        mPaint.setColor(skin.global.buttonTextColor[Environment.nightMode]);
        mPaint.setStyle(Paint.Style.STROKE);//空心
        canvas.drawOval(ovalArea, mPaint);
        mPaint.setStyle(Paint.Style.FILL);//实心
        // When not selected, the filled circle keeps the same buttonTextColor as the oval outline.
        if (selectionStatus) {
            mPaint.setColor(skin.global.selectedTextColor[Environment.nightMode]);
        }
        // The circle is centred with a radius of one fifth of the height, using integer division.
        // For example, a 400×300 view gets a circle of radius 60 at (200,150).
        canvas.drawCircle(width / 2, height / 2, height / 5, mPaint);
        //draw children
        super.draw(canvas);
    }
}
