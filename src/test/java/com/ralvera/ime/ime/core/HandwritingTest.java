/*
 * Draws on the handwriting pad as a finger would: it starts the keyboard, taps function key 310
 * for the handwriting layout, draws a horizontal then a vertical stroke, and runs the looper's
 * clock past the pad's quiet period before checking the field and the candidates.
 */
package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.HandwritingPadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Strokes on the HandwritingPadView are recognised and the first candidate committed.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest extends KeyboardHarness {

    @Test
    public void strokesOfShiAreRecognisedAndCommitted() throws Exception {
        start();
        keys.switchToLayoutName("标准键盘");
        tap(functionKey(310));                   // 手写
        assertEquals("手写键盘", layoutTag());
        HandwritingPadView pad = inputView.findViewById(R.id.handwritingPadView);
        stroke(pad, 20, 100, 180, 100);          // 一
        stroke(pad, 100, 20, 100, 180);          // 丨
        wait(600);                               // the pad recognises after 500 ms without strokes
        assertEquals("十", text());
        assertTrue(candidates().toString(), candidates().contains("十"));
    }

    private void stroke(HandwritingPadView pad, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(pad, MotionEvent.ACTION_DOWN, x0, y0, down);
        for (int i = 1; i <= 8; i++) {
            // Eight even float steps along the segment, all sharing one down time; for 20 to 180
            // they land at 40, 60, up to 180, so the last move reaches the end point.
            touch(pad, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, down);
        }
        touch(pad, MotionEvent.ACTION_UP, x1, y1, down);
        // Runs posted work so each stroke is handled before the next begins.
        idle();
    }
}
