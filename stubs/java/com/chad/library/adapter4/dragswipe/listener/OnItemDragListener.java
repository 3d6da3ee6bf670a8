// Stand-in for BaseRecyclerViewAdapterHelper 4's OnItemDragListener (com.chad.library.adapter4):
// callbacks of a row being dragged.
package com.chad.library.adapter4.dragswipe.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
