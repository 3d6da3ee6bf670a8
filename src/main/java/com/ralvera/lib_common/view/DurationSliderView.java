/*
 * Draws a stepped slider with maxPosition + 1 stops. It shows either as a horizontal bar with
 * labels underneath or as a vertical bar with labels to its right, and it turns touches into a
 * snapped stop index. The constructors run initAttributes, which sets dp-based defaults, applies
 * XML attributes and then builds the paints that onDraw and the setters share. onDraw picks
 * drawVertical or drawHorizontal from the vertical flag, and onTouchEvent picks the matching touch
 * handler, which maps a coordinate to an index with the same geometry the draw method uses. The
 * horizontal axis follows rtl, which comes from the system or is pinned by an attribute or setter;
 * the vertical axis follows reverseDirection. Index changes fire OnPositionChangeListener, and
 * lifting or cancelling a touch also fires OnPositionFinalChangeListener.
 */
package com.ralvera.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.lib_common.R;

import androidx.core.content.res.ResourcesCompat;

/**
 * Stop coordinates are not stored; every draw and touch call recomputes them from the view size,
 * trackHeight and trackMargin.
 */
public class DurationSliderView extends View {

    /** 选中位置变化监听器 */
    public interface OnPositionChangeListener {
        /**
         * Receives the new index each time it changes: on each stop crossed while dragging, and
         * from setPositionAndNotify when notification is on. It is not called when the rounded
         * index stays the same.
         */
        void onPositionChanged(int position);
    }

    /**
     * Selected stop index, kept in 0..maxPosition by the XML clamp, the range check in
     * setPositionAndNotify and the clamped rounding in the touch handlers. The default 1 selects
     * the second label.
     */
    private int position = 1;
    /**
     * Counts steps, not stops: the track has maxPosition + 1 stops, so the default 3 gives four
     * stops, one per default label. Step sizes divide the thumb travel by this value.
     */
    private int maxPosition = 3;
    /**
     * Labels indexed by stop. Stops whose index has no entry, or a null entry, are drawn without a
     * label.
     */
    private String[] durationTexts = {"30s", "1 min", "3 min", "5 min"};
    private int backgroundTrackColor;
    private int progressTrackColor;
    private int thumbColor;
    private int thumbBorderColor;
    private int textColor;
    private float textSize;
    /**
     * Thickness of the track across its axis: its height when horizontal and its width when
     * vertical. The thumb is this minus twice trackMargin.
     */
    private float trackHeight;
    /**
     * Gap between the track's outer edge and the thumb on every side, including at the two end
     * stops. The progress fill uses the same inset.
     */
    private float trackMargin;
    private float thumbRadius;
    /**
     * Thickness of the thumb ring: the inner disc is drawn this much smaller on each side than the
     * outer one.
     */
    private float borderWidth;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private Paint thumbBorderPaint;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. MOVE events update the
     * position only while it is set.
     */
    private boolean dragging = false;
    private OnPositionChangeListener onPositionChangeListener;
    private boolean showDots = true;
    /**
     * Color for stops not marked completed. Each draw loop sets dotPaint's color per dot from this
     * or completedDotColor.
     */
    private int dotColor;
    // 已完成刻度颜色
    private int completedDotColor;
    private float dotRadius;
    private OnPositionFinalChangeListener onPositionFinalChangeListener;
    /**
     * Selects the draw routine and the touch handler, and decides which axis onMeasure sizes from
     * content.
     */
    private boolean vertical = false;
    /**
     * Gap from the track edge to the labels: below the track when horizontal, to its right when
     * vertical.
     */
    private float textMargin;
    private Paint dotPaint;

    private Typeface typeface;
    /**
     * Style constant passed to Typeface.create when building the label face.
     */
    private int textStyle = 0;
    private TextPaint textPaint;
    /**
     * Horizontal labels are shifted so they cover the same span as a centered label whatever this
     * is. Vertical labels switch the paint to LEFT while drawing.
     */
    private Paint.Align textAlign = Paint.Align.CENTER;
    // 字体资源 ID
    private int fontResourceId = 0;
    /**
     * Asset path of the label font. setTextStyle checks it, with fontResourceId, to decide whether
     * to restyle the current face or the default one.
     */
    private String fontPath;
    /**
     * When false, labels are neither drawn nor counted in onMeasure.
     */
    private boolean showText = true;
    // 反向显示（下到上）
    private boolean reverseDirection = false;

    // RTL 布局
    private boolean rtl = false;
    // 是否覆盖系统布局方向
    private boolean rtlOverride = false;

    /**
     * Instances built in code get only the built-in defaults, since initAttributes skips the
     * TypedArray when attrs is null.
     */
    public DurationSliderView(Context context) {
        super(context);
        initAttributes(null);
    }

    public DurationSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public DurationSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /** 像素转换 */
    private float dpToPx(float dp) {
        // Scales by display density, so at density 3 the 24 dp default track becomes 72 px.
        return dp * getResources().getDisplayMetrics().density;
    }

    /** 绘制垂直滑块 */
    private void drawVertical(Canvas canvas) {
        // 计算中心点
        float centerX = trackHeight / 2;
        // 圆角矩形
        RectF backgroundRect = new RectF(
                centerX - trackHeight / 2,
                0,
                centerX + trackHeight / 2,
                getHeight()
        );
        // 绘制背景
        canvas.drawRoundRect(backgroundRect, trackHeight / 2, trackHeight / 2, backgroundPaint);

        // 计算滑块大小
        float thumbSize = trackHeight - trackMargin * 2;
        // The track sits at the left edge, trackHeight wide, with labels to its right. The thumb
        // and the fill are inset by trackMargin on each side.
        float startX = centerX - trackHeight / 2 + trackMargin;
        float endX = centerX + trackHeight / 2 - trackMargin;
        float endY = getHeight() - trackMargin;
        // Travel of the thumb center is the height minus both margins and one thumb. With height
        // 600, margin 9 and thumb 54 this is 528, so maxPosition 3 gives 176 px steps and centers
        // at 36, 212, 388 and 564.
        float trackLength = endY - trackMargin - thumbSize;

        RectF progressRect = new RectF(startX, trackMargin, endX, endY);

        float thumbY;
        // 计算当前滑块 Y
        if (reverseDirection) {
            // In reverse mode stop 0 is at the bottom and indexes count upward. The two end stops
            // take the end coordinates directly instead of the step formula.
            if (position == 0) {
                thumbY = endY - thumbSize / 2;
            } else if (position == maxPosition) {
                thumbY = trackMargin + thumbSize / 2;
            } else {
                float stepHeight = trackLength / maxPosition;
                thumbY = endY - thumbSize / 2 - position * stepHeight;
            }
        } else {
            if (position == 0) {
                thumbY = trackMargin + thumbSize / 2;
            } else if (position == maxPosition) {
                thumbY = endY - thumbSize / 2;
            } else {
                float stepHeight = trackLength / maxPosition;
                thumbY = trackMargin + thumbSize / 2 + position * stepHeight;
            }
        }

        // Stop 0 draws no fill. Otherwise the fill runs from the stop-0 end of the track to the
        // far edge of the thumb, with corners rounded to the thumb radius.
        if (position > 0) {
            RectF progress;
            if (reverseDirection) {
                progress = new RectF(startX, thumbY - thumbSize / 2, endX, endY);
            } else {
                progress = new RectF(startX, trackMargin, endX, thumbY + thumbSize / 2);
            }
            canvas.drawRoundRect(progress, thumbSize / 2, thumbSize / 2, progressPaint);
        }

        // Dots are drawn before the thumb, so the thumb covers them, and the dot at the selected
        // stop is skipped.
        if (showDots) {
            for (int i = 0; i <= maxPosition; i++) {
                float dotY;
                // 计算刻度 Y
                if (reverseDirection) {
                    if (i == 0) {
                        dotY = endY - thumbSize / 2;
                    } else if (i == maxPosition) {
                        dotY = trackMargin + thumbSize / 2;
                    } else {
                        float stepHeight = trackLength / maxPosition;
                        dotY = endY - thumbSize / 2 - i * stepHeight;
                    }
                } else {
                    if (i == 0) {
                        dotY = trackMargin + thumbSize / 2;
                    } else if (i == maxPosition) {
                        dotY = endY - thumbSize / 2;
                    } else {
                        float stepHeight = trackLength / maxPosition;
                        dotY = trackMargin + thumbSize / 2 + i * stepHeight;
                    }
                }

                if (i != position) {
                    // 是否已完成
                    boolean isCompleted = !(reverseDirection ? (i <= position && !(i == maxPosition && position == maxPosition)) : (i >= position && !(i == 0 && position == 0)));
                    // Because i never equals position here, the non-reverse test marks indexes
                    // below position as completed, while reverse mode marks indexes above position
                    // as completed. For example, in reverse with position 1 of 3, index 0 uses
                    // dotColor and indexes 2 and 3 use completedDotColor.
                    dotPaint.setColor(isCompleted ? completedDotColor : dotColor);
                    canvas.drawCircle(centerX, dotY, dotRadius, dotPaint);
                }
            }
        }

        // The thumb is a filled disc in the border color with a smaller disc in the thumb color on
        // top, leaving a ring borderWidth thick. A corner radius of half the size makes each
        // rounded rect a circle; with thumb 54 and border 6 the inner disc is 42.
        RectF borderRect = new RectF(centerX - thumbSize / 2, thumbY - thumbSize / 2, centerX + thumbSize / 2, thumbY + thumbSize / 2);

        // 绘制边框
        thumbBorderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(borderRect, thumbSize/2, thumbSize/2, thumbBorderPaint);

        float innerSize = thumbSize - borderWidth * 2;
        RectF innerRect = new RectF(centerX - innerSize / 2, thumbY - innerSize / 2, centerX + innerSize / 2, thumbY + innerSize / 2);

        // 绘制滑块
        canvas.drawRoundRect(innerRect, innerSize/2, innerSize/2, thumbPaint);

        // Each non-empty label starts trackHeight + textMargin from the left, and its Y matches
        // the stop. The two end labels are pulled inward so their center stays at least half the
        // text size inside the view.
        if (showText) {
            float textX = centerX + trackHeight / 2 + textMargin;
            for (int i = 0; i <= maxPosition; i++) {
                String text = getDurationTextAt(i);
                if (!text.isEmpty()) {

                    float textY;
                    // 计算文本 Y
                    if (reverseDirection) {
                        if (i == 0) {
                            // 第一个位置文本靠下
                            textY = Math.min(endY - thumbSize / 2, getHeight() - textSize / 2);
                        } else if (i == maxPosition) {
                            // 最后一个位置文本靠上
                            textY = Math.max(trackMargin + thumbSize / 2, textSize / 2);
                        } else {
                            // 其他位置文本按位置绘制
                            float textStepHeight = trackLength / maxPosition;
                            textY = endY - thumbSize / 2 - i * textStepHeight;
                        }
                    } else {
                        if (i == 0) {
                            // 第一个位置文本靠上
                            textY = Math.max(trackMargin + thumbSize / 2, textSize / 2);
                        } else if (i == maxPosition) {
                            // 最后一个位置文本靠下
                            textY = Math.min(endY - thumbSize / 2, getHeight() - textSize / 2);
                        } else {
                            // 其他位置文本按位置绘制
                            float textStepHeight = trackLength / maxPosition;
                            textY = trackMargin + thumbSize / 2 + i * textStepHeight;
                        }
                    }

                    // The paint alignment is switched to LEFT only for this label and put back
                    // afterwards, because drawHorizontal relies on the configured textAlign. The
                    // baseline goes textSize / 3 below textY to center the glyphs roughly on the
                    // stop.
                    float textWidth = textPaint.measureText(text);
                    // 保存原始 textAlign
                    Paint.Align originalAlign = textPaint.getTextAlign();
                    // 文本从轨道右侧开始左对齐绘制
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // 保存 Canvas 状态
                    canvas.save();
                    // 旋转画布
                    canvas.rotate(0, textX, textY);
                    // 调整 textY 为居中
                    canvas.drawText(text, textX, textY + textSize / 3, textPaint);
                    // 恢复 Canvas 状态
                    canvas.restore();
                    // 恢复原始 textAlign
                    textPaint.setTextAlign(originalAlign);
                }
            }
        }
    }

    /** 绘制水平滑块 */
    private void drawHorizontal(Canvas canvas) {
        // 计算中心点
        float centerY = trackHeight / 2 + dpToPx(0);
        // 圆角矩形
        RectF backgroundRect = new RectF(
                0,
                centerY - this.trackHeight / 2,
                getWidth(),
                centerY + this.trackHeight / 2
        );
        // 绘制背景
        canvas.drawRoundRect(backgroundRect, trackHeight / 2, trackHeight / 2, backgroundPaint);
        // 计算滑块大小
        float thumbSize = trackHeight - trackMargin * 2;
        // startX and endX bound the thumb's left edge, and endX leaves room for one thumb plus the
        // right margin. At width 300, margin 9 and thumb 54, endX is 237 and trackWidth is 228.
        float startX = trackMargin;
        float endX = getWidth() - trackMargin - (trackHeight - trackMargin * 2);
        float trackWidth = endX - startX;

        RectF progressRect = new RectF(startX, centerY - trackHeight / 2 + trackMargin, endX + trackHeight - trackMargin * 2, centerY + trackHeight / 2 - trackMargin);

        float thumbCenterX;

        // In the 300 px example with step 76, left-to-right thumb centers run 36, 112, 188 and
        // 264. With rtl the same centers are used in reverse order, so stop 0 sits at 264.
        if (position == 0) {
            thumbCenterX = rtl ? endX + (trackHeight - trackMargin * 2) / 2 : startX + thumbSize / 2;
        } else if (position == maxPosition) {
            thumbCenterX = rtl ? startX + thumbSize / 2 : endX + (trackHeight - trackMargin * 2) / 2;
        } else {
            float stepWidth = trackWidth / maxPosition;
            thumbCenterX = rtl ? endX - position * stepWidth + (trackHeight - trackMargin * 2) / 2 : startX + thumbSize / 2 + position * stepWidth;
        }

        // 绘制进度
        if (position > 0) {
            // The fill is inset by trackMargin top and bottom, so it matches the thumb height.
            // Without rtl it spans from the left margin to the thumb's right edge; with rtl it
            // spans from the thumb's left edge to width minus the margin.
            RectF progressRect2;
            if (rtl) {
                progressRect2 = new RectF(thumbCenterX - thumbSize / 2, trackMargin + centerY - trackHeight / 2, endX + trackHeight - trackMargin * 2, trackMargin + centerY + trackHeight / 2 - trackMargin * 2);
            } else {
                progressRect2 = new RectF(trackMargin, trackMargin + centerY - trackHeight / 2, thumbCenterX + thumbSize / 2, trackMargin + centerY + trackHeight / 2 - trackMargin * 2);
            }
            canvas.drawRoundRect(progressRect2, thumbSize / 2, thumbSize / 2, progressPaint);
        }

        if (showDots) {
            for (int i = 0; i <= maxPosition; i++) {
                float dotX;
                // 计算刻度 X
                if (i == 0) {
                    dotX = rtl ? endX + (trackHeight - trackMargin * 2) / 2 : startX + thumbSize / 2;
                } else if (i == maxPosition) {
                    dotX = rtl ? startX + thumbSize / 2 : endX + (trackHeight - trackMargin * 2) / 2;
                } else {
                    float stepWidth = trackWidth / maxPosition;
                    dotX = rtl ? endX - i * stepWidth + (trackHeight - trackMargin * 2) / 2 : startX + thumbSize / 2 + i * stepWidth;
                }

                if (i != position) {
                    // 是否已完成
                    boolean isCompleted = !(i >= position && !(i == 0 && position == 0));

                    // Since the selected index is skipped, indexes below position take
                    // completedDotColor and indexes above it take dotColor, with or without rtl.
                    dotPaint.setColor(isCompleted ? completedDotColor : dotColor);
                    canvas.drawCircle(dotX, centerY, dotRadius, dotPaint);
                }
            }
        }

        // This is the same two-disc thumb as the vertical layout, centered on the track's midline.
        RectF borderRect = new RectF(thumbCenterX - thumbSize / 2, centerY - thumbSize / 2, thumbCenterX + thumbSize / 2, centerY + thumbSize / 2);
        thumbBorderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(borderRect, thumbSize / 2, thumbSize / 2, thumbBorderPaint);

        float innerSize = thumbSize - borderWidth * 2;
        RectF innerRect = new RectF(thumbCenterX - innerSize / 2, centerY - innerSize / 2, thumbCenterX + innerSize / 2, centerY + innerSize / 2);

        // 绘制滑块
        canvas.drawRoundRect(innerRect, innerSize / 2, innerSize / 2, thumbPaint);

        // All labels share one baseline below the track at trackHeight + textMargin + 0.7 ×
        // textSize. At density 3 that is 72 + 60 + 29.4 = 161.4 px, inside the 174 px height
        // onMeasure asks for.
        if (showText) {
            // 绘制时长文字
            float textY = centerY + trackHeight / 2 + textMargin + textSize * 0.7f;
            for (int i = 0; i <= maxPosition; i++) {
                String text = getDurationTextAt(i);
                if (!text.isEmpty()) {
                    float textWidth = textPaint.measureText(text);
                    float textX;

                    // End labels are clamped so a centered label keeps both edges inside the view.
                    // Middle labels sit on the stop centers, mirrored under rtl.
                    if (i == 0) {
                        // 第一个位置文本靠左
                        textX = rtl ? Math.min(endX + thumbSize / 2, getWidth() - textWidth / 2) : Math.max(startX + thumbSize / 2, textWidth / 2);
                    } else if (i == maxPosition) {
                        // 最后一个位置文本靠右
                        textX = rtl ? Math.max(startX + thumbSize / 2, textWidth / 2) : Math.min(endX + thumbSize / 2, getWidth() - textWidth / 2);
                    } else {
                        // 其他位置文本按位置绘制
                        float textStepWidth = trackWidth / maxPosition;
                        textX = rtl ? endX + thumbSize / 2 - i * textStepWidth : startX + thumbSize / 2 + i * textStepWidth;
                    }

                    // 确保文本不会超出 View 的左右边界
                    if (textAlign == Paint.Align.LEFT) {
                        // Converts the center X into the anchor the paint's alignment expects,
                        // then clamps it to the view. Example: a 60 px label centered at 112 draws
                        // LEFT from 82, covering 82 to 142, the same span as when centered.
                        textX = Math.max(textX - textWidth / 2, 0);
                    } else if (textAlign == Paint.Align.RIGHT) {
                        textX = Math.min(textX + textWidth / 2, getWidth());
                    }
                    canvas.drawText(text, textX, textY, textPaint);
                }
            }
        }
    }

    /** 处理垂直触摸事件 */
    private boolean handleVerticalTouch(MotionEvent event) {
        float touchY = event.getY();
        // Returning true for DOWN keeps the following MOVE and UP events coming to this view. Any
        // other action goes to View's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                updatePositionFromY(touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updatePositionFromY(touchY);
                }
                break;
            // UP and CANCEL both snap to the event's Y and then report the final index, even when
            // it has not changed since the last report.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                snapVertical(touchY);
                if (onPositionFinalChangeListener != null) {
                    onPositionFinalChangeListener.onPositionFinalChanged(position);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /** 处理水平触摸事件 */
    private boolean handleHorizontalTouch(MotionEvent event) {
        // Follows the same event flow as handleVerticalTouch, but maps X instead of Y.
        float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                updatePositionFromX(touchX);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updatePositionFromX(touchX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                snapHorizontal(touchX);
                if (onPositionFinalChangeListener != null) {
                    onPositionFinalChangeListener.onPositionFinalChanged(position);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /** 初始化属性 */
    private void initAttributes(AttributeSet attrs) {
        // Defaults are set first so each TypedArray lookup can fall back to them; a null attrs
        // keeps them all.
        backgroundTrackColor = Color.parseColor("#F5F5F5");
        progressTrackColor = Color.BLACK;
        thumbColor = Color.WHITE;
        thumbBorderColor = Color.BLACK;
        textColor = Color.BLACK;
        textSize = dpToPx(14);
        trackHeight = dpToPx(24);
        trackMargin = dpToPx(3);
        borderWidth = dpToPx(2);
        dotColor = Color.WHITE;
        completedDotColor = Color.GRAY; // 默认已完成刻度颜色
        dotRadius = dpToPx(3);
        vertical = false;
        textMargin = dpToPx(20);
        typeface = Typeface.DEFAULT;
        showText = true;
        reverseDirection = false; // 反向显示
        // The starting direction comes from the configuration and stays in effect unless the isRtl
        // attribute overrides it below.
        rtl = isSystemLayoutRtl(); // 使用 isLayoutRtl
        rtlOverride = false; // 跟随系统

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DurationSliderView);

            backgroundTrackColor = a.getColor(R.styleable.DurationSliderView_backgroundTrackColor, backgroundTrackColor);
            progressTrackColor = a.getColor(R.styleable.DurationSliderView_progressTrackColor, progressTrackColor);
            thumbColor = a.getColor(R.styleable.DurationSliderView_thumbColor, thumbColor);
            thumbBorderColor = a.getColor(R.styleable.DurationSliderView_thumbBorderColor, thumbBorderColor);
            textColor = a.getColor(R.styleable.DurationSliderView_textColor, textColor);
            textSize = a.getDimension(R.styleable.DurationSliderView_textSize, textSize);
            trackHeight = a.getDimension(R.styleable.DurationSliderView_trackHeight, trackHeight);
            trackMargin = a.getDimension(R.styleable.DurationSliderView_trackMargin, trackMargin);
            borderWidth = a.getDimension(R.styleable.DurationSliderView_borderWidth, borderWidth);
            showDots = a.getBoolean(R.styleable.DurationSliderView_showDots, showDots);
            dotColor = a.getColor(R.styleable.DurationSliderView_dotColor, dotColor);
            completedDotColor = a.getColor(R.styleable.DurationSliderView_completedDotColor, completedDotColor);
            dotRadius = a.getDimension(R.styleable.DurationSliderView_dotRadius, dotRadius);
            textMargin = a.getDimension(R.styleable.DurationSliderView_textMargin, textMargin);

            int textsArrayResId = a.getResourceId(R.styleable.DurationSliderView_durationTexts, 0);
            if (textsArrayResId != 0) {
                durationTexts = getResources().getStringArray(textsArrayResId);
            }

            // maxPosition and initialPosition fall back to the literals 3 and 1 rather than to the
            // field values. The start index is clamped to 0..maxPosition, so initialPosition 9
            // with maxPosition 3 starts at 3.
            maxPosition = a.getInt(R.styleable.DurationSliderView_maxPosition, 3);
            position = a.getInt(R.styleable.DurationSliderView_initialPosition, 1);
            position = Math.max(0, Math.min(maxPosition, position));

            showText = a.getBoolean(R.styleable.DurationSliderView_showText, showText);
            vertical = a.getBoolean(R.styleable.DurationSliderView_vertical, vertical);

            textStyle = a.getInt(R.styleable.DurationSliderView_textStyle, textStyle);
            // Attribute values 0, 1 and 2 map to LEFT, CENTER and RIGHT, and any other value means
            // CENTER.
            int alignValue = a.getInt(R.styleable.DurationSliderView_textAlign, 1); // 默认居中
            switch (alignValue) {
                case 0: textAlign = Paint.Align.LEFT; break;
                case 2: textAlign = Paint.Align.RIGHT; break;
                case 1: default: textAlign = Paint.Align.CENTER; break;
            }

            // Font precedence is fontRes, then fontPath, then the default face, and a load that
            // throws falls back to the default face in textStyle. A face that loads from fontRes
            // or fontPath is used as loaded, without textStyle applied.
            fontPath = a.getString(R.styleable.DurationSliderView_fontPath);
            fontResourceId = a.getResourceId(R.styleable.DurationSliderView_fontRes, 0);
            if (fontResourceId != 0) {
                try {
                    typeface = ResourcesCompat.getFont(getContext(), fontResourceId);
                } catch (Exception e) {
                    typeface = Typeface.create(Typeface.DEFAULT, textStyle);
                }
            } else if (fontPath != null) {
                try {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                } catch (Exception e) {
                    typeface = Typeface.create(Typeface.DEFAULT, textStyle);
                }
            } else {
                typeface = Typeface.create(typeface, textStyle);
            }

            reverseDirection = a.getBoolean(R.styleable.DurationSliderView_reverseDirection, reverseDirection);

            // 优先于系统设置
            rtlOverride = a.hasValue(R.styleable.DurationSliderView_isRtl);
            // rtlOverride is true only when isRtl is present in the attributes; without it the
            // view keeps following the system direction.
            if (rtlOverride) {
                rtl = a.getBoolean(R.styleable.DurationSliderView_isRtl, rtl);
            }

            // The TypedArray must be recycled after the last read.
            a.recycle();
        }

        // 初始化画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paints are built after all attributes are read, so they carry the final colors, size and
        // typeface. Every setter that touches a paint depends on this having run in the
        // constructor.
        backgroundPaint.setColor(backgroundTrackColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressTrackColor);
        progressPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbBorderPaint.setColor(thumbBorderColor);
        thumbBorderPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(textAlign);
        textPaint.setTypeface(typeface);

        // Half the thumb size, the same value the draw methods use as the thumb's corner radius.
        thumbRadius = (trackHeight - trackMargin * 2) / 2;
    }

    /** 位置吸附 */
    private void snapHorizontal(float touchX) {
        // Snapping is the same rounding updatePositionFromX already performs, re-run at the
        // release X.
        updatePositionFromX(touchX);
    }

    private void snapVertical(float touchY) {
        updatePositionFromY(touchY);
    }

    /** 系统布局方向是否为 RTL */
    private boolean isSystemLayoutRtl() {
        // Reads the direction from the resource configuration. onRtlPropertiesChanged supplies the
        // view's resolved direction instead.
        return getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** 同步布局方向 */
    private void syncLayoutDirection() {
        // Does nothing while rtlOverride pins the value, and redraws only when the direction
        // actually changed.
        if (!rtlOverride) {
            boolean newRtl = isSystemLayoutRtl();
            if (rtl != newRtl) {
                rtl = newRtl;
                invalidate();
            }
        }
    }

    /** 根据触摸 X 更新位置 */
    private void updatePositionFromX(float touchX) {
        // Uses the same startX, endX and trackWidth as drawHorizontal, so a touch maps to the stop
        // drawn under it.
        float startX = trackMargin;
        float endX = getWidth() - trackMargin - (trackHeight - trackMargin * 2);
        float trackWidth = endX - startX;

        // 计算每个位置的间距
        float stepWidth = trackWidth / maxPosition;
        // 确保滑块完全在轨道内
        float thumbSize = trackHeight - trackMargin * 2;
        float adjustedStartX = startX + thumbSize / 2;
        float adjustedEndX = endX + thumbSize / 2;

        // 确保触摸位置在有效范围内
        touchX = Math.max(adjustedStartX, Math.min(adjustedEndX, touchX));

        // 计算进度
        float progress = rtl ? adjustedEndX - touchX : touchX - adjustedStartX;
        // The touch is clamped to the span between the first and last thumb centers and measured
        // from the stop-0 end; the index is progress over step, rounded. In the 300 px example, X
        // 150 gives progress 114 and 114 / 76 = 1.5, which rounds to 2, while X 149 gives about
        // 1.49 and stop 1.
        int newPosition;
        // 当进度很小时，强制设为 0
        if (progress <= 0) {
            newPosition = 0;
        } else if (progress >= trackWidth) {
            newPosition = maxPosition;
        } else {
            newPosition = Math.round(progress / stepWidth);
        }

        // The redraw and change listener fire only when the rounded index differs, so a drag
        // within one stop's zone reports nothing.
        if (newPosition != position) {
            position = newPosition;
            invalidate();
            if (onPositionChangeListener != null) {
                onPositionChangeListener.onPositionChanged(position);
            }
        }
    }

    /** 根据触摸 Y 更新位置 */
    private void updatePositionFromY(float touchY) {
        // This endY is the top of the last thumb, one thumb height above drawVertical's endY, so
        // trackLength and the thumb centers match the drawn ones.
        float startY = trackMargin;
        float endY = getHeight() - trackMargin - (trackHeight - trackMargin * 2);
        float trackLength = endY - startY;

        float stepHeight = trackLength / maxPosition;
        // 确保滑块完全在轨道内，考虑滑块半径
        float thumbSize = trackHeight - trackMargin * 2;
        float adjustedStartY = startY + thumbSize / 2;
        float adjustedEndY = endY + thumbSize / 2;

        // 确保触摸位置在有效范围内
        touchY = Math.max(adjustedStartY, Math.min(adjustedEndY, touchY));

        // Reverse mode measures from the bottom center, so stop 0 is at the bottom, matching
        // drawVertical.
        float progress;
        // 计算进度
        if (reverseDirection) {
            progress = adjustedEndY - touchY; // 反转方向
        } else {
            progress = touchY - adjustedStartY;
        }

        int newPosition;
        // 当进度很小时，强制设为 0
        if (progress <= 0) {
            newPosition = 0;
        } else if (progress >= trackLength) {
            newPosition = maxPosition;
        } else {
            newPosition = Math.round(progress / stepHeight);
        }

        if (newPosition != position) {
            position = newPosition;
            invalidate();
            if (onPositionChangeListener != null) {
                onPositionChangeListener.onPositionChanged(position);
            }
        }
    }

    /** 获取所有时长文本中的最大宽度 */
    private float getTextMaxWidth() {
        // Measures with the current text paint, so size and typeface changes affect the result,
        // and null entries count as zero width. onMeasure uses it for the vertical width.
        float maxWidth = 0;
        for (String text : durationTexts) {
            float width = text != null ? textPaint.measureText(text) : 0;
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /** 根据索引获取对应的时长字符串 */
    private String getDurationTextAt(int index) {
        // Returns an empty string for a null array, a null entry or an index outside the array,
        // and the draw loops treat that as no label.
        return (durationTexts != null && index >= 0 && index < durationTexts.length && durationTexts[index] != null)
                ? durationTexts[index]
                : "";
    }

    /** 获取已完成刻度颜色 */
    public int getCompletedDotColor() {
        return completedDotColor;
    }

    /** 获取当前选中的时长文本 */
    public String getCurrentDurationText() {
        return durationTexts[position];
    }

    /** 获取当前选中的文本，无对应文本时返回空字符串 */
    public String getCurrentText() {
        return getDurationTextAt(position);
    }

    /** 获取刻度颜色 */
    public int getDotColor() {
        return dotColor;
    }

    /** 获取刻度半径 */
    public float getDotRadius() {
        return dotRadius;
    }

    /** 获取所有时长文本 */
    public String[] getDurationTexts() {
        // Returns the array the view draws from, not a copy.
        return durationTexts;
    }

    /** 获取字体资源 ID */
    public int getFontResourceId() {
        return fontResourceId;
    }

    /** 获取最大位置 */
    public int getMaxPosition() {
        return maxPosition;
    }

    public int getPosition() {
        return position;
    }

    /** 获取文本对齐方式 */
    public Paint.Align getTextAlign() {
        return textAlign;
    }

    /** 获取文本边距 */
    public float getTextMargin() {
        return textMargin;
    }

    /** 获取文本样式 */
    public int getTextStyle() {
        return textStyle;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Out-of-range and unchanged values are ignored entirely. Otherwise the index is stored and a
     * redraw requested; when notifyListener is true both listeners are called, the final one
     * second.
     */
    public void setPositionAndNotify(int position, boolean notifyListener) {
        if (position >= 0 && position <= maxPosition) {
            if (position != this.position) {
                this.position = position;
                invalidate();
                if (notifyListener) {
                    if (onPositionChangeListener != null) {
                        onPositionChangeListener.onPositionChanged(this.position);
                    }
                    if (onPositionFinalChangeListener != null) {
                        onPositionFinalChangeListener.onPositionFinalChanged(this.position);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-reads the system direction on attach, so a configuration direction that differs from
        // the one seen at construction is picked up.
        syncLayoutDirection();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (vertical) {
            drawVertical(canvas);
        } else {
            drawHorizontal(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Along the track axis the view takes the spec size; across it, it needs the track plus
        // textMargin and the label extent when labels are shown. At density 3 with defaults, a
        // horizontal slider asks for 72 + 60 + 42 = 174 px of height.
        int desiredWidth, desiredHeight;

        if (vertical) {
            float textWidth = showText ? textMargin + getTextMaxWidth() : 0;
            desiredWidth = (int) (trackHeight + textWidth);
            desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            float textHeight = showText ? textMargin + textSize : 0;
            desiredHeight = (int) (trackHeight + textHeight);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // EXACTLY uses the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED
        // takes the desired size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (widthMode == MeasureSpec.AT_MOST) ? Math.min(desiredWidth, widthSize) : desiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (heightMode == MeasureSpec.AT_MOST) ? Math.min(desiredHeight, heightSize) : desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    // 重写 onRtlPropertiesChanged
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // The view's resolved direction replaces rtl unless the isRtl attribute or setRtl pinned
        // it.
        if (!rtlOverride) {
            boolean newRtl = layoutDirection == LAYOUT_DIRECTION_RTL;
            if (rtl != newRtl) {
                rtl = newRtl;
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Vertical touches ignore rtl, and horizontal touches ignore reverseDirection.
        if (vertical) {
            return handleVerticalTouch(event);
        } else {
            return handleHorizontalTouch(event);
        }
    }

    public void setBackgroundTrackColor(int color) {
        this.backgroundTrackColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        // The border paint fills rather than strokes, so the ring thickness comes from borderWidth
        // through the inner disc size in the draw methods.
        thumbBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * No paint update is needed, because the draw loops set dotPaint's color per dot from
     * completedDotColor and dotColor.
     */
    public void setCompletedDotColor(int completedDotColor) {
        if (this.completedDotColor != completedDotColor) {
            this.completedDotColor = completedDotColor;
            invalidate();
        }
    }

    /** 设置刻度颜色 */
    public void setDotColor(int dotColor) {
        if (this.dotColor != dotColor) {
            this.dotColor = dotColor;
            dotPaint.setColor(dotColor);
            invalidate();
        }
    }

    public void setDotRadius(float dotRadius) {
        if (this.dotRadius != dotRadius) {
            this.dotRadius = dotRadius;
            invalidate();
        }
    }

    /** 设置时长文本 */
    public void setDurationTexts(String[] durationTexts) {
        // A null array is ignored. A non-null one is kept by reference and used from the next
        // draw.
        if (durationTexts != null) {
            this.durationTexts = durationTexts;
            invalidate();
        }
    }

    /** 设置是否跟随系统方向 */
    public void setFollowLayoutDirection(boolean follow) {
        // Passing true clears the pin and reloads the system direction; passing false pins
        // whatever rtl currently holds.
        this.rtlOverride = !follow;
        if (follow) {
            syncLayoutDirection();
        }
    }

    /**
     * Negative or unchanged values are ignored. If the current index is past the new maximum, it
     * moves to the maximum through setPosition, which also calls both listeners; otherwise only a
     * redraw is requested.
     */
    public void setMaxPosition(int maxPosition) {
        if (maxPosition >= 0) {
            if (maxPosition != this.maxPosition) {
                this.maxPosition = maxPosition;
                if (position > maxPosition) {
                    setPosition(maxPosition);
                } else {
                    invalidate();
                }
            }
        }
    }

    /** 设置更改监听器 */
    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.onPositionChangeListener = listener;
    }

    /** 设置最终位置监听 */
    public void setOnPositionFinalChangeListener(OnPositionFinalChangeListener listener) {
        this.onPositionFinalChangeListener = listener;
    }

    /** 设置当前位置并触发监听器 */
    public void setPosition(int position) {
        setPositionAndNotify(position, true);
    }

    /** 设置当前位置（不触发监听器） */
    public void setPositionSilently(int position) {
        setPositionAndNotify(position, false);
    }

    public void setProgressTrackColor(int color) {
        this.progressTrackColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    /** 设置是否反向显示 */
    public void setReverseDirection(boolean reverseDirection) {
        if (this.reverseDirection != reverseDirection) {
            this.reverseDirection = reverseDirection;
            invalidate();
        }
    }

    /** 设置是否是RTL方向 */
    public void setRtl(boolean rtl) {
        // Pins the direction even when the value is unchanged, so system direction changes are
        // ignored until setFollowLayoutDirection(true).
        this.rtlOverride = true;
        if (this.rtl != rtl) {
            this.rtl = rtl;
            invalidate();
        }
    }

    /** 设置是否显示刻度 */
    public void setShowDots(boolean showDots) {
        if (this.showDots != showDots) {
            this.showDots = showDots;
            invalidate();
        }
    }

    public void setShowText(boolean showText) {
        if (this.showText != showText) {
            this.showText = showText;
            // onMeasure reads showText, so the size must be measured again as well as redrawn.
            requestLayout();
            invalidate();
        }
    }

    /** 设置文本对齐方式 */
    public void setTextAlign(Paint.Align textAlign) {
        if (this.textAlign != textAlign) {
            this.textAlign = textAlign;
            textPaint.setTextAlign(textAlign);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    /** 设置文本边距 */
    public void setTextMargin(float textMargin) {
        if (this.textMargin != textMargin) {
            this.textMargin = textMargin;
            requestLayout();
            invalidate();
        }
    }

    public void setTextSize(float size) {
        this.textSize = size;
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /** 设置文本样式 */
    public void setTextStyle(int textStyle) {
        if (this.textStyle != textStyle) {
            this.textStyle = textStyle;
            // With a custom font recorded, the style is applied to the current face; otherwise it
            // is applied to the default face. setTypeface then applies the result only if it is a
            // different object from the current face.
            if (fontPath != null || fontResourceId != 0) {
                setTypeface(Typeface.create(typeface, textStyle));
            } else {
                setTypeface(Typeface.create(Typeface.DEFAULT, textStyle));
            }
        }
    }

    public void setThumbBorderColor(int color) {
        this.thumbBorderColor = color;
        thumbBorderPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setTrackHeight(float height) {
        this.trackHeight = height;
        // Both the thumb radius and the measured size depend on trackHeight, so both are
        // refreshed.
        this.thumbRadius = (trackHeight - trackMargin * 2) / 2;
        requestLayout();
        invalidate();
    }

    public void setTrackMargin(float margin) {
        this.trackMargin = margin;
        this.thumbRadius = (trackHeight - trackMargin * 2) / 2;
        // onMeasure does not read trackMargin, so a redraw is enough.
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        // A null face or the same Typeface object is ignored.
        if (typeface != null && this.typeface != typeface) {
            this.typeface = typeface;
            textPaint.setTypeface(typeface);
            invalidate();
        }
    }

    public void setVertical(boolean vertical) {
        if (this.vertical != vertical) {
            this.vertical = vertical;
            requestLayout();
            invalidate();
        }
    }

    /** 最终位置变化监听器（触摸结束或主动设置时回调） */
    public interface OnPositionFinalChangeListener {
        /**
         * Called after every touch release or cancel with the index at that moment, changed or
         * not. It is also called from setPositionAndNotify when that changes the index with
         * notification on.
         */
        void onPositionFinalChanged(int position);
    }

    public void setTypeface(String fontPath) {
        // A path equal to the recorded one is ignored. The path is recorded before loading, so
        // this holds even after a load that threw and fell back to the default face.
        if (fontPath != null && !fontPath.equals(this.fontPath)) {
            this.fontPath = fontPath;
            try {
                Typeface newTypeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                setTypeface(newTypeface);
            } catch (Exception e) {
                setTypeface(Typeface.create(Typeface.DEFAULT, textStyle));
            }
        }
    }

    public void setTypeface(int fontResourceId) {
        // Zero and the already recorded ID are ignored. A null result from getFont changes nothing
        // but the recorded ID, and an exception falls back to the default face in textStyle.
        if (fontResourceId != 0 && this.fontResourceId != fontResourceId) {
            this.fontResourceId = fontResourceId;
            try {
                Typeface newTypeface = ResourcesCompat.getFont(getContext(), fontResourceId);
                if (newTypeface != null) {
                    this.typeface = newTypeface;
                    textPaint.setTypeface(newTypeface);
                    invalidate();
                }
            } catch (Exception e) {
                setTypeface(Typeface.create(Typeface.DEFAULT, textStyle));
            }
        }
    }

}
