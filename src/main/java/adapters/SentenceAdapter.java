/*
 * Shows common phrases in a drag-capable list built on DragListAdapter, and shares the note row
 * layout and holder. The public methods here only pass through to the base class's list, removal
 * and child-click handling. Binding reads the base class's editMode flag.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvera.ime.databinding.ItemViewSentenceBinding;
import com.ralvera.lib_common.data.sentence.SentenceItemData;

import java.util.List;

import draghelper.DragListAdapter;
import viewholder.NoteViewHolder;

/**
 * The user's common phrases: each row shows the phrase; in edit mode its edit, delete and drag
 * buttons take the arrow's place.
 */
public class SentenceAdapter extends DragListAdapter<Object, NoteViewHolder> {

    public void setList(List<Object> list) {
        showList(list);
    }

    public List<Object> getData() {
        // Returns the base class's list field itself, so edits to it change what the adapter
        // shows.
        return items;
    }

    public void removeAt(int position) {
        remove(position);
    }

    public void setOnItemChildClickListener(int viewId, OnItemClickListener<Object> listener) {
        putChildClickListener(viewId, listener);
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoteViewHolder holder = new NoteViewHolder(
                ItemViewSentenceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // The holder and its drag button are handed to the base class's click wiring.
        bindClicks(holder, holder.binding.dragBtn);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        Object item = getItem(position);
        // The list holds plain Objects, and text is set only for SentenceItemData items.
        if (item instanceof SentenceItemData) {
            holder.binding.text.setText(((SentenceItemData) item).getText());
        }
        holder.binding.btnLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.binding.btnArrow.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }
}
