/*
 * ViewPager that, during multi-finger gestures, overrides a child's request to block interception
 * so the pager's own interception logic still sees the event. requestDisallowInterceptTouchEvent
 * records the latest flag. dispatchTouchEvent clears it for events with two or more pointers while
 * a child has blocked interception, then sets it back.
 */
package com.ralvera.ime.App.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, so dispatch can check
     * it.
     */
    private boolean mIsDisallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Single-pointer events, and multi-pointer events when no child has blocked interception,
        // pass straight through.
        if (ev.getPointerCount() > 1&&mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Setting it back to true keeps the child's block in place for following single-finger
            // events.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
