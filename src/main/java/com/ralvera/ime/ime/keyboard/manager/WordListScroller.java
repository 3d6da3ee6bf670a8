/*
 * Draws a vertical list of text items inside one key's rectangle, scrolls it, and turns taps into
 * item selections. updateFromKey must run before drawing or touch handling. It splits the key's
 * text into items, sets bounds and colors, and resets the scroll when the key or text changes. The
 * host forwards touch down, move and up. Moves shift scrollOffset directly, while a fast release
 * starts an OverScroller fling that may run past the ends. draw advances the scroller each frame
 * and springs any overshoot back. The listener hears each offset change so the host can redraw,
 * and receives the tapped item.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import app.dialog.KeyboardSettings;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.util.FontCache;
import logging.Logger;

import java.util.Arrays;
import java.util.List;

public class WordListScroller {

    /**
     * Scrolling callback.
     */
    public interface ScrollListener {
        void onScrollChanged();
        void onItemSelected(String item, int index);
    }

    /**
     * Row height in pixels; drawing, hit testing and the scroll range all treat the list as
     * 120-pixel rows.
     */
    private final float itemHeight = 120.0f;
    private final float dividerScale = 1.0f;

    private final Paint textPaint;
    private final Paint dividerPaint;
    private float textSize;
    /**
     * Gap left at each end of a divider, set per key in updateFromKey.
     */
    private float dividerInset = 0;
    /**
     * Converts dp to pixels with the current display metrics, so context must already be set.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    private Context context;
    private ScrollListener listener;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;

    private float touchSlop;
    private float lastTouchY;
    /**
     * Position at the down event. The slop and tap tests measure from here, while lastTouchY
     * follows the finger.
     */
    private float downTouchY;
    private boolean dragging = false;
    /**
     * Wall-clock time of the down event, used only for the 200 ms tap limit; the velocity tracker
     * uses uptime instead.
     */
    private long downTime;

    /**
     * Pixels the list is scrolled past its first row. It stays within 0..maxScrollOffset while
     * dragging, but a fling can push it past either end by the overscroll margin until it springs
     * back.
     */
    private float scrollOffset = 0;
    /**
     * Raw list filled by updateFromKey; drawing and hit testing cast each element to String.
     */
    private List items;
    private Rect bounds;
    private long lastDownTime = 0; // 记录最后一次ACTION_DOWN时间


    private String lastText;
    /**
     * Starts at Integer.MIN_VALUE and lastText starts null, so the first key counts as changed and
     * resets the offset.
     */
    private int lastLayoutTag = Integer.MIN_VALUE;

    /**
     * Shared by every instance; volatile so a value written on another thread is seen here.
     */
    private static volatile String overrideText;

    /**
     * A release must exceed half the platform minimum fling velocity, but never less than 50 px/s.
     * A scaled minimum of 150 gives 75 and one of 80 gives 50.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WordListScroller(Context context) {
        this.context = context;
        scroller = new OverScroller(context);
        scroller.setFriction(ViewConfiguration.getScrollFriction());
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // 最小速度检查（小于等于这个速度不会fling）
        minFlingVelocity = Math.max(50, vc.getScaledMinimumFlingVelocity() / 2);
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Runs before textPaint exists; its null check skips the paint, and textSize is applied a
        // few lines below.
        updateTextSize();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(com.ralvera.ime.util.FontCache.getKeyTypeface(context));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(Color.parseColor("#33000000"));
        dividerPaint.setStrokeWidth(dpToPx(0.5f));
    }

    /**
     * Rereads the size in dp from preferences. draw resets the paint to textSize before each item,
     * so the new size shows on the next frame.
     */
    public void updateTextSize() {
        // 从 KeyboardPreferences 获取用户保存的字体大小
        float textSizeDp = com.ralvera.ime.ime.keyboard.config.KeyboardPreferences.getInstance(context).getKeyboardTextSize();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp,
                context.getResources().getDisplayMetrics());
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }

    }

    /**
     * Picks the key typeface for font ID "0" and a stored font for any other ID, including null.
     * The typeface from getPoppinsMediumTypeface is set last, and that is the one the paint keeps.
     */
    public void updateTypeface() {
        String fontId = KeyboardPreferences.getInstance(context).getCurrentFontFaceId();
        Logger.d("fontId=" + fontId);

        if (fontId != null && fontId.equals("0")){
            textPaint.setTypeface(FontCache.getKeyTypeface(context));
        }
        else {
            textPaint.setTypeface(FontCache.getStorageTypeface(context, fontId));
        }

        Typeface poppinsMediumTypeface = FontCache.getPoppinsMediumTypeface(context);
        textPaint.setTypeface(poppinsMediumTypeface);

    }

    /**
     * True only for keyCode 3 with layoutTag 0, when KeyboardConfig has an initialized skin whose
     * current layout tag KeyboardTagCategory.isChineseNineGrid accepts.
     */
    private boolean isChineseNineGridKey(KeyboardSettings key) {
        if (key == null || key.getKeyCode() != 3 || key.getLayoutTag() != 0) {
            return false;
        }

        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }

        String layoutTag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isChineseNineGrid(layoutTag);
    }

    /**
     * Maps a y coordinate to a row and rejects the outer pixel of each row. With bounds.top 100
     * and offset 60, y 250 gives listY 210, so row 1, which spans 161..279 and is hit. Y 160.5
     * also maps to row 1 but lies above 161, so it returns -1.
     */
    private int itemIndexAt(float y) {
        float listY = y + scrollOffset - bounds.top;
        int index = (int) (listY / itemHeight);
        if (index < 0 || index >= items.size()) {
            return -1;
        }
        float itemTop = bounds.top - scrollOffset + index * itemHeight;
        RectF itemRect = new RectF(
                bounds.left + 1, itemTop + 1,
                bounds.right - 1, itemTop + itemHeight - 1
        );
        if (y < itemRect.top || y > itemRect.bottom) {
            return -1;
        }
        return index;
    }

    /**
     * Runs only when no animation is active. springBack returns true when it starts moving the
     * offset back into 0..maxOffset, and draw picks that animation up on the next frame.
     */
    private void springBackIfNeeded() {
        if (bounds != null) {
            float maxOffset = maxScrollOffset();
            // 检查当前offset是否在有效范围内 [0, maxOffset]
            boolean inValidRange = scrollOffset
                    >= 0 && scrollOffset <= maxOffset;
            if (!inValidRange) {
                // 如果在弹性区域，立即回弹
                boolean springBack = scroller.springBack(
                        0, (int) scrollOffset,   // startX, startY
                        0, 0,                     // minX, maxX
                        0, (int) maxOffset        // minY, maxY
                );

                if (springBack && listener != null) {
                    listener.onScrollChanged();
                }
            }
        }
    }
    /**
     * For example, 5 rows (600 px) in a 250 px key give 350, while a single row gives 0, so short
     * lists cannot scroll. Needs items and bounds set.
     */
    private float maxScrollOffset() {
        return Math.max(0, items.size()
                * itemHeight - bounds.height());
    }

    /**
     * Builds a synthetic event at x = bounds.left. Every event reuses lastDownTime as its down
     * time, so the velocity tracker sees one gesture.
     */
    private MotionEvent obtainMotionEvent(int action, float y) {
        long now = SystemClock.uptimeMillis();

        long downTime = lastDownTime == 0 ? now : lastDownTime;

        return MotionEvent.obtain(
                downTime,
                now,  // eventTime
                action,
                bounds != null ? bounds.left : 0,
                y,
                0
        );
    }

    /**
     * Null and empty both count as no override.
     */
    public static boolean hasOverrideText() {
        return !TextUtils.isEmpty(overrideText);
    }

    /**
     * Takes effect at the next updateFromKey for a matching key; null or an empty string clears
     * it.
     */
    public static void setOverrideText(String overrideText) {
        WordListScroller.overrideText = overrideText;
    }

    // ====================== public methods ======================

    public boolean containsPoint(float x, float y) {
        // Before any updateFromKey there are no bounds, so no point is inside. Coordinates are
        // truncated to int before the test.
        if (bounds == null) {
            return false;
        }
        return bounds.contains((int) x, (int) y);
    }

    /**
     * The animation only moves forward when draw is called, so the host must redraw on each
     * onScrollChanged.
     */
    public void draw(Canvas canvas) {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            if (listener != null) {
                listener.onScrollChanged();
            }
        } else {
            springBackIfNeeded();
        }
        canvas.save();
        canvas.clipRect(bounds);

        Paint split = new Paint();
        split.setColor(Color.LTGRAY);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        // 键盘按键的实际可用宽度（考虑横向padding）
        // 文字不能超过按键的可用宽度，否则会被截断
        float keyPadding = 1f; // 横向padding（px）
        float maxTextWidth = bounds.width() - keyPadding * 2;

        // Top of row 0 on the canvas. For example, bounds.top 100 and offset 60 put row 0 at 40
        // and row 1 at 160.
        float y = bounds.top - scrollOffset;

        for (int i = 0; i < items.size(); i++) {
            String text = (String)items.get(i);

            float y2 = y + itemHeight;
            // Rows entirely above the key are skipped, and the loop stops at the first row
            // starting below it.
            if (y2 < bounds.top) {
                y = y2;
                continue;
            }
            if (y > bounds.bottom) {
                // 优化：后面的文字都不可见，直接退出
                break;
            }

            RectF textRect = new RectF(
                    bounds.left + keyPadding,
                    y + keyPadding,
                    bounds.right - keyPadding,
                    y2 - keyPadding
            );

            split.setColor(Color.parseColor("#60ffd500"));
            

            // Text is shrunk to fit the key width less 2 px. For example, a 100 px key allows 98
            // px, so 140 px of text at size 40 is drawn at 40 × 98 / 140 = 28.
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(text);
            if (textWidth > maxTextWidth) {
                textPaint.setTextSize(textPaint.getTextSize() * maxTextWidth / textWidth);
            }
            
            // The baseline centres the font's top-to-bottom height in the row. With top -30 and
            // bottom 8 the height is 38, and the baseline sits 19 - 8 = 11 px below the row's
            // middle.
            canvas.drawText(
                    text,
                    bounds.left + bounds.width() / 2f,
                    y + itemHeight / 2f + (fontHeight / 2 - fontMetrics.bottom),
                    textPaint
            );

            // Dividers go only below rows that are not last, and only when the line lies within
            // the key.
            if (i < items.size() - 1 && y2 >= bounds.top && y2 <= bounds.bottom) {
                float left = bounds.left + keyPadding + dividerInset;
                float right = bounds.right - keyPadding - dividerInset;
                if (right > left) {
                    canvas.drawLine(left, y2, right, y2, dividerPaint);
                }
            }

            y = y2;
        }

        canvas.restore();
    }

    public Rect getBounds() {
        return bounds;
    }

    // ====================== touch events ======================

    public void onTouchDown(float y) {
        // Stopping the fling lets the finger catch the list where it is; the velocity history
        // restarts for each gesture.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }

        // 在添加ACTION_DOWN之前，确保lastDownTime已更新
        lastDownTime = SystemClock.uptimeMillis();
        // lastDownTime was just set, so this event and the rest of the gesture share its down
        // time.
        velocityTracker.addMovement(obtainMotionEvent(MotionEvent.ACTION_DOWN, y));
        lastTouchY = y;
        downTouchY = y;
        downTime = System.currentTimeMillis();
        dragging = false;
    }

    public void onTouchMove(float y) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(obtainMotionEvent(MotionEvent.ACTION_MOVE, y));
        }

        // Moving the finger up gives a positive dy and scrolls toward later rows.
        float dy = lastTouchY - y;

        // The move that crosses the slop only starts dragging and moves the reference point here,
        // so the list does not jump by the slop distance.
        if (!dragging) {
            if (Math.abs(y - downTouchY) > touchSlop) {
                dragging = true;
                lastTouchY = y;
                return;
            }
            return;
        }

        if (dragging) {
            float maxOffset = maxScrollOffset();
            // Dragging clamps to the range with no overscroll. For example, offset 100 with
            // lastTouchY 200 and y 170 becomes 130.
            scrollOffset = Math.max(0, Math.min(scrollOffset + dy, maxOffset));
            lastTouchY = y;

            if (listener != null) {
                listener.onScrollChanged();
            }
        }
    }

    public void onTouchUp(float y) {
        long duration = System.currentTimeMillis() - downTime;

        if (velocityTracker != null) {
            velocityTracker.addMovement(obtainMotionEvent(MotionEvent.ACTION_UP, y));
            // Velocity in pixels per second, capped at the platform maximum.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocityY = velocityTracker.getYVelocity();
            boolean fast = Math.abs(velocityY) > minFlingVelocity;

            // A tap needs no drag, no fling speed, under 10 px of travel and under 200 ms.
            if (!dragging && !fast &&
                    Math.abs(y - downTouchY) < 10f &&
                    duration < 200L) {

                int index = itemIndexAt(y);
                // The listener is called without a null check here, so setListener must come
                // before taps arrive.
                if (index >= 0 && items != null && index < items.size()) {
                    listener.onItemSelected((String)items.get(index), index);
                }
            }

            else if (fast) {
                // The overscroll margin is the smaller of a third of the key height and
                // dpToPx(itemHeight). For example, a 300 px key at density 2 gets min(100, 240) =
                // 100.
                float maxOffset = maxScrollOffset();
                // overscroll 边界
                int overscroll = bounds != null ? Math.min(bounds.height()
                        / 3, (int)dpToPx(itemHeight)) : 0;
                int minOffset = 0;
                int maxScroll = (int) maxOffset;

                // A fling toward later rows may run past the last row; a fling the other way may
                // go below zero. Only the end being flung toward gets the margin.
                if (-velocityY > 0) {
                    maxScroll += overscroll;
                } else {
                    minOffset = -overscroll;
                }

                scroller.fling(
                        0,
                        (int) scrollOffset,      // startX, startY
                        0,
                        (int) -velocityY,         // velocityX, velocityY (负号翻转方向)
                        0, 0,                     // minX, maxX (不滚动X轴)
                        minOffset,                // minY (允许向上 overscroll)
                        maxScroll                 // maxY (允许向下 overscroll)
                );

                if (listener != null) {
                    listener.onScrollChanged();
                }
            }
            else {
                // velocity is small or drag too far, only animate springBack
                animateToBounds();
            }

            // The tracker is recycled on each release and obtained again on the next down.
            velocityTracker.recycle();
            velocityTracker = null;
        }

        dragging = false;
    }

    public void updateFromKey(KeyboardSettings key) {
        String newText = key.getSubLabel();
        // The override replaces the key's text only for keys accepted by isChineseNineGridKey.
        if (isChineseNineGridKey(key) && !TextUtils.isEmpty(overrideText)) {
            newText = overrideText;
        }
        // A new tag or new text stops any animation and returns to the first row; the same key
        // redrawn keeps its position.
        boolean tagChanged = key.getLayoutTag() != lastLayoutTag;
        boolean textChanged = !TextUtils.equals(newText, lastText);
        if ( tagChanged || textChanged) {
            // NEW KEY, reset scrolling position
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            scrollOffset = 0;
            lastLayoutTag = key.getLayoutTag();
            lastText = newText;
        }
        // For example, "a,b\tc" gives three rows. Empty fields between separators become empty
        // rows, and String.split drops trailing empty fields.
        items = Arrays.asList(newText.split("[,\\t]"));
        // Left comes from getScaledWidthUnit and top from getScaledHeightUnit; the width comes
        // from getScaledHeightUnitAlt and the height from getScaledPadding.
        bounds = new Rect(key.getScaledWidthUnit(), key.getScaledHeightUnit(),
                key.getScaledWidthUnit() + key.getScaledHeightUnitAlt(),
                key.getScaledHeightUnit() + key.getScaledPadding());
        // isNightMode returns an int used as an index into the key's color arrays, here for the
        // text color.
        int textColorIdx = KeyboardGlobalConfig.isNightMode();
        textPaint.setColor(key.getPopupOffsets()[textColorIdx]);

        // For example, an 80 px key gets an 8 px inset unless 10 dp is smaller.
        dividerInset = Math.min(dpToPx(10f),
                bounds.width() / 10f);
        int dividerColor = 0;
        int[] lockedBounds = key.getLockedBounds();
        if (lockedBounds != null && lockedBounds.length > KeyboardGlobalConfig.isNightMode()) {
            dividerColor = lockedBounds[KeyboardGlobalConfig.isNightMode()];
        }
        // A zero divider color counts as unset and falls back to a translucent white or black
        // depending on night mode.
        if (dividerColor != 0) {
            dividerPaint.setColor(dividerColor);
        } else {
            dividerPaint.setColor(KeyboardGlobalConfig.isNightMode() == 1
                    ? Color.parseColor("#33FFFFFF")
                    : Color.parseColor("#33000000"));
        }
        // The divider is drawn at half of labelSize converted from dp; labelSize 2 gives 1 dp.
        int labelSize = key.getLabelSize();
        if (labelSize > 0) {
            dividerPaint.setStrokeWidth(dpToPx(labelSize) * 0.5f);
        } else {
            dividerPaint.setStrokeWidth(dpToPx(0.5f));
        }

    }
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Animates an out-of-range offset back over 250 ms. For example, offset -40 scrolls by +40 to
     * 0. An offset already in range starts nothing.
     */
    public void animateToBounds() {
        float maxOffset = maxScrollOffset();
        // 检查当前位置是否超出边界（限制在0到maxOffset之间）
        if (scrollOffset < 0 || scrollOffset > maxOffset) {
            // 计算目标位置（限制在0到maxOffset之间）
            float targetOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
            scroller.startScroll(
                    0, (int) scrollOffset,     // 起点 (startX, startY)
                    0, (int) (targetOffset - scrollOffset),  // 偏移量 (dx, dy)
                    250  // 动画时长 (毫秒)
            );
            if (listener != null) {
                listener.onScrollChanged();
            }
        }
    }

}
