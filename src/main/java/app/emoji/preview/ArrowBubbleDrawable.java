/*
 * Draws a speech bubble: a rounded rectangle with an optional triangular arrow on its top or
 * bottom edge, painted as a shadow pass, then a fill, then a border. The constructor sets pixel
 * defaults from the density, and the size setters take dp and multiply by that density. Each draw
 * call rebuilds the outline from the current bounds. It insets by half the border width, shrinks
 * the body by the arrow height on the arrow side, and unions the triangle into the body.
 * getPadding reports the border plus the arrow height, and onBoundsChange builds a similar outline
 * into the path and boundsRect fields.
 */
package app.emoji.preview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ArrowBubbleDrawable extends Drawable {

    // 气泡可用的箭头方向枚举
    public enum ArrowDirection {
        /**
         * UP puts the arrow on the top edge pointing up, DOWN puts it on the bottom edge pointing
         * down, and NONE draws the body alone and adds no arrow padding.
         */
        UP,
        DOWN,
        NONE
    }

    // 气泡的基本属性
    private int fillColor;             // 气泡填充颜色
    private int borderColor;           // 边框颜色
    private float borderWidth;         // 边框宽度
    private float radius;              // 圆角半径
    /**
     * Setters for border width, radius and arrow size multiply their dp argument by this value;
     * the constructor defaults are already in pixels.
     */
    private float density;             // 屏幕像素密度，用于将 dp 转换为 px

    // 箭头相关属性
    private float arrowWidth;          // 箭头底边宽度
    private float arrowHeight;         // 箭头高度
    private ArrowDirection direction;  // 箭头指向的方向
    /**
     * This fraction is measured across the full drawable bounds, not the inset body, and setArrow
     * keeps it within 0 to 1.
     */
    private float arrowPosition;       // 箭头在气泡边上的水平位置（0.0-1.0，表示从左到右的相对位置）

    // 阴影相关属性
    private int shadowColor;           // 阴影颜色
    private float shadowRadius;        // 阴影半径
    private float shadowDx;            // 阴影水平偏移
    private float shadowDy;            // 阴影垂直偏移
    /**
     * This flag decides both whether updatePaints installs a shadow layer and whether draw makes
     * the extra shadow pass.
     */
    private boolean shadowEnabled;     // 是否启用阴影

    // Paint 对象用于绘制不同部分
    private Paint fillPaint;           // 填充画笔
    private Paint borderPaint;         // 边框画笔
    private Paint shadowPaint;         // 阴影画笔
    /**
     * updatePaints reapplies a non-negative value after each setColor, because setColor replaces
     * the paint's alpha with the color's own alpha.
     */
    private int alpha = -1;            // 通过 setAlpha 设置的透明度，-1 表示使用颜色自带的透明度

    // Path 对象用于绘制复杂形状
    private Path path;                 // 主体形状路径
    private RectF boundsRect;          // 气泡主体的矩形区域

    // 定义气泡在每个方向上的填充区域
    private Rect padding;

    // 构造函数，初始化气泡的默认属性
    public ArrowBubbleDrawable(float density) {
        this.density = density;
        // 默认白色填充
        this.fillColor = Color.WHITE;
        // 默认灰色边框
        this.borderColor = Color.GRAY;
        this.borderWidth = 2 * density; // 转换为像素
        this.radius = 16 * density;     // 转换为像素
        this.arrowWidth = 16 * density; // 转换为像素
        this.arrowHeight = 8 * density; // 转换为像素
        this.shadowColor = Color.parseColor("#40000000"); // 半透明黑色
        this.shadowRadius = 4 * density;
        this.shadowDx = 2 * density;
        this.shadowDy = 2 * density;
        this.shadowEnabled = true;      // 默认启用阴影
        this.direction = ArrowDirection.NONE; // 默认无箭头
        this.arrowPosition = 0.5f;     // 默认箭头居中
        this.padding = new Rect();

        // 初始化画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        // 初始化路径
        path = new Path();
        boundsRect = new RectF();

        // This must run after the three paints exist, so that colors, stroke width and the shadow
        // layer are set before the first draw.
        updatePaints();
    }

    private void updatePaints() {
        fillPaint.setColor(fillColor);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The shadow pass fills the same outline in the fill color, and setShadowLayer draws
        // shadowColor blurred by shadowRadius and offset by shadowDx and shadowDy behind it.
        shadowPaint.setColor(fillColor); // 阴影颜色与填充颜色相关
        if (alpha >= 0) {
            fillPaint.setAlpha(alpha);
            borderPaint.setAlpha(alpha);
            shadowPaint.setAlpha(alpha);
        }

        // 如果启用了阴影，应用阴影
        if (shadowEnabled) {
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            shadowPaint.clearShadowLayer();
        }
    }

    /**
     * 获取箭头底边宽度。
     */
    public float getArrowWidth() {
        return arrowWidth;
    }

    /**
     * 设置箭头的方向和在气泡边上的水平位置。
     *
     * @param direction      箭头方向（UP, DOWN, NONE）
     * @param position       箭头在气泡边上的水平位置（0.0-1.0，表示从左到右的相对位置）
     */
    public void setArrow(ArrowDirection direction, float position) {
        this.direction = direction;
        // For example, 1.3 becomes 1.0 and -0.2 becomes 0.0.
        this.arrowPosition = Math.max(0.0f, Math.min(1.0f, position)); // 限制在0-1范围内
        invalidateSelf();
    }

    /**
     * Height is in dp. Only geometry changes here, so updatePaints is not needed, but getPadding
     * and both outline builders read this value.
     */
    public void setArrowHeight(float height) {
        this.arrowHeight = height * density;
        invalidateSelf();
    }

    public void setArrowWidth(float width) {
        this.arrowWidth = width * density;
        invalidateSelf();
    }

    /**
     * 绘制气泡的实现。
     *
     * @param canvas 绘制在画布上。
     */
    @Override
    public void draw(Canvas canvas) {
        // 计算气泡主体的实际绘制区域（考虑箭头的影响）
        Path computedPath = new Path();
        Rect bounds = getBounds();
        RectF computedBounds = new RectF();
        // The inset by half the stroke width keeps the centered stroke inside the bounds; for
        // example, bounds 0..100 with a 4px border give 2..98.
        computedBounds.set(bounds.left + borderWidth / 2, bounds.top + borderWidth / 2, bounds.right - borderWidth / 2, bounds.bottom - borderWidth / 2);

        // 根据箭头方向计算箭头的额外偏移量
        float arrowOffset = direction == ArrowDirection.NONE ? 0 : arrowHeight;

        // 根据箭头方向调整气泡主体的绘制区域
        if (direction == ArrowDirection.UP) {
            // The body gives up arrowHeight on the arrow side, which leaves a strip between the
            // body edge and the inset bounds edge for the triangle.
            computedBounds.top += arrowOffset;
        } else if (direction == ArrowDirection.DOWN) {
            computedBounds.bottom -= arrowOffset;
        }

        // 如果宽度或高度为负数，则不绘制
        if (computedBounds.width() < 0 || computedBounds.height() < 0) {
            // With a negative size this returns before any pass, so no shadow, fill or border is
            // drawn.
            return;
        }

        // 构建气泡主体的路径（圆角矩形）
        computedPath.addRoundRect(computedBounds, radius, radius, Path.Direction.CW);

        // 如果有箭头，则添加箭头路径
        if (direction != ArrowDirection.NONE && arrowWidth > 0 && arrowOffset > 0) {
            Path arrowPath = new Path();
            // 计算箭头左端
            float arrowStartX = 0;
            // 计算箭头右端
            float arrowEndX = 0;

            // 计算箭头在气泡边上的水平位置
            float arrowCenterX = bounds.left + bounds.width() * arrowPosition;
            // Both ends are clamped to the border-inset bounds so the triangle base never extends
            // past the stroke line.
            arrowStartX = Math.max(bounds.left + borderWidth / 2, arrowCenterX - arrowWidth / 2);
            arrowEndX = Math.min(bounds.right - borderWidth / 2, arrowCenterX + arrowWidth / 2);

            // When the clamped span is narrower than half the border width (or 1px with no
            // border), the base is rebuilt around its midpoint. For example, with a 4px border,
            // start 96 and end 97 become 95..97.
            if (arrowStartX > arrowEndX - (borderWidth > 0 ? borderWidth / 2 : 1)) {
                // 如果箭头过窄，则调整为最小宽度
                float arrowMidX = (arrowStartX + arrowEndX) / 2;
                arrowStartX = arrowMidX - (borderWidth > 0 ? borderWidth / 4 : 0.5f);
                arrowEndX = arrowMidX + (borderWidth > 0 ? borderWidth / 4 : 0.5f);
            }

            // arrowBaseY lies on the body edge, and arrowTipY is the pointed end, arrowOffset away
            // from it.
            float arrowBaseY = 0;

            if (direction == ArrowDirection.UP) {
                // 箭头位于气泡顶部
                arrowBaseY = computedBounds.top;
                float arrowTipY = arrowBaseY - arrowOffset;

                // 箭头的顶点（底边中点）
                arrowPath.moveTo(arrowStartX, arrowBaseY);
                arrowPath.lineTo(arrowCenterX, arrowTipY);
                arrowPath.lineTo(arrowEndX, arrowBaseY);
                arrowPath.close();
            } else if (direction == ArrowDirection.DOWN) {
                // 箭头位于气泡底部
                arrowBaseY = computedBounds.bottom;
                float arrowTipY = arrowBaseY + arrowOffset;

                // 箭头的顶点（底边中点）
                arrowPath.moveTo(arrowStartX, arrowBaseY);
                arrowPath.lineTo(arrowCenterX, arrowTipY);
                arrowPath.lineTo(arrowEndX, arrowBaseY);
                arrowPath.close();
            }

            // 将箭头路径添加到主路径
            computedPath.op(arrowPath, Path.Op.UNION);
        }

        // 绘制阴影（如果启用）
        if (shadowEnabled) {
            // The shadow is drawn first so that the fill covers its copy of the shape and only the
            // offset blur stays visible.
            canvas.drawPath(computedPath, shadowPaint);
        }

        // 绘制填充
        canvas.drawPath(computedPath, fillPaint);

        // 绘制边框（如果边框宽度大于0）
        if (borderWidth > 0) {
            // The border is drawn last so the stroke sits on top of the fill edge.
            canvas.drawPath(computedPath, borderPaint);
        }
    }

    /**
     * 设置气泡的填充颜色。
     *
     * @param color 填充颜色。
     */
    public void setFillColor(int color) {
        this.fillColor = color;
        // updatePaints copies the new color to both the fill paint and the shadow paint.
        updatePaints();
        invalidateSelf();
    }

    /**
     * 设置气泡边框的颜色。
     *
     * @param color 边框颜色。
     */
    public void setBorderColor(int color) {
        this.borderColor = color;
        updatePaints();
        invalidateSelf();
    }

    /**
     * Width is in dp; updatePaints is needed here to refresh the stroke width. draw and getPadding
     * also read this value for their insets.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = width * density;
        updatePaints();
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners, the area around the arrow and the shadow leave pixels uncovered, so the
        // result is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each side gets ceil(borderWidth), and the arrow side also gets ceil(arrowHeight). For
     * example, with a 4px border, a 16px arrow and direction UP, the result is top 20 and 4 on the
     * other sides. Returning true tells the caller the padding is meaningful.
     */
    @Override
    public boolean getPadding(Rect padding) {
        // 考虑边框和箭头的影响
        int verticalPadding = (int) Math.ceil(borderWidth);

        padding.left = (int) Math.ceil(borderWidth);
        padding.top = verticalPadding;
        padding.right = (int) Math.ceil(borderWidth);
        padding.bottom = verticalPadding;

        this.padding.set(padding);

        // 根据箭头方向调整填充
        if (direction == ArrowDirection.UP) {
            padding.top += (int) Math.ceil(arrowHeight);
        } else if (direction == ArrowDirection.DOWN) {
            padding.bottom += (int) Math.ceil(arrowHeight);
        }
        this.padding.set(padding);
        return true;
    }

    /**
     * 设置气泡的圆角半径。
     *
     * @param radius 圆角半径。
     */
    public void setRadius(float radius) {
        // Radius is in dp, and the same radius is used for both x and y corners.
        this.radius = radius * density;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // 当Drawable的边界改变时，重新计算气泡的格式
        path.reset();

        // 计算绘制区域，考虑边框的影响
        boundsRect.set(bounds.left + borderWidth / 2,
                bounds.top + borderWidth / 2,
                bounds.right - borderWidth / 2,
                bounds.bottom - borderWidth / 2);

        // 根据箭头方向调整绘制区域
        float arrowOffset = direction == ArrowDirection.NONE ? 0 : arrowHeight;
        if (direction == ArrowDirection.UP) {
            boundsRect.top += arrowOffset;
        } else if (direction == ArrowDirection.DOWN) {
            boundsRect.bottom -= arrowOffset;
        }

        // 如果宽度或高度为负数，则重置为0以防止绘制错误
        if (boundsRect.width() < 0) {
            boundsRect.right = boundsRect.left;
        }
        if (boundsRect.height() < 0) {
            boundsRect.bottom = boundsRect.top;
        }

        // 创建圆角矩形路径
        path.addRoundRect(boundsRect, radius, radius, Path.Direction.CW);

        // 如果有箭头，则添加箭头路径
        if (direction != ArrowDirection.NONE && arrowWidth > 0 && arrowHeight > 0) {
            float arrowStartX = 0;
            float arrowEndX = 0;

            // 计算箭头在气泡边上的水平位置
            float arrowCenterX = bounds.left + bounds.width() * arrowPosition;
            arrowStartX = Math.max(bounds.left + borderWidth / 2, arrowCenterX - arrowWidth / 2);
            arrowEndX = Math.min(bounds.right - borderWidth / 2, arrowCenterX + arrowWidth / 2);

            // This fallback uses the full border width (or 1px) on each side of the arrow center,
            // not of the midpoint.
            if (arrowStartX >= arrowEndX) {
                // 如果箭头过窄，则调整为最小宽度
                arrowStartX = arrowCenterX - (borderWidth > 0 ? borderWidth : 1);
                arrowEndX = arrowCenterX + (borderWidth > 0 ? borderWidth : 1);
            }

            // 构建箭头路径
            path.moveTo(arrowStartX, direction == ArrowDirection.UP ? boundsRect.top : boundsRect.bottom);
            if(direction == ArrowDirection.UP) {
                path.lineTo(arrowCenterX, boundsRect.top - arrowHeight);
                path.lineTo(arrowEndX, boundsRect.top);
            }else {
                path.lineTo(arrowCenterX, boundsRect.bottom + arrowHeight);
                path.lineTo(arrowEndX, boundsRect.bottom);
            }
            path.close();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // 设置颜色滤镜，用于改变气泡的整体颜色效果
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        shadowPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

}
