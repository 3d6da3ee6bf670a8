/*
 * Tracks one touched row per gesture. On ACTION_DOWN, onInterceptTouchEvent records the start
 * point, the row under it and that row's scroll, and closes any other open row. A mostly
 * horizontal move past the touch slop turns the gesture into a swipe. onTouchEvent then scrolls
 * the row's content by the finger's travel, clamped to the delete button's width, and on release
 * snaps it fully open or shut. A release without movement becomes a call to click(), which routes
 * by whether the point lies on the uncovered delete button. openRow keeps at most one row open
 * between gestures.
 */
package com.ralvera.ime.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;

/**
 * A list whose rows (from SwipeAdapter) slide to the left under the finger to uncover their
 * delete button. A tap on an open row's button goes to the left-click listener, a tap on a row
 * to the item-click listener, both with the row's position and text.
 */
public class SwipeRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    public interface OnLeftClickListener {
        void onLeftClick(int position, String text);
    }

    private OnItemClickListener itemClickListener;
    private OnLeftClickListener leftClickListener;
    /**
     * Pixels a finger may travel before the touch counts as a drag; a release within it in both
     * directions counts as a click.
     */
    private final int touchSlop;
    /**
     * Row under the current gesture's down point, or null when the gesture began outside any row.
     */
    private View touchedRow;
    private View openRow;
    private float downX;
    private float downY;
    /**
     * The row's scroll at the down event, so dragging an already open row continues from its open
     * position.
     */
    private int startScroll;
    private boolean swiping;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = false;
            touchedRow = findChildViewUnder(downX, downY);
            // Touching another row or empty space closes the open row; touching the open row
            // itself keeps it open, so its button can be tapped or it can be dragged back.
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(e.getX() - downX) > touchSlop && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            swiping = true;
            // Returning true takes the gesture from the rows and from the list's own scrolling;
            // the rest of it arrives in onTouchEvent.
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP && touchedRow != null
                && Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
            // This catches the release when a row's views hold the gesture and it passes through
            // here. When none do, the release reaches onTouchEvent, which runs the same check.
            click(e.getX());
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A drag can also begin after the list itself already receives the events, so the swipe
        // test is repeated here.
        if (!swiping && e.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(e.getX() - downX) > touchSlop && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            swiping = true;
        }
        if (!swiping) {
            if (e.getAction() == MotionEvent.ACTION_UP && touchedRow != null
                    && Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
                click(e.getX());
            }
            // Anything that is not a swipe goes to RecyclerView for normal vertical scrolling.
            return super.onTouchEvent(e);
        }
        int menuWidth = touchedRow.findViewById(R.id.item_delete).getWidth();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Finger travel leftwards adds to the scroll; with startScroll 0, downX 500 and
                // the finger at 380, scroll is 120. A delete button 200 wide caps a drag to 200 at
                // 200, and dragging right past the start clamps to 0.
                int scroll = (int) (startScroll + downX - e.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Integer half width: with a 200-pixel button, a scroll of 101 opens the row and
                // 100 closes it.
                boolean open = touchedRow.getScrollX() > menuWidth / 2;
                touchedRow.scrollTo(open ? menuWidth : 0, 0);
                openRow = open ? touchedRow : null;
                swiping = false;
                break;
        }
        // Returning true keeps the rest of this gesture coming here.
        return true;
    }

    private void click(float x) {
        int position = getChildAdapterPosition(touchedRow);
        // A row without an adapter position gives no click.
        if (position == NO_POSITION) {
            return;
        }
        String text = ((TextView) touchedRow.findViewById(R.id.item_text)).getText().toString();
        View delete = touchedRow.findViewById(R.id.item_delete);
        // Adding the row's scroll turns the list x into the row's content x. With the row scrolled
        // 200, a touch at 900 becomes 1100, which hits a button whose left edge is 1080.
        if (touchedRow.getScrollX() > 0 && x + touchedRow.getScrollX() >= delete.getLeft()) {
            // The row is shut before the listener runs.
            touchedRow.scrollTo(0, 0);
            openRow = null;
            if (leftClickListener != null) {
                leftClickListener.onLeftClick(position, text);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(position, text);
        }
    }
}
