/*
 * Fills a list slot for any String item with the empty card layout and hides its image while
 * keeping its space.
 */
package app.adapter.item;

import android.view.View;

import com.ralvera.ime.R;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class EmptyCardDelegate implements AdapterDelegate {
    @Override
    public boolean accepts(Object item, int position) {
        if (item instanceof String) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_empty_card;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        // INVISIBLE rather than GONE keeps the card at its full size.
        viewHolder.findView(R.id.image).setVisibility(View.INVISIBLE);
    }
}
