/*
 * Renders a SoftKeyboard's keys as rounded rectangles with centred labels, and turns touch points
 * into key presses. The press, move, release and reset calls each update the pressed key both here
 * and in the SoftKeyboard, then redraw. While a text key of a main keyboard is pressed, a holder
 * shows it enlarged over the key, and the hideHolder Runnable hides it again, at once or after a
 * delay. Without a keyboard, measuring falls back to the default, and pressing and drawing do
 * nothing.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvera.ime.NurImeAplication;

/**
 * Draws an XML keyboard in the current theme and tracks the pressed key. With the hint state on,
 * letters that have a long-press alternate show it small in their corner; with the shift state
 * on, labels are drawn in upper case.
 */
public class SoftKeyboardView extends View {
    /**
     * Each key face is inset by this many pixels on every side, so two neighbouring keys show 6 px
     * of background between them.
     */
    private static final float KEY_GAP = 3f;

    private SoftKeyboard softKeyboard;
    private InputModeSwitcher inputModeSwitcher;
    private KeyboardHolder mainHolder;
    private KeyboardHolder secondaryHolder;
    private boolean popupKeyboard;
    private int[] offsetToSkbContainer = new int[2];
    private TouchKey pressedKey;
    private boolean dimmed;
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF keyRect = new RectF();
    private final int[] locationInWindow = new int[2];
    private final Runnable hideHolder = new Runnable() {
        @Override
        public void run() {
            // The main holder wins over the secondary one, matching the choice made in showHolder.
            KeyboardHolder holder = mainHolder != null ? mainHolder : secondaryHolder;
            if (holder != null) {
                holder.hide();
            }
        }
    };

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes the x passed to drawText the middle of the label, so onDraw can
        // pass the key's centre directly.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(NurImeAplication.basmaTypeface);
    }

    public void setInputMode(InputModeSwitcher inputModeSwitcher) {
        this.inputModeSwitcher = inputModeSwitcher;
    }

    public SoftKeyboard getSoftKeyboard() {
        return softKeyboard;
    }

    /**
     * False when the keyboard is null or already shown.
     */
    public boolean setSoftKeyboard(SoftKeyboard keyboard) {
        // Passing the keyboard already shown returns false without a relayout or redraw.
        if (keyboard == null || keyboard == softKeyboard) {
            return false;
        }
        softKeyboard = keyboard;
        // The old pressed key belongs to the previous keyboard, so it must not stay highlighted.
        pressedKey = null;
        requestLayout();
        invalidate();
        return true;
    }

    /**
     * Holders show the pressed key enlarged; a popup keyboard's keys are shown in the main one.
     */
    public void setKeyHolders(KeyboardHolder secondary, KeyboardHolder main, boolean popupKeyboard) {
        this.secondaryHolder = secondary;
        this.mainHolder = main;
        this.popupKeyboard = popupKeyboard;
    }

    public void setOffsetToSkbContainer(int[] offset) {
        offsetToSkbContainer[0] = offset[0];
        offsetToSkbContainer[1] = offset[1];
    }

    public void dimSoftKeyboard(boolean dim) {
        dimmed = dim;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (softKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The measure specs are ignored: the view is exactly the keyboard's core size plus the
        // view's own padding.
        setMeasuredDimension(softKeyboard.getSkbCoreWidth() + getPaddingLeft() + getPaddingRight(),
                softKeyboard.getSkbCoreHeight() + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Presses the key under the point; a fresh press (not a slide onto the key) starts the
     * long-press and repeat ticks.
     */
    public TouchKey onKeyPress(int x, int y, SkbContainer.RepeatHandler repeatHandler, boolean moving) {
        if (softKeyboard == null) {
            return null;
        }
        // Touch points are in view coordinates, while keys are in keyboard coordinates, so the
        // view padding is subtracted first; a point between keys maps to the nearest key.
        TouchKey key = softKeyboard.mapToKey(x - getPaddingLeft(), y - getPaddingTop());
        if (key == null) {
            return null;
        }
        // A fresh press always presses again, even on the same key, so the holder reappears;
        // sliding onto the key already pressed changes nothing.
        if (key != pressedKey || !moving) {
            pressedKey = key;
            softKeyboard.setPressedKey(key);
            showHolder(key);
            invalidate();
        }
        // Only a fresh press schedules the repeat, so sliding across keys does not restart the
        // long-press timing.
        if (!moving) {
            repeatHandler.scheduleRepeat();
        }
        return key;
    }

    public TouchKey onKeyMove(int x, int y) {
        if (softKeyboard == null) {
            return null;
        }
        TouchKey key = softKeyboard.mapToKey(x - getPaddingLeft(), y - getPaddingTop());
        // When the point lies outside every key, the pressed key is kept only if it still contains
        // the point, otherwise null is returned; the pressed look is not cleared here.
        if (key == null || !key.contains(x - getPaddingLeft(), y - getPaddingTop())) {
            return pressedKey != null && pressedKey.contains(x - getPaddingLeft(), y - getPaddingTop())
                    ? pressedKey : null;
        }
        if (key != pressedKey) {
            pressedKey = key;
            softKeyboard.setPressedKey(key);
            showHolder(key);
            invalidate();
        }
        return key;
    }

    public void onKeyRelease(int x, int y) {
        // Release hides the enlarged key at once; the point is not used.
        resetKeyPress(0);
    }

    /**
     * Clears the pressed look; the enlarged key goes after the delay.
     */
    public void resetKeyPress(long delay) {
        pressedKey = null;
        if (softKeyboard != null) {
            softKeyboard.setPressedKey(null);
        }
        // Any earlier delayed hide is dropped first, so it cannot fire after a newer press has
        // shown the holder again.
        removeCallbacks(hideHolder);
        if (delay > 0) {
            postDelayed(hideHolder, delay);
        } else {
            hideHolder.run();
        }
        invalidate();
    }

    /**
     * Only keys of the main keyboard that type text are held up; the popup keyboard's keys are
     * shown as they are.
     */
    private void showHolder(TouchKey key) {
        KeyboardHolder holder = mainHolder != null ? mainHolder : secondaryHolder;
        String text = labelOf(key);
        // Action keys give null from getText, so they are never held up, even when they have a
        // label.
        if (popupKeyboard || holder == null || text == null || key.getText() == null) {
            return;
        }
        getLocationInWindow(locationInWindow);
        // The holder is placed in window coordinates: the view's window position, plus its
        // padding, plus the key's offset within the keyboard.
        holder.show(text, locationInWindow[0] + getPaddingLeft() + key.left,
                locationInWindow[1] + getPaddingTop() + key.top, key.width(), key.height());
    }

    private String labelOf(TouchKey key) {
        if (key.label == null) {
            return null;
        }
        // Shift affects both the drawn label and the text in the holder, since both come through
        // here.
        if (softKeyboard.isToggleStateOn(InputModeSwitcher.STATE_SHIFT)) {
            return key.label.toUpperCase();
        }
        return key.label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (softKeyboard == null) {
            return;
        }
        // Colours are resolved from the current theme on every draw, so a theme change shows on
        // the next redraw; the pressed key uses the theme's line colour.
        Theme theme = ImeService.themes.get(ImeService.themeIndex);
        int keyColor = getResources().getColor(theme.getKeyColor());
        int pressedColor = getResources().getColor(theme.getLineColor());
        int textColor = getResources().getColor(theme.getTextColor());
        boolean hints = softKeyboard.isToggleStateOn(InputModeSwitcher.STATE_HINTS);
        canvas.save();
        // Translating by the padding lets the keys be drawn in their own keyboard coordinates.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (TouchKey key : softKeyboard.getKeys()) {
            keyRect.set(key.left + KEY_GAP, key.top + KEY_GAP, key.right - KEY_GAP, key.bottom - KEY_GAP);
            keyPaint.setColor(key == pressedKey ? pressedColor : keyColor);
            canvas.drawRoundRect(keyRect, 8, 8, keyPaint);
            String label = labelOf(key);
            if (label == null) {
                continue;
            }
            textPaint.setColor(textColor);
            // Labels longer than two characters get smaller text: for a key 100 px tall, "a" is
            // drawn at 42 px and "abc" at 30 px.
            textPaint.setTextSize(key.height() * (label.length() > 2 ? 0.3f : 0.42f));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so this centres the glyphs vertically; with
            // ascent -40 and descent 10 the baseline sits 15 px below the key's centre.
            float baseline = keyRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label, keyRect.centerX(), baseline, textPaint);
            if (hints && inputModeSwitcher != null) {
                int alternate = inputModeSwitcher.alternateOf(key.keyCode);
                // The switcher returns the key's own code when there is no alternate, and then no
                // hint is drawn.
                if (alternate != key.keyCode) {
                    textPaint.setTextSize(key.height() * 0.22f);
                    // The hint sits in the top right corner: for a 100 by 100 key, 18 px in from
                    // the right edge and 28 px down from the top.
                    canvas.drawText(String.valueOf((char) alternate), keyRect.right - key.width() * 0.18f,
                            keyRect.top + key.height() * 0.28f, textPaint);
                }
            }
        }
        canvas.restore();
        if (dimmed) {
            // Semi-transparent black (alpha 0xa0) covers the whole view, including its padding,
            // after the keys are drawn.
            keyPaint.setColor(0xa0000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), keyPaint);
        }
    }
}
