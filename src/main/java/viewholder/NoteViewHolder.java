package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.databinding.ItemViewSentenceBinding;

/**
 * A row of the phrase and note lists (item_view_sentence): its text, the arrow, and in edit mode
 * the edit, delete and drag buttons.
 */
public class NoteViewHolder extends RecyclerView.ViewHolder {

    public final ItemViewSentenceBinding binding;

    public NoteViewHolder(ItemViewSentenceBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
