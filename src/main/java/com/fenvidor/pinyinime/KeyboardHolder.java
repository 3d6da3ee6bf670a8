/*
 * Shows a text in a floating popup that ignores touches and sits just above a given rectangle. The
 * popup keeps the rectangle's size or is widened to fit the text, and it draws in the current
 * theme's text colour. show moves and resizes an already open window with update, and otherwise
 * sets its size and opens it at the anchor. hide dismisses it.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralvera.ime.NurImeAplication;

/**
 * Popup that holds a pressed key (or candidate) up above the finger, larger, so it stays
 * readable under the finger.
 */
public class KeyboardHolder extends PopupWindow {
    private final View anchor;
    /**
     * MeasureSpec mode: EXACTLY keeps the given size, AT_MOST lets a long text widen it.
     */
    private final int measureMode;
    private final HolderView holderView;

    public KeyboardHolder(Context context, View anchor, int measureMode) {
        super(context);
        this.anchor = anchor;
        this.measureMode = measureMode;
        holderView = new HolderView(context);
        setContentView(holderView);
        // Not touchable, so touches go to the keyboard window beneath rather than being taken by
        // the popup.
        setTouchable(false);
        // With clipping off, the window may reach past the screen edges, as when y - height is
        // negative for a top-row key.
        setClippingEnabled(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setBackgroundDrawable(null);
    }

    /**
     * Shows text centred above the rectangle (x, y, width, height) given in window coordinates.
     */
    public void show(String text, int x, int y, int width, int height) {
        // Without a window token the anchor is not attached to a window, so the popup cannot be
        // shown yet.
        if (anchor.getWindowToken() == null || text == null) {
            return;
        }
        holderView.text = text;
        holderView.paint.setTextSize(height * 0.5f);
        holderView.paint.setColor(anchor.getResources().getColor(
                ImeService.themes.get(ImeService.themeIndex).getTextColor()));
        int w = width;
        if (measureMode != View.MeasureSpec.EXACTLY) {
            // Example: width 100, height 80 and text measuring 150 give w = max(100, 150 + 40) =
            // 190. left then moves back by (190 - 100) / 2 = 45 so the popup stays centred on the
            // rectangle.
            w = Math.max(width, (int) holderView.paint.measureText(text) + height / 2);
        }
        int left = x - (w - width) / 2;
        // The popup is as tall as the rectangle, and its bottom edge meets the rectangle's top
        // edge.
        int top = y - height;
        holderView.invalidate();
        // An open window is moved in place rather than dismissed and shown again for each new key.
        if (isShowing()) {
            update(left, top, w, height);
        } else {
            setWidth(w);
            setHeight(height);
            showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, left, top);
        }
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    private static class HolderView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text;

        HolderView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(NurImeAplication.basmaTypeface);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xffffffff);
            bg.setStroke(1, 0xffbdbdbd);
            bg.setCornerRadius(8);
            setBackground(bg);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (text == null) {
                return;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // fm.top is negative and fm.bottom positive, so this baseline puts the middle of the
            // font's box at the middle of the view.
            float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }
}
