/*
 * Shows each String item as a tag label using the item_view_tag layout.
 */
package app.adapter.item;

import com.ralvera.ime.R;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class TagDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        // Declines null and every item that is not a String.
        return item instanceof String;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_tag;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        String tag = (String) item;
        viewHolder.setText(R.id.tagText, tag);
    }
}
