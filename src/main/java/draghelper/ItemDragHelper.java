/*
 * Set up by chained setters, then attachToRecyclerView creates the ItemTouchHelper with the inner
 * Callback, and bindAdapter links the adapter both ways so its drag handle can call startDrag. The
 * Callback reads the flags and switches each time ItemTouchHelper asks, so changing a setter
 * affects the next gesture without reattaching. Each move goes to the adapter's moveItem, which
 * reorders its list and notifies the change.
 */
package draghelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders the rows of a list by dragging, through ItemTouchHelper. Dragging only happens while it
 * is enabled; without long-press drag a row moves when its drag handle is touched (the adapter
 * calls startDrag). A dragged row is moved in the bound adapter's list.
 */
public class ItemDragHelper {

    /**
     * Direction flags in ItemTouchHelper form; they take effect only while the matching switch is
     * on. Both switches start off, so nothing moves until setDragEnabled(true).
     */
    private int dragFlags;
    private int swipeFlags;
    private boolean dragEnabled;
    private boolean swipeEnabled;
    /**
     * Defaults to true, so a long press starts a drag as soon as dragging is enabled.
     */
    private boolean longPressDragEnabled = true;
    private ItemTouchHelper touchHelper;
    private DragListAdapter<?, ?> adapter;

    public ItemDragHelper setDragFlags(int flags) {
        dragFlags = flags;
        return this;
    }

    public ItemDragHelper setSwipeFlags(int flags) {
        swipeFlags = flags;
        return this;
    }

    public ItemDragHelper setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        return this;
    }

    public ItemDragHelper setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        return this;
    }

    public ItemDragHelper setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        return this;
    }

    public ItemDragHelper attachToRecyclerView(RecyclerView recyclerView) {
        // Until this runs touchHelper is null, so startDrag does nothing.
        touchHelper = new ItemTouchHelper(new Callback());
        touchHelper.attachToRecyclerView(recyclerView);
        return this;
    }

    public ItemDragHelper bindAdapter(DragListAdapter<?, ?> adapter) {
        this.adapter = adapter;
        // The adapter keeps this helper to call startDrag when its drag handle is pressed.
        adapter.attachDragHelper(this);
        return this;
    }

    /**
     * Starts dragging this row, if dragging is enabled.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        if (dragEnabled && touchHelper != null) {
            touchHelper.startDrag(holder);
        }
    }

    private class Callback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // A switched-off direction gets 0 flags, so ItemTouchHelper starts no gesture of that
            // kind.
            return makeMovementFlags(dragEnabled ? dragFlags : 0, swipeEnabled ? swipeFlags : 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press drags only when both switches are on.
            return longPressDragEnabled && dragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            if (adapter == null) {
                return false;
            }
            // Returning true tells ItemTouchHelper the move happened; the adapter ignores
            // positions outside its list, such as -1 for a row being removed, but true is still
            // returned.
            adapter.moveItem(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swiping removes nothing here; the row slides back.
            if (adapter != null) {
                // Rebinding the swiped row makes it draw back in place.
                adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            View view = viewHolder.itemView;
            // Clears any translation left from the gesture so a recycled view is not drawn offset.
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
    }
}
