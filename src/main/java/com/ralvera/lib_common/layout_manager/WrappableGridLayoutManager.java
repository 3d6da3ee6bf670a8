/*
 * Grid layout manager that sizes the RecyclerView to its content: onMeasure measures every adapter
 * item through measureChild, which writes each item's size plus margins and decoration insets into
 * the shared measuredSize array. Items form runs of spanCount; inside a run, sizes add across the
 * span and take the maximum along the scroll axis, each finished run is folded into the totals the
 * other way round, and the totals are then limited by the parent's measure spec.
 */
package com.ralvera.lib_common.layout_manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrappableGridLayoutManager extends GridLayoutManager {
    // 最近一次测量的子视图宽高（含外边距和装饰）
    private int[] measuredSize = new int[2];

    /**
     * Results go into measured instead of a return value; if no view can be obtained for poi, the
     * exception is dropped and measured keeps the previous item's size.
     */
    private void measureChild(RecyclerView.Recycler recycler, int poi, int widthSpec, int heightSpec, int[] measured) {
        View view = null;
        try {
            view = recycler.getViewForPosition(poi);
        } catch (Exception e) {
        }
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Margins are included so each size is the space the item occupies, not just its
            // content.
            measured[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measured[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            // Decoration insets come on top: a 100-wide view with 8-pixel side margins and 4-pixel
            // side insets counts as 124.
            measured[0] += decorRect.left + decorRect.right;
            measured[1] += decorRect.top + decorRect.bottom;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        int totalWidth = 0;
        int totalHeight = 0;
        final int count = getItemCount();
        final int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // A run starts here, resetting the running size; for example, vertical with span 3 and
            // five 100x50 items gives rows of 300x50 and 200x50, so the totals are 300 by 100.
            if (i % span == 0) {
                measuredWidth = measuredSize[0];
                measuredHeight = measuredSize[1];
            } else if (getOrientation() == VERTICAL) {
                measuredWidth += measuredSize[0];
                measuredHeight = Math.max(measuredHeight, measuredSize[1]);
            } else {
                measuredWidth = Math.max(measuredWidth, measuredSize[0]);
                measuredHeight += measuredSize[1];
            }
            // The last item closes its run even if the run is short; with no items the loop is
            // skipped and both totals stay 0.
            if (i % span == span - 1 || i == count - 1) {
                if (getOrientation() == VERTICAL) {
                    totalWidth = Math.max(totalWidth, measuredWidth);
                    totalHeight += measuredHeight;
                } else {
                    totalWidth += measuredWidth;
                    totalHeight = Math.max(totalHeight, measuredHeight);
                }
            }
        }
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = View.MeasureSpec.getSize(widthSpec);
                break;
            // AT_MOST keeps the smaller value: 250 offered and 300 needed gives 250.
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, totalWidth);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                width = totalWidth;
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = View.MeasureSpec.getSize(heightSpec);
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, totalHeight);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                height = totalHeight;
                break;
        }
        setMeasuredDimension(width, height);
    }

    protected WrappableGridLayoutManager() {
        super(null, 1);
    }
}
