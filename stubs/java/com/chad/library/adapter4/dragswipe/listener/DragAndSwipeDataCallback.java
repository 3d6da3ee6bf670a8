// Stand-in for BaseRecyclerViewAdapterHelper 4's DragAndSwipeDataCallback (com.chad.library.adapter4):
// the list that QuickDragAndSwipe moves rows in.
package com.chad.library.adapter4.dragswipe.listener;

public interface DragAndSwipeDataCallback {
    void dataMove(int fromPosition, int toPosition);

    void dataRemoveAt(int position);
}
