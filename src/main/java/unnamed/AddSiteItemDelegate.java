/*
 * Adapter delegate for the single list entry equal to the string "add". It claims that entry,
 * binds the shared website tile layout with the add title and icon, and on a tap hands the
 * holder's current adapter position to the callback set through setOnItemClick.
 */
package unnamed;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewWebsiteBinding;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;
import callback.BoolCallback;

/**
 * The trailing "add website" tile of the web translate page, standing for the list entry "add".
 * A tap reports the tile's position.
 */
public class AddSiteItemDelegate implements AdapterDelegate {

    private BoolCallback onItemClick;

    public void setOnItemClick(BoolCallback onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public boolean accepts(Object item, int position) {
        return "add".equals(item);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_website;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        ItemViewWebsiteBinding binding = ItemViewWebsiteBinding.bind(viewHolder.getItemView());
        binding.name.setText(R.string.web_trans_dialog_title_add);
        binding.icon.setImageResource(R.mipmap.ic_translate_add);
        viewHolder.getItemView().setOnClickListener(v -> {
            if (onItemClick != null) {
                // The position is read when the tap happens rather than taken from bind's
                // argument, so it reflects later moves of the row; with no callback set, the tap
                // does nothing.
                onItemClick.invoke(viewHolder.getBindingAdapterPosition());
            }
        });
    }
}
