/*
 * Shows a bitmap under a movable, resizable crop frame and returns the framed part of the bitmap.
 * A bitmap from setBitmap or setBitmapFromFile (which first applies the EXIF orientation) is
 * scaled and centred by layoutImage, which also resets the frame. onDraw rotates the canvas by
 * rotationDegrees around the view centre, and onTouchEvent maps touches back by the opposite
 * angle. Because of this, imageRect and cropRect always stay in unrotated view coordinates.
 * Single-finger drags move the frame or resize it from a corner or edge handle, and two-finger
 * pinches scale it about its centre. getCroppedBitmap maps cropRect back to bitmap pixels and
 * applies the rotation last.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * 图片裁剪自定义控件
 */
public class CropImageView extends View {
    
    /**
     * Corner ids returned by findTouchedCorner and stored in activeCorner; -1 there means no
     * corner.
     */
    private static final int CORNER_TOP_LEFT = 0;
    private static final int CORNER_TOP_RIGHT = 1;
    private static final int CORNER_BOTTOM_LEFT = 2;
    private static final int CORNER_BOTTOM_RIGHT = 3;
    
    /**
     * Edge ids returned by findTouchedEdge and stored in activeEdge; -1 means no edge. They share
     * values with the corner ids, so the two are told apart only by which field holds them.
     */
    private static final int EDGE_TOP = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTTOM = 2;
    private static final int EDGE_LEFT = 3;

    /**
     * Bitmap currently shown and cropped; null until a bitmap is set, and every draw, layout and
     * crop path checks for that first.
     */
    private Bitmap sourceBitmap;
    private Paint bitmapPaint;
    private Paint shadePaint;
    private Paint cropFramePaint;
    private Paint cornerHandlePaint;
    private Paint edgeHandlePaint;

    private Matrix imageMatrix;
    /**
     * Screen bounds of the scaled bitmap in unrotated view coordinates; every move, resize and
     * pinch keeps cropRect inside it.
     */
    private RectF imageRect;
    /**
     * Crop frame in the same unrotated view coordinates as imageRect, so touches must be rotated
     * back before they are compared with it.
     */
    private RectF cropRect;
    /**
     * Bitmap-to-view scale set by layoutImage; both axes always get the same value, and
     * getCroppedBitmap divides by it to get back to pixels.
     */
    private float scaleX;
    private float scaleY;
    /**
     * View position of the bitmap's top-left pixel; negative when the bitmap is scaled to fill and
     * overflows the view.
     */
    private float imageLeft;
    private float imageTop;

    /**
     * Minimum crop side in view pixels, used without dp conversion, unlike the handle sizes below.
     */
    private float minCropSize = 100f;
    private float handleTouchRadius = 20f;

    private float cropFrameStrokeWidth = 2f;
    private int cropFrameColor = Color.parseColor("#2196F3");
    /**
     * Handle sizes and stroke widths are in dp and are converted with dpToPx each time they are
     * drawn or hit-tested.
     */
    private float cornerHandleSize = 20f;
    private float cornerStrokeWidth = 3f;
    private int cornerHandleColor = Color.parseColor("#2196F3");
    private int cornerFillColor = Color.WHITE;
    private float edgeHandleLength = 24f;
    private float edgeHandleThickness = 8f;
    private float edgeStrokeWidth = 3f;
    private int edgeHandleColor = Color.parseColor("#2196F3");
    private int edgeFillColor = Color.WHITE;

    /**
     * Position of the previous single-finger event; moveCropFrame uses the difference from it,
     * while resizing uses the absolute position instead.
     */
    private float lastTouchX;
    private float lastTouchY;
    private boolean isMovingFrame = false;
    private boolean isTouchingHandle = false;
    private boolean isScaling = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while one is not -1, moves
     * resize from that handle.
     */
    private int activeCorner = -1;
    private int activeEdge = -1;

    /**
     * false scales the bitmap to cover the whole view (cropping the overflow); true scales it to
     * fit entirely inside the view.
     */
    private boolean fitImageToView = false;

    /**
     * Pinch baseline captured by startPinch; updatePinch scales these values instead of the
     * current frame, so rounding does not build up over many moves.
     */
    private float initialPinchDistance = 0f;
    private float initialCropWidth = 0f;
    private float initialCropHeight = 0f;
    private float initialCropCenterX = 0f;
    private float initialCropCenterY = 0f;

    /**
     * Always kept in 0-359 by setRotationAngle; layout and touch mapping only special-case 90 and
     * 270.
     */
    private int rotationDegrees = 0;
    /**
     * Reused for every touch event so no new Matrix is allocated per event.
     */
    private Matrix touchRotateMatrix = new Matrix();

    public CropImageView(Context context) {
        super(context);
        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Any exception is only printed, and a file that cannot be decoded returns early, so in both
     * cases the previous bitmap and frame stay as they were.
     */
    public void setBitmapFromFile(String filePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) return;

            int orientation = readExifOrientation(filePath);
            Bitmap processedBitmap = applyExifOrientation(bitmap, orientation);

            // applyExifOrientation returns the same object when no transform was needed or memory
            // ran out; only a newly made bitmap allows the decoded one to be recycled.
            if (processedBitmap != bitmap) {
                bitmap.recycle();
            }

            this.sourceBitmap = processedBitmap;
            layoutImage();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's bitmap as is (no EXIF handling, no recycling of the old one) and resets
     * the crop frame through layoutImage.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /**
     * Depends on getWidth()/getHeight(), so it gives a zero scale before the first layout;
     * onSizeChanged calls it again once a size is known. Each call also resets cropRect to the
     * default centred square.
     */
    private void layoutImage() {
        if (sourceBitmap == null) return;

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = sourceBitmap.getWidth();
        float bitmapHeight = sourceBitmap.getHeight();

        // For a quarter turn the view's width and height are swapped before the scale factors are
        // computed, so the bitmap is sized against the view as it appears after rotation.
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            float temp = viewWidth;
            viewWidth = viewHeight;
            viewHeight = temp / viewHeight * viewHeight;
        }

        float scaleXFactor = viewWidth / bitmapWidth;
        float scaleYFactor = viewHeight / bitmapHeight;

        float scale;
        // Example with a 1080x1920 view and a 2000x1000 bitmap: the factors are 0.54 and 1.92, so
        // fit uses 0.54 (1080x540 image, top 690) and fill uses 1.92 (3840x1920 image, left
        // -1380).
        if (fitImageToView) {
            scale = Math.min(scaleXFactor, scaleYFactor);
        } else {
            scale = Math.max(scaleXFactor, scaleYFactor);
        }

        scaleX = scale;
        scaleY = scale;

        float scaledWidth = bitmapWidth * scale;
        float scaledHeight = bitmapHeight * scale;

        switch (rotationDegrees) {
            case 0:
                imageLeft = (getWidth() - scaledWidth) / 2f;
                imageTop = (getHeight() - scaledHeight) / 2f;
                break;
            case 90:
                imageLeft = (getWidth() - scaledWidth) / 2f;
                imageTop = (getHeight() - scaledHeight) / 2f;
                break;
            case 180:
                imageLeft = (getWidth() - scaledWidth) / 2f;
                imageTop = (getHeight() - scaledHeight) / 2f;
                break;
            case 270:
                imageLeft = (getWidth() - scaledWidth) / 2f;
                imageTop = (getHeight() - scaledHeight) / 2f;
                break;
        }

        imageRect.set(imageLeft, imageTop, imageLeft + scaledWidth, imageTop + scaledHeight);

        // Default frame is a square 60% of the shorter side, centred in the view: 648 px for a
        // 1080x1920 view, spanning x 216-864 and y 636-1284.
        float cropWidth = Math.min(viewWidth, viewHeight) * 0.6f;
        float cropHeight = cropWidth;
        float cropCenterX = getWidth() / 2;
        float cropCenterY = getHeight() / 2;

        cropRect.set(
                cropCenterX - cropWidth / 2f,
                cropCenterY - cropHeight / 2f,
                cropCenterX + cropWidth / 2f,
                cropCenterY + cropHeight / 2f
        );

        // In the fit example the 648 px square sticks out of the 690-1230 image band vertically,
        // so it is clipped to height 540.
        constrainCropRect();
    }

    /**
     * Clamps to the image first, then grows any side shorter than minCropSize about its centre,
     * then clamps again. When the image itself is smaller than minCropSize, the second clamp wins
     * and the frame stays below the minimum.
     */
    private void constrainCropRect() {
        if (cropRect.left < imageRect.left) cropRect.left = imageRect.left;
        if (cropRect.top < imageRect.top) cropRect.top = imageRect.top;
        if (cropRect.right > imageRect.right) cropRect.right = imageRect.right;
        if (cropRect.bottom > imageRect.bottom) cropRect.bottom = imageRect.bottom;

        if (cropRect.width() < minCropSize) {
            float centerX = cropRect.centerX();
            cropRect.left = centerX - minCropSize / 2f;
            cropRect.right = centerX + minCropSize / 2f;
        }
        if (cropRect.height() < minCropSize) {
            float centerY = cropRect.centerY();
            cropRect.top = centerY - minCropSize / 2f;
            cropRect.bottom = centerY + minCropSize / 2f;
        }

        if (cropRect.left < imageRect.left) cropRect.left = imageRect.left;
        if (cropRect.top < imageRect.top) cropRect.top = imageRect.top;
        if (cropRect.right > imageRect.right) cropRect.right = imageRect.right;
        if (cropRect.bottom > imageRect.bottom) cropRect.bottom = imageRect.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) return;

        // Outer save undoes the rotation; the inner save undoes only translate and scale, so the
        // overlay is drawn in unrotated view coordinates but turns with the image.
        canvas.save();

        if (rotationDegrees != 0) {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            canvas.rotate(rotationDegrees, centerX, centerY);
        }

        canvas.save();
        canvas.translate(imageLeft, imageTop);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        canvas.restore();

        // Drawn after the bitmap so the shade, frame and handles sit on top; handles come last so
        // they cover the frame lines.
        drawShade(canvas);
        drawCropFrame(canvas);
        drawCornerHandles(canvas);
        drawEdgeHandles(canvas);

        canvas.restore();
    }

    /**
     * The outer rectangle reaches one full view dimension beyond each side, so the rotated canvas
     * still shades the whole view. The crop rectangle is added with the opposite winding, so under
     * the default winding fill it becomes a hole.
     */
    private void drawShade(Canvas canvas) {
        Path shadePath = new Path();
        float extra = Math.max(getWidth(), getHeight());
        shadePath.addRect(-extra, -extra, getWidth() + extra, getHeight() + extra, Path.Direction.CW);
        shadePath.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(shadePath, shadePaint);
    }

    private void drawCropFrame(Canvas canvas) {
        canvas.drawRect(cropRect, cropFramePaint);
    }

    /**
     * Each corner gets a filled disc and then a stroked ring of the same radius. cornerHandleSize
     * is a diameter in dp, so 20 dp at density 3 gives a 30 px radius.
     */
    private void drawCornerHandles(Canvas canvas) {
        float cornerRadius = dpToPx(cornerHandleSize) / 2f;

        Paint fillPaint = new Paint();
        fillPaint.setColor(cornerFillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        canvas.drawCircle(cropRect.left, cropRect.top, cornerRadius, fillPaint);
        canvas.drawCircle(cropRect.left, cropRect.top, cornerRadius, cornerHandlePaint);

        canvas.drawCircle(cropRect.right, cropRect.top, cornerRadius, fillPaint);
        canvas.drawCircle(cropRect.right, cropRect.top, cornerRadius, cornerHandlePaint);

        canvas.drawCircle(cropRect.left, cropRect.bottom, cornerRadius, fillPaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, cornerRadius, cornerHandlePaint);

        canvas.drawCircle(cropRect.right, cropRect.bottom, cornerRadius, fillPaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, cornerRadius, cornerHandlePaint);
    }

    /**
     * Each edge handle is a rounded bar centred on an edge, lengthwise along it. Half the
     * thickness is also the corner radius, so the ends are fully round: 24 by 8 dp becomes 72 by
     * 24 px at density 3.
     */
    private void drawEdgeHandles(Canvas canvas) {
        float length = dpToPx(edgeHandleLength) / 2f;
        float thickness = dpToPx(edgeHandleThickness) / 2f;
        float cornerRadius = dpToPx(edgeHandleThickness) / 2f;

        Paint fillPaint = new Paint();
        fillPaint.setColor(edgeFillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        float centerX = cropRect.centerX();
        float topY = cropRect.top;
        RectF topHandle = new RectF(centerX - length, topY - thickness, centerX + length, topY + thickness);
        canvas.drawRoundRect(topHandle, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(topHandle, cornerRadius, cornerRadius, edgeHandlePaint);

        float rightX = cropRect.right;
        float centerY = cropRect.centerY();
        RectF rightHandle = new RectF(rightX - thickness, centerY - length, rightX + thickness, centerY + length);
        canvas.drawRoundRect(rightHandle, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(rightHandle, cornerRadius, cornerRadius, edgeHandlePaint);

        float bottomY = cropRect.bottom;
        RectF bottomHandle = new RectF(centerX - length, bottomY - thickness, centerX + length, bottomY + thickness);
        canvas.drawRoundRect(bottomHandle, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(bottomHandle, cornerRadius, cornerRadius, edgeHandlePaint);

        float leftX = cropRect.left;
        RectF leftHandle = new RectF(leftX - thickness, centerY - length, leftX + thickness, centerY + length);
        canvas.drawRoundRect(leftHandle, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(leftHandle, cornerRadius, cornerRadius, edgeHandlePaint);
    }

    /**
     * Converts dp to pixels with the current display density, e.g. 8 dp at density 2.75 is 22 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeats the layout whenever the view size changes, including after the layout params set
        // by updateLayoutSize take effect. The crop frame is reset each time.
        if (sourceBitmap != null) {
            layoutImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // onDraw rotates the canvas clockwise by rotationDegrees around the view centre, so
        // rotating the touch by the negative angle around that centre puts it back in cropRect's
        // coordinates.
        if (rotationDegrees != 0) {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;

            float[] points = new float[]{x, y};
            touchRotateMatrix.reset();
            touchRotateMatrix.setRotate(-rotationDegrees, centerX, centerY);
            touchRotateMatrix.mapPoints(points);
            x = points[0];
            y = points[1];
        }

        // Works on a copy so the event passed in by the framework is not changed; each branch
        // recycles the copy before returning.
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        transformedEvent.setLocation(x, y);

        int pointerCount = transformedEvent.getPointerCount();
        boolean handled;

        if (pointerCount == 1) {
            handled = handleSingleTouch(transformedEvent);
            transformedEvent.recycle();
            return handled;
        } else if (pointerCount == 2) {
            handled = handleMultiTouch(transformedEvent);
            transformedEvent.recycle();
            return handled;
        }

        transformedEvent.recycle();
        // With three or more pointers the frame is left alone and the original event goes to
        // View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Uses getAction without masking, which matches the plain DOWN/MOVE/UP codes because only one
     * pointer is down here.
     */
    private boolean handleSingleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(x, y);
            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(x, y);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return handleTouchUp();
        }
        return false;
    }

    /**
     * Any event with exactly two pointers ends up here. A second finger starts a pinch and lifting
     * one ends it, and the event is always reported as handled.
     */
    private boolean handleMultiTouch(MotionEvent event) {
        // 旋转状态下把两个触点映射回未旋转的坐标系
        if (rotationDegrees != 0) {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;

            float[] points = new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
            touchRotateMatrix.reset();
            touchRotateMatrix.setRotate(-rotationDegrees, centerX, centerY);
            touchRotateMatrix.mapPoints(points);
            event = MotionEvent.obtain(event);
            event.setLocation(points[0], points[1]);
            event.setLocation(points[2], points[3]);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScaling) updatePinch(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (isScaling) endPinch();
                break;
        }

        // The copy is only made when rotated, so only then is it recycled.
        if (rotationDegrees != 0) {
            event.recycle();
        }
        return true;
    }

    /**
     * Hit tests run in priority order: corners, then edges, then the frame interior. A touch near
     * a corner therefore resizes even if it also lies on an edge bar. Returning false for a touch
     * outside the frame means later events of that gesture are not delivered here.
     */
    private boolean handleTouchDown(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;

        activeCorner = findTouchedCorner(x, y);
        if (activeCorner != -1) {
            isTouchingHandle = true;
            return true;
        }

        activeEdge = findTouchedEdge(x, y);
        if (activeEdge != -1) {
            isTouchingHandle = true;
            return true;
        }

        if (cropRect.contains(x, y)) {
            isMovingFrame = true;
            return true;
        }

        return false;
    }

    private boolean handleTouchMove(float x, float y) {
        float deltaX = x - lastTouchX;
        float deltaY = y - lastTouchY;

        // Moving and resizing are exclusive; a pinch does not clear these flags, so when fingers
        // drop back to one, the earlier single-finger mode resumes.
        if (isMovingFrame) {
            moveCropFrame(deltaX, deltaY);
        } else if (isTouchingHandle) {
            if (activeCorner != -1) {
                resizeFromCorner(x, y);
            } else if (activeEdge != -1) {
                resizeFromEdge(x, y);
            }
        }

        lastTouchX = x;
        lastTouchY = y;
        // Redraws on every move event, even when the bounds checks rejected the change.
        invalidate();
        return true;
    }

    private boolean handleTouchUp() {
        isMovingFrame = false;
        isTouchingHandle = false;
        activeCorner = -1;
        activeEdge = -1;
        return true;
    }

    /**
     * Saves the finger distance and the frame's size and centre; updatePinch scales from these
     * values.
     */
    private void startPinch(MotionEvent event) {
        if (event.getPointerCount() != 2) return;

        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);

        float dx = x2 - x1;
        float dy = y2 - y1;
        initialPinchDistance = (float) Math.sqrt(dx * dx + dy * dy);

        initialCropWidth = cropRect.width();
        initialCropHeight = cropRect.height();
        initialCropCenterX = cropRect.centerX();
        initialCropCenterY = cropRect.centerY();
        isScaling = true;
    }

    private void endPinch() {
        isScaling = false;
        initialPinchDistance = 0f;
    }

    private void updatePinch(MotionEvent event) {
        if (event.getPointerCount() != 2) return;

        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        float dx = x2 - x1;
        float dy = y2 - y1;
        float currentDistance = (float) Math.sqrt(dx * dx + dy * dy);

        // 计算缩放因子
        float scaleFactor = currentDistance / initialPinchDistance;

        // 计算新尺寸
        float newWidth = initialCropWidth * scaleFactor;
        float newHeight = initialCropHeight * scaleFactor;

        // 应用最小尺寸限制
        newWidth = Math.max(newWidth, minCropSize);
        newHeight = Math.max(newHeight, minCropSize);

        // 计算新矩形位置（保持中心不变）
        float newLeft = initialCropCenterX - newWidth / 2f;
        float newTop = initialCropCenterY - newHeight / 2f;
        float newRight = initialCropCenterX + newWidth / 2f;
        float newBottom = initialCropCenterY + newHeight / 2f;

        // 边界检查：确保裁剪框不超出图片边界
        if (newLeft >= imageRect.left && newTop >= imageRect.top &&
                newRight <= imageRect.right && newBottom <= imageRect.bottom) {
            cropRect.set(newLeft, newTop, newRight, newBottom);
            invalidate();
        }
    }

    /**
     * Each axis is checked separately. A drag that pushes past the image on one axis still moves
     * the frame along the other, and the blocked axis stays where it is rather than snapping to
     * the border.
     */
    private void moveCropFrame(float deltaX, float deltaY) {
        float newLeft = cropRect.left + deltaX;
        float newTop = cropRect.top + deltaY;
        float newRight = cropRect.right + deltaX;
        float newBottom = cropRect.bottom + deltaY;

        boolean canMoveX = newLeft >= imageRect.left && newRight <= imageRect.right;
        boolean canMoveY = newTop >= imageRect.top && newBottom <= imageRect.bottom;

        if (canMoveX) {
            cropRect.left = newLeft;
            cropRect.right = newRight;
        }
        if (canMoveY) {
            cropRect.top = newTop;
            cropRect.bottom = newBottom;
        }
    }

    /**
     * The dragged corner follows the finger but keeps at least minCropSize from the opposite
     * sides. For example, with right at 500 and minCropSize 100, dragging the top-left corner to x
     * 450 stops at left 400. If any side then leaves the image, the snapshot taken above is
     * restored and this move does nothing.
     */
    private void resizeFromCorner(float x, float y) {
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;

        switch (activeCorner) {
            case CORNER_TOP_LEFT:
                cropRect.left = Math.min(x, right - minCropSize);
                cropRect.top = Math.min(y, bottom - minCropSize);
                break;
            case CORNER_TOP_RIGHT:
                cropRect.right = Math.max(x, left + minCropSize);
                cropRect.top = Math.min(y, bottom - minCropSize);
                break;
            case CORNER_BOTTOM_LEFT:
                cropRect.left = Math.min(x, right - minCropSize);
                cropRect.bottom = Math.max(y, top + minCropSize);
                break;
            case CORNER_BOTTOM_RIGHT:
                cropRect.right = Math.max(x, left + minCropSize);
                cropRect.bottom = Math.max(y, top + minCropSize);
                break;
        }

        if (cropRect.left < imageRect.left || cropRect.top < imageRect.top ||
                cropRect.right > imageRect.right || cropRect.bottom > imageRect.bottom) {
            cropRect.set(left, top, right, bottom);
        }
    }

    /**
     * Same rules as resizeFromCorner, but only one side moves; the snapshot is restored if the
     * result leaves the image.
     */
    private void resizeFromEdge(float x, float y) {
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;

        switch (activeEdge) {
            case EDGE_TOP:
                cropRect.top = Math.min(y, bottom - minCropSize);
                break;
            case EDGE_RIGHT:
                cropRect.right = Math.max(x, left + minCropSize);
                break;
            case EDGE_BOTTOM:
                cropRect.bottom = Math.max(y, top + minCropSize);
                break;
            case EDGE_LEFT:
                cropRect.left = Math.min(x, right - minCropSize);
                break;
        }

        if (cropRect.left < imageRect.left || cropRect.top < imageRect.top ||
                cropRect.right > imageRect.right || cropRect.bottom > imageRect.bottom) {
            cropRect.set(left, top, right, bottom);
        }
    }

    /**
     * Each corner has a square hit area whose half-side equals the drawn handle radius. The
     * corners are tested in a fixed order, so on a very small frame the top-left corner wins when
     * areas overlap.
     */
    private int findTouchedCorner(float x, float y) {
        float cornerRadius = dpToPx(cornerHandleSize) / 2f;

        if (Math.abs(x - cropRect.left) <= cornerRadius && Math.abs(y - cropRect.top) <= cornerRadius) {
            return CORNER_TOP_LEFT;
        } else if (Math.abs(x - cropRect.right) <= cornerRadius && Math.abs(y - cropRect.top) <= cornerRadius) {
            return CORNER_TOP_RIGHT;
        } else if (Math.abs(x - cropRect.left) <= cornerRadius && Math.abs(y - cropRect.bottom) <= cornerRadius) {
            return CORNER_BOTTOM_LEFT;
        } else if (Math.abs(x - cropRect.right) <= cornerRadius && Math.abs(y - cropRect.bottom) <= cornerRadius) {
            return CORNER_BOTTOM_RIGHT;
        }
        return -1;
    }

    /**
     * Hit areas are exactly the drawn bar rectangles. Top and bottom are tested before right and
     * left.
     */
    private int findTouchedEdge(float x, float y) {
        float length = dpToPx(edgeHandleLength) / 2f;
        float thickness = dpToPx(edgeHandleThickness) / 2f;

        if (x >= cropRect.centerX() - length && x <= cropRect.centerX() + length &&
                y >= cropRect.top - thickness && y <= cropRect.top + thickness) {
            return EDGE_TOP;
        } else if (x >= cropRect.right - thickness && x <= cropRect.right + thickness &&
                y >= cropRect.centerY() - length && y <= cropRect.centerY() + length) {
            return EDGE_RIGHT;
        } else if (x >= cropRect.centerX() - length && x <= cropRect.centerX() + length &&
                y >= cropRect.bottom - thickness && y <= cropRect.bottom + thickness) {
            return EDGE_BOTTOM;
        } else if (x >= cropRect.left - thickness && x <= cropRect.left + thickness &&
                y >= cropRect.centerY() - length && y <= cropRect.centerY() + length) {
            return EDGE_LEFT;
        }
        return -1;
    }

    /**
     * Returns null when there is no bitmap or the region is empty. The result is a new bitmap or,
     * when Bitmap.createBitmap returns its input, sourceBitmap itself.
     */
    public Bitmap getCroppedBitmap() {
        if (sourceBitmap == null) return null;

        // Inverse of the layout transform. In the fill example, a frame left of 216 with imageLeft
        // -1380 and scale 1.92 maps to pixel 831.25, which is cut to 831 below.
        float bitmapLeft = (cropRect.left - imageLeft) / scaleX;
        float bitmapTop = (cropRect.top - imageTop) / scaleY;
        float bitmapRight = (cropRect.right - imageLeft) / scaleX;
        float bitmapBottom = (cropRect.bottom - imageTop) / scaleY;

        // Clamps to the bitmap and keeps right and bottom no smaller than left and top. A zero
        // width or height then makes createBitmap throw, which is caught and turned into null.
        bitmapLeft = Math.max(0, Math.min(bitmapLeft, sourceBitmap.getWidth()));
        bitmapTop = Math.max(0, Math.min(bitmapTop, sourceBitmap.getHeight()));
        bitmapRight = Math.max(bitmapLeft, Math.min(bitmapRight, sourceBitmap.getWidth()));
        bitmapBottom = Math.max(bitmapTop, Math.min(bitmapBottom, sourceBitmap.getHeight()));

        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(
                    sourceBitmap,
                    (int) bitmapLeft,
                    (int) bitmapTop,
                    (int) (bitmapRight - bitmapLeft),
                    (int) (bitmapBottom - bitmapTop)
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The crop was taken from the unrotated bitmap, so the display rotation is applied
        // afterwards to match what is on screen.
        if (rotationDegrees != 0 && croppedBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                        croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
                // Bitmap.createBitmap can return its source unchanged when the region is the whole
                // bitmap, so the intermediate is recycled only if it is not the bitmap still
                // shown.
                if (croppedBitmap != sourceBitmap) {
                    croppedBitmap.recycle();
                }
                return rotatedBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return croppedBitmap;
            }
        }

        return croppedBitmap;
    }

    public void setRotationAngle(int degrees) {
        // Java's % keeps the sign, so 360 is added and the mod taken again to map a negative angle
        // into 0-359. For example, -90 becomes 270.
        this.rotationDegrees = ((degrees % 360) + 360) % 360;
        // updateLayoutSize only requests new layout params, so the layoutImage call right after
        // still uses the old size. onSizeChanged lays the image out again once the new size
        // arrives, and either way the user's frame is reset.
        updateLayoutSize();
        layoutImage();
        invalidate();
    }

    public int getRotationAngle() {
        return rotationDegrees;
    }

    /**
     * Adding 270 mod 360 steps the rotation 90 degrees against canvas.rotate's clockwise
     * direction: 0 becomes 270 and 90 becomes 0.
     */
    public void rotateLeft() {
        int newRotation = (this.rotationDegrees + 270) % 360;
        setRotationAngle(newRotation);
    }

    /**
     * Expects RelativeLayout.LayoutParams; any other params type fails the cast. Returns early
     * with no parent or no params.
     */
    private void updateLayoutSize() {
        View parent = (View) getParent();
        if (parent == null) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (params == null) return;

        if (fitImageToView) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(params);
            requestLayout();
            return;
        }

        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        // The parent has no size before its first layout, so the call is retried after the next
        // pass of the message queue.
        if (parentWidth == 0 || parentHeight == 0) {
            post(() -> updateLayoutSize());
            return;
        }

        // For a quarter turn the view keeps the parent's width and gets the parent width times the
        // parent's aspect ratio as height. For example, a 1080x1920 parent gives ratio 0.5625 and
        // height 607.
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            float parentRatio = (float) parentWidth / parentHeight;
            int newHeight = (int) (parentWidth * parentRatio);
            params.width = parentWidth;
            params.height = newHeight;
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        requestLayout();
    }

    /**
     * Builds the matrix for the standard EXIF orientation codes 2-8 (mirrors, 180, 90 and 270
     * turns and their mirrored forms). Code 1 and any unknown value return the input untouched.
     * Running out of memory also returns the input, so callers compare identity to know whether a
     * copy was made.
     */
    private Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.postScale(-1, 1);
                break;
            case 3:
                matrix.postRotate(180);
                break;
            case 4:
                matrix.postScale(1, -1);
                break;
            case 5:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.postRotate(90);
                break;
            case 7:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }

        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * A missing tag or an unreadable file both count as normal orientation, so decoding goes ahead
     * unrotated.
     */
    private int readExifOrientation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Called from every constructor before anything else, so paints and rectangles exist before
     * the first layout or draw. Stroke widths are converted from dp here and are not updated by
     * later density changes.
     */
    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        shadePaint = new Paint();
        shadePaint.setColor(Color.BLACK);
        // Alpha 77 of 255 is about 30% black over the area outside the frame.
        shadePaint.setAlpha(77);

        cropFramePaint = new Paint();
        cropFramePaint.setColor(cropFrameColor);
        cropFramePaint.setStyle(Paint.Style.STROKE);
        cropFramePaint.setStrokeWidth(dpToPx(cropFrameStrokeWidth));
        cropFramePaint.setAntiAlias(true);

        cornerHandlePaint = new Paint();
        cornerHandlePaint.setColor(cornerHandleColor);
        cornerHandlePaint.setStyle(Paint.Style.STROKE);
        cornerHandlePaint.setStrokeWidth(dpToPx(cornerStrokeWidth));
        cornerHandlePaint.setAntiAlias(true);

        Paint cornerFillPaint = new Paint();
        cornerFillPaint.setColor(cornerFillColor);
        cornerFillPaint.setStyle(Paint.Style.FILL);
        cornerFillPaint.setAntiAlias(true);

        edgeHandlePaint = new Paint();
        edgeHandlePaint.setColor(edgeHandleColor);
        edgeHandlePaint.setStyle(Paint.Style.STROKE);
        edgeHandlePaint.setStrokeWidth(dpToPx(edgeStrokeWidth));
        edgeHandlePaint.setAntiAlias(true);

        Paint edgeFillPaint = new Paint();
        edgeFillPaint.setColor(edgeFillColor);
        edgeFillPaint.setStyle(Paint.Style.FILL);
        edgeFillPaint.setAntiAlias(true);

        cropRect = new RectF();
        imageRect = new RectF();

        imageMatrix = new Matrix();
    }

    /**
     * Size is in dp and read on each draw and hit test, so it changes both the drawn corner and
     * its touch area.
     */
    public void setCornerHandleSize(float size) {
        this.cornerHandleSize = size;
        invalidate();
    }

    public void setCornerHandleColor(int color) {
        this.cornerHandleColor = color;
        cornerHandlePaint.setColor(color);
        invalidate();
    }

    public void setEdgeHandleColor(int color) {
        this.edgeHandleColor = color;
        edgeHandlePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameColor(int color) {
        this.cropFrameColor = color;
        cropFramePaint.setColor(color);
        invalidate();
    }

    /**
     * Width is given in dp and converted here.
     */
    public void setCropFrameStrokeWidth(float strokeWidth) {
        this.cropFrameStrokeWidth = strokeWidth;
        cropFramePaint.setStrokeWidth(dpToPx(strokeWidth));
        invalidate();
    }

    /**
     * Does nothing when the value is unchanged. Without a bitmap the flag is only stored, and the
     * next layoutImage uses it.
     */
    public void setFitImageToView(boolean fitImageToView) {
        if (this.fitImageToView != fitImageToView) {
            this.fitImageToView = fitImageToView;
            if (sourceBitmap != null) {
                updateLayoutSize();
                layoutImage();
                invalidate();
            }
        }
    }
}
