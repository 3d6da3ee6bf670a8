/*
 * Deletes through the emoji panel's input connection: one delete on touch down, then after 400 ms
 * a further delete every 80 ms while the key is held. The repeat Runnable posts itself again on a
 * main-thread handler after each run, so only removeCallbacks on up or cancel ends the chain.
 */
package com.fenvidor.pinyinime;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The emoji panel's delete key: deletes on touch and keeps deleting while held.
 */
public class DeleteTouchListener implements View.OnTouchListener {
    private static final int REPEAT_DELAY = 400;
    private static final int REPEAT_INTERVAL = 80;
    private final EmojiContainer container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            delete();
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public DeleteTouchListener(EmojiContainer container) {
        this.container = container;
    }

    private void delete() {
        // With no connection nothing is sent, but a running repeat still posts itself again.
        if (container.inputConnection == null) {
            return;
        }
        container.inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        container.inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                delete();
                handler.postDelayed(repeat, REPEAT_DELAY);
                // Returning true on down is what lets the view receive the later up or cancel that
                // stops the repeat.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                handler.removeCallbacks(repeat);
                return true;
        }
        return false;
    }
}
