/*
 * Draws a badge: a rounded rectangle that is filled, optionally shadowed and stroked, with
 * centered text and an icon on top. Setters store values in fields and keep the matching Paint in
 * step. draw() rebuilds the content rectangle from the bounds on each call and paints the shadow,
 * fill, stroke, text and icon in that order. Fill and stroke colors come from ColorStateLists
 * resolved against the drawable state in updateColors, which both onStateChange and the color
 * setters call.
 */
package app.ui.badge

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import util.Dimens
import androidx.core.graphics.drawable.DrawableCompat

class BadgeDrawable: Drawable() {

    // Colors and content
    private var fillColor: ColorStateList? = null
    /**
     * Like fillColor, while this is null updateColors leaves the paint's color unchanged.
     */
    private var strokeColor: ColorStateList? = null
    private var shadowColor = 0
    private var strokeWidth = 0f
    /**
     * The shadow is drawn only when this is positive, shadowColor is not transparent, and the
     * content exceeds 3dp each way.
     */
    private var shadowRadius = 0f
    private var text: String? = null
    private var textColor =0
    private var textBold = false
    private var icon: Drawable? = null

    // Paint
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    // Bounds and shape
    private val boundsRect = Rect()
    private val contentRect = RectF()
    /**
     * A value of -1 means unset: the first draw replaces it with half the bounds width, and that
     * value then stays even if the bounds change later.
     */
    private var cornerRadius = -1f
    private var textSize = Dimens.dpToPx(14)
    /**
     * A value of -1 means half the shorter side of the content rectangle.
     */
    private var iconSize = -1
    /**
     * A value of -1 means no tint is applied.
     */
    private var iconTint = -1


    // Init
    init {
        with(fillPaint) {
            style = Paint.Style.FILL
        }
        with(strokePaint) {
            style = Paint.Style.STROKE
        }
        with(shadowPaint) {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
        with(textPaint) {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // Both color lists are null at construction, so this changes no paint colors.
        updateColors(state)
    }

    private fun smaller(a: Float, b: Float) = Math.min(a, b)

    /**
     * Centers a square icon in the content: with 40x30 content and no set size, size is 30 and
     * desired is 15, offsets are 12 and 7, giving a 16x16 box. If the set size exceeds the shorter
     * side, the icon fills the whole rounded-out content rectangle instead.
     */
    private fun drawIcon(canvas: Canvas) {
        icon?.let { icon ->
            val rect = Rect()
            contentRect.roundOut(rect)
            val size = Math.min(rect.width(), rect.height())
            val desiredSize = if (iconSize != -1) iconSize else size / 2
            if (desiredSize <= size) {
                val offsetX = (rect.width() - desiredSize) / 2
                val offsetY = (rect.height() - desiredSize) / 2
                rect.set(
                    rect.left + offsetX,
                    rect.top + offsetY,
                    rect.right - offsetX,
                    rect.bottom - offsetY
                )
            }
            icon.bounds = rect
            // The tint is reapplied on every draw while it is set.
            if (iconTint != -1) DrawableCompat.setTint(icon, iconTint)
            icon.draw(canvas)
        }
    }

    /**
     * The paint's CENTER alignment centers the text horizontally. Vertically, the baseline shifts
     * by half of top plus bottom: with top -20 and bottom 5, (-15)/2 is -7, so the baseline sits
     * 7px below center.
     */
    private fun drawText(canvas: Canvas) {
        text?.let { text ->
            canvas.drawText(text,
                contentRect.centerX(),
                contentRect.centerY() - (textPaint.fontMetricsInt.bottom + textPaint.fontMetricsInt.top)/2, textPaint)
        }
    }

    /**
     * Reads contentRect, so it only holds after draw has set it from the bounds.
     */
    private fun hasShadow() =
        shadowRadius > 0 && shadowColor != Color.TRANSPARENT &&
        (contentRect.width() > Dimens.dpToPx(3) && contentRect.height() > Dimens.dpToPx(3))


    /**
     * The stroke is skipped unless the content is wider and taller than two stroke widths, so a
     * 3px stroke needs more than 6px each way.
     */
    private fun hasStroke() = strokeWidth > 0 && contentRect.width() > strokeWidth *2 && contentRect.height() > strokeWidth *2

    /**
     * Resolves each non-null list for the state, using the paint's current color as the default.
     * Returns true only when a paint color actually changed, which setState passes on to request a
     * redraw.
     */
    private fun updateColors(state: IntArray): Boolean {
        var changed = false
        fillColor?.let { color ->
            val newColor = color.getColorForState(state, fillPaint.color)
            if (fillPaint.color != newColor) {
                fillPaint.color = newColor
                changed = true
            }
        }
        strokeColor?.let { color ->
            val prevColor = strokePaint.color
            val newColor = color.getColorForState(state, strokePaint.color)
            if (prevColor != newColor) {
                strokePaint.color = newColor
                changed = true
            }
        }
        return changed
    }

    // PUBLIC API
    fun getFillColor() = fillColor

    /**
     * The icon is drawn last, so it paints over any text.
     */
    override fun draw(canvas: Canvas) {
        copyBounds(boundsRect)
        with(contentRect) {
            set(boundsRect)
            if (cornerRadius == -1f) cornerRadius = width()/2
        }
        // The radius is capped at half the width, so a width of 40 with cornerRadius 30 gives 20.
        val radius = Math.min(cornerRadius, contentRect.width()/2f)
        val shadowOffset = Dimens.dpToPx(1).toFloat()

        if (hasShadow()) {
            shadowPaint.color = shadowColor
            // The blur radius is capped at the corner radius.
            shadowPaint.setShadowLayer(
                smaller(shadowRadius + shadowOffset, radius),
                0f, 0f, shadowColor
            )
            // The shadow shape is drawn 1dp inside the content, then the rectangle is restored so
            // the fill covers the full bounds.
            contentRect.inset(shadowOffset, shadowOffset)
            canvas.drawRoundRect(contentRect, radius, radius, shadowPaint)
            contentRect.inset(-shadowOffset, -shadowOffset)
        }
        canvas.drawRoundRect(contentRect, radius, radius, fillPaint)
        if (hasStroke()) canvas.drawRoundRect(contentRect, radius, radius, strokePaint)

        drawText(canvas)
        drawIcon(canvas)
    }

    fun getIcon() = icon
    fun getIconSize() = iconSize
    fun getIconTint() = iconTint
    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
    fun getText() = text
    fun getTextSize() = textSize

    /**
     * Reports stateful when either color list is, so the framework delivers state changes to
     * onStateChange.
     */
    override fun isStateful() = super.isStateful()
            || (fillColor?.isStateful() ?: false)
            || (strokeColor?.isStateful() ?: false)

    fun getTextBold() = textBold

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun setShadowRadius(radius: Float) {
        shadowRadius = radius
    }

    /**
     * An equal list is ignored; otherwise the new list is resolved against the current state right
     * away, as setStrokeColor also does.
     */
    fun setFillColor(color: ColorStateList?) {
        if (color != fillColor) {
            fillColor = color
            onStateChange(state)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
    }

    override fun onStateChange(state: IntArray) = updateColors(state)

    fun setShadowColor(color: Int) {
        shadowColor = color
    }

    fun setStrokeColor(color: ColorStateList?) {
        if (color != strokeColor) {
            strokeColor = color
            state
                .also {
                    onStateChange(it)
                }
        }
    }

    /**
     * Keeps the field read by hasStroke and the paint's stroke width in step.
     */
    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        strokePaint.strokeWidth = width
    }

    fun setIcon(drawable: Drawable?) {
        icon = drawable
    }

    override fun setAlpha(alpha: Int) { }

    override fun setColorFilter(colorFilter: ColorFilter?) { }

    fun setIconSize(size: Int) {
        iconSize = size
    }

    fun setIconTint(tint: Int) {
        iconTint = tint
    }

    fun setText(value: String?) {
        text = value
    }

    fun setTextBold(bold: Boolean) {
        textBold = bold
        // Uses synthetic bold on the current typeface.
        textPaint.isFakeBoldText = bold
    }

    fun setTextColor(color: Int) {
        textColor = color
        textPaint.color = color
    }

    fun setTextSize(size: Float) {
        textSize = size
        textPaint.textSize = size
    }

    companion object
}
