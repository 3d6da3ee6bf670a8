/*
 * Staggered grid layout manager taking a span count and an orientation, whose layout pass catches
 * and discards any Exception from StaggeredGridLayoutManager, so the pass stops quietly instead of
 * crashing.
 */
package com.ralvera.lib_common.layout_manager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * 吞掉布局子视图时抛出的异常
     **/
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only Exception subclasses are caught; an Error still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }
}
