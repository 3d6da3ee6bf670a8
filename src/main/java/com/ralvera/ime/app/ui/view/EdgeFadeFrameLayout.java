/*
 * A FrameLayout that fades the chosen edges of its content to transparent. When any enabled edge
 * has a positive size, draw() renders the children into an offscreen layer. drawFades then paints
 * white gradients with DST_IN, which multiplies the layer's alpha by the gradient's alpha. The
 * edge flags and sizes come from XML attributes or the setters. The gradients are rebuilt in
 * onSizeChanged and in each size setter, because their coordinates depend on the view's size.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralvera.ime.R;

public class EdgeFadeFrameLayout extends FrameLayout {

    /**
     * DST_IN is set on this paint in init; drawFades swaps its shader for each edge.
     */
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each gradient stays null until there is a size, and is null whenever its edge size clamps to
     * 0.
     */
    private LinearGradient topGradient;
    private LinearGradient bottomGradient;
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    // Edge bit flags: 1 top, 2 bottom, 4 left, 8 right
    private int edges = 0;
    /**
     * The default size for each edge whose own size attribute is absent; setEdgeFadeSize also
     * copies it onto all four edges.
     */
    private int edgeFadeSize = 0;
    private int topSize = 0;
    private int bottomSize = 0;
    private int leftSize = 0;
    private int rightSize = 0;

    public EdgeFadeFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * For each enabled edge with a gradient, fills the band along that edge, clamped to the view
     * size. The shader is cleared afterward so the paint holds none between draws.
     */
    private void drawFades(Canvas canvas) {
        if (hasEdge(1) && topGradient != null) {
            int fadeSize = clampSize(topSize, getHeight());
            fadePaint.setShader(topGradient);
            canvas.drawRect(0f, 0f, getWidth(), fadeSize, fadePaint);
        }
        if (hasEdge(2) && bottomGradient != null) {
            int fadeSize = clampSize(bottomSize, getHeight());
            fadePaint.setShader(bottomGradient);
            canvas.drawRect(0f, getHeight() - fadeSize, getWidth(), getHeight(), fadePaint);
        }
        if (hasEdge(4) && leftGradient != null) {
            int fadeSize = clampSize(leftSize, getWidth());
            fadePaint.setShader(leftGradient);
            canvas.drawRect(0f, 0f, fadeSize, getHeight(), fadePaint);
        }
        if (hasEdge(8) && rightGradient != null) {
            int fadeSize = clampSize(rightSize, getWidth());
            fadePaint.setShader(rightGradient);
            canvas.drawRect(getWidth() - fadeSize, 0f, getWidth(), getHeight(), fadePaint);
        }
        fadePaint.setShader(null);
    }

    /**
     * A request of 48 px on a 30 px axis gives 30. A request of 0 or less, or an axis of 0 or
     * less, gives 0.
     */
    private int clampSize(int requested, int axisLength) {
        if (requested <= 0 || axisLength <= 0) {
            return 0;
        }
        return Math.min(requested, axisLength);
    }

    /**
     * Tests the sizes, not the gradients. Before the first onSizeChanged the gradients are null,
     * and drawFades skips those edges.
     */
    private boolean hasAnyFade() {
        return (hasEdge(1) && topSize > 0)
                || (hasEdge(2) && bottomSize > 0)
                || (hasEdge(4) && leftSize > 0)
                || (hasEdge(8) && rightSize > 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // setWillNotDraw(false) clears the ViewGroup's skip-draw state, so the overridden draw()
        // below is called.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);

        if (attrs == null) {
            invalidate();
            return;
        }

        // Each per-edge size defaults to edgeFadeSize when its own attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EdgeFadeFrameLayout, defStyleAttr, 0);
        edges = array.getInt(R.styleable.EdgeFadeFrameLayout_edgeFadeEdges, 0);
        edgeFadeSize = array.getDimensionPixelSize(R.styleable.EdgeFadeFrameLayout_edgeFadeSize, 0);
        topSize = array.getDimensionPixelSize(R.styleable.EdgeFadeFrameLayout_edgeFadeTopSize, edgeFadeSize);
        bottomSize = array.getDimensionPixelSize(R.styleable.EdgeFadeFrameLayout_edgeFadeBottomSize, edgeFadeSize);
        leftSize = array.getDimensionPixelSize(R.styleable.EdgeFadeFrameLayout_edgeFadeLeftSize, edgeFadeSize);
        rightSize = array.getDimensionPixelSize(R.styleable.EdgeFadeFrameLayout_edgeFadeRightSize, edgeFadeSize);
        array.recycle();

        invalidate();
    }

    private boolean hasEdge(int edge) {
        // True only when every bit of edge is set: with edges = 5, the top (1) and left (4) edges
        // match.
        return (edges & edge) == edge;
    }

    /**
     * Each gradient runs from transparent at the edge to opaque white inward; under DST_IN only
     * its alpha matters. The top band, for example, goes from alpha 0 at y = 0 to full alpha at y
     * = size.
     */
    private void updateGradients(int width, int height) {
        int normalizedTopSize = clampSize(topSize, height);
        int normalizedBottomSize = clampSize(bottomSize, height);
        int normalizedLeftSize = clampSize(leftSize, width);
        int normalizedRightSize = clampSize(rightSize, width);
        topGradient = normalizedTopSize > 0
                ? new LinearGradient(0f, 0f, 0f, normalizedTopSize, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP)
                : null;
        bottomGradient = normalizedBottomSize > 0
                ? new LinearGradient(0f, height - normalizedBottomSize, 0f, height, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP)
                : null;
        leftGradient = normalizedLeftSize > 0
                ? new LinearGradient(0f, 0f, normalizedLeftSize, 0f, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP)
                : null;
        rightGradient = normalizedRightSize > 0
                ? new LinearGradient(width - normalizedRightSize, 0f, width, 0f, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP)
                : null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasAnyFade()) {
            super.draw(canvas);
            return;
        }

        // The layer covers the view's bounds, so DST_IN removes alpha only from this view's own
        // pixels and not from what lies beneath it.
        int saveCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        super.draw(canvas);
        drawFades(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bottom and right gradients start at height − size and width − size, so every size
        // change needs new gradients.
        updateGradients(w, h);
    }

    /**
     * A negative size becomes 0. Called before layout, getWidth and getHeight are 0, so the
     * gradients stay null until onSizeChanged rebuilds them.
     */
    public void setEdgeFadeBottomSize(int bottomSize) {
        this.bottomSize = Math.max(0, bottomSize);
        updateGradients(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Changing the edge flags only invalidates, since the gradients depend on the sizes alone.
     */
    public void setEdgeFadeEdges(int edges) {
        if (this.edges == edges) {
            return;
        }
        this.edges = edges;
        invalidate();
    }

    public void setEdgeFadeLeftSize(int leftSize) {
        this.leftSize = Math.max(0, leftSize);
        updateGradients(getWidth(), getHeight());
        invalidate();
    }

    public void setEdgeFadeRightSize(int rightSize) {
        this.rightSize = Math.max(0, rightSize);
        updateGradients(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Overwrites all four per-edge sizes, including any set one by one earlier.
     */
    public void setEdgeFadeSize(int edgeFadeSize) {
        this.edgeFadeSize = Math.max(0, edgeFadeSize);
        topSize = this.edgeFadeSize;
        bottomSize = this.edgeFadeSize;
        leftSize = this.edgeFadeSize;
        rightSize = this.edgeFadeSize;
        updateGradients(getWidth(), getHeight());
        invalidate();
    }

    public void setEdgeFadeTopSize(int topSize) {
        this.topSize = Math.max(0, topSize);
        updateGradients(getWidth(), getHeight());
        invalidate();
    }

    public EdgeFadeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeFadeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
}
