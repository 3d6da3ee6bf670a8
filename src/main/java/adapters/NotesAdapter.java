package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvera.ime.databinding.ItemViewSentenceBinding;
import com.ralvera.lib_common.data.notes.NotesInfoData;

import java.util.List;

import draghelper.DragListAdapter;
import viewholder.NoteViewHolder;

/**
 * The notes of one category: each row shows the note's title; in edit mode its edit, delete and
 * drag buttons take the arrow's place.
 */
public class NotesAdapter extends DragListAdapter<NotesInfoData, NoteViewHolder> {

    public void setNotes(List<NotesInfoData> notes) {
        showList(notes);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        remove(position);
    }

    /**
     * The notes in their current order, as the user arranged them.
     */
    public List<NotesInfoData> getCheckedItems() {
        return items;
    }

    public void setChildClickListener(int viewId, OnItemClickListener<NotesInfoData> listener) {
        putChildClickListener(viewId, listener);
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoteViewHolder holder = new NoteViewHolder(
                ItemViewSentenceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        bindClicks(holder, holder.binding.dragBtn);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        holder.binding.text.setText(getItem(position).getTitle());
        holder.binding.btnLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.binding.btnArrow.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }
}
