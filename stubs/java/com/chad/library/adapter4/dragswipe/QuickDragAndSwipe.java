// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickDragAndSwipe (com.chad.library.adapter4):
// drag-to-reorder and swipe-to-remove of a RecyclerView's rows through ItemTouchHelper.
package com.chad.library.adapter4.dragswipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;
import com.chad.library.adapter4.dragswipe.listener.OnItemDragListener;

public class QuickDragAndSwipe extends ItemTouchHelper.Callback {

    private int dragMoveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    private int swipeMoveFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    private boolean longPressDragEnabled = true;
    private boolean itemViewSwipeEnabled = true;
    private ItemTouchHelper touchHelper;
    private DragAndSwipeDataCallback dataCallback;
    private OnItemDragListener dragListener;

    public QuickDragAndSwipe setDragMoveFlags(int flags) {
        dragMoveFlags = flags;
        return this;
    }

    public QuickDragAndSwipe setSwipeMoveFlags(int flags) {
        swipeMoveFlags = flags;
        return this;
    }

    public QuickDragAndSwipe setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        return this;
    }

    public QuickDragAndSwipe setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
        return this;
    }

    public QuickDragAndSwipe attachToRecyclerView(RecyclerView recyclerView) {
        touchHelper = new ItemTouchHelper(this);
        touchHelper.attachToRecyclerView(recyclerView);
        return this;
    }

    public QuickDragAndSwipe setDataCallback(DragAndSwipeDataCallback callback) {
        dataCallback = callback;
        return this;
    }

    public QuickDragAndSwipe setItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragMoveFlags, swipeMoveFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null && viewHolder != null) {
            dragListener.onItemDragStart(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        if (dataCallback != null) {
            dataCallback.dataMove(from, to);
        }
        if (dragListener != null) {
            dragListener.onItemDragMoving(source, from, target, to);
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (dataCallback != null) {
            dataCallback.dataRemoveAt(viewHolder.getBindingAdapterPosition());
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.onItemDragEnd(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }
}
