/*
 * Shows note categories with BaseQuickAdapter and also serves as the data callback for its
 * drag-and-swipe handling. A drag rewrites the adapter's own list in place and reports one move to
 * the view, and a swipe removes the row. The edit-mode flag is read only while binding, so rows
 * change their buttons the next time they are bound.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.ralvera.ime.R;
import com.ralvera.lib_common.data.notes.NotesCategoryData;

import java.util.Collections;

/**
 * The note categories: each row shows the category's title; in edit mode its edit, delete and
 * drag buttons take the arrow's place, and a dragged row moves in the list.
 */
public class NotesCategoryAdapter extends BaseQuickAdapter<NotesCategoryData, QuickViewHolder>
        implements DragAndSwipeDataCallback {

    private boolean editMode;

    /**
     * Does not redraw anything itself; the caller must rebind rows for the new flag to show.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        return new QuickViewHolder(R.layout.item_view_sentence, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, NotesCategoryData item) {
        holder.<android.widget.TextView>getView(R.id.text).setText(item.getTitle());
        holder.getView(R.id.btnLayout).setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.btnArrow).setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dataMove(int fromPosition, int toPosition) {
        // A move with either end outside the list is ignored, and no move is reported to the view.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= getItemCount() || toPosition >= getItemCount()) {
            return;
        }
        // Adjacent swaps carry the dragged item to its target and shift the items in between by
        // one; moving 1 to 3 in [A, B, C, D] gives [A, C, D, B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getItems(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getItems(), i, i - 1);
            }
        }
        // One move notification matches the single item that changed place.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void dataRemoveAt(int position) {
        removeAt(position);
    }
}
