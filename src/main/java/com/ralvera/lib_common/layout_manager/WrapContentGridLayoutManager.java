/*
 * Grid layout manager, built from a context and a span count, whose child layout pass catches and
 * discards any Exception thrown by GridLayoutManager, so that pass stops quietly instead of
 * crashing.
 */
package com.ralvera.lib_common.layout_manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context,int spanCount) {
        super(context,spanCount);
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
