package draghelper;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows ItemDragHelper can reorder: it shows the caller's list (the same list
 * object, so the owner's later changes show after a refresh), knows edit mode, remembers whether a
 * row was moved, and reports row and child-view taps with the adapter and the row's position.
 */
public abstract class DragListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onClick(DragListAdapter<T, ?> adapter, View view, int position);
    }

    protected List<T> items = new ArrayList<>();
    protected boolean editMode;
    private boolean moved;
    private ItemDragHelper dragHelper;
    private OnItemClickListener<T> itemClickListener;
    private final SparseArray<OnItemClickListener<T>> childClickListeners = new SparseArray<>();

    protected void showList(List<T> list) {
        items = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    protected void putChildClickListener(int viewId, OnItemClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    /**
     * Entering or leaving edit mode starts a new count of moves.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        moved = false;
    }

    protected boolean wasMoved() {
        return moved;
    }

    protected void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    void attachDragHelper(ItemDragHelper helper) {
        dragHelper = helper;
    }

    void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        moved = true;
        notifyItemMoved(from, to);
    }

    /**
     * Wires the row's taps, its child views' taps and its drag handle.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void bindClicks(VH holder, View dragHandle) {
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(this, v, holder.getBindingAdapterPosition());
            }
        });
        for (int i = 0; i < childClickListeners.size(); i++) {
            View child = holder.itemView.findViewById(childClickListeners.keyAt(i));
            OnItemClickListener<T> listener = childClickListeners.valueAt(i);
            if (child != null) {
                child.setOnClickListener(v -> listener.onClick(this, v, holder.getBindingAdapterPosition()));
            }
        }
        dragHandle.setOnTouchListener((v, event) -> {
            if (editMode && dragHelper != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragHelper.startDrag(holder);
            }
            return false;
        });
    }
}
