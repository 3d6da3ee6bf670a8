/*
 * Adapter delegate for WebSite entries. It binds the shared website tile layout with the site's
 * title and its icon, loaded through ImageLoader. On a tap it passes the site's URL to the
 * callback set through setOnItemClick, so the same callback type as the add tile receives a string
 * here instead of a position.
 */
package unnamed;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewWebsiteBinding;
import com.ralvera.lib_common.data.web_translate.WebSite;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;
import app.media.ImageLoader;
import callback.BoolCallback;

/**
 * A website tile of the web translate page: the site's icon and title. A tap reports the site's
 * URL.
 */
public class SiteItemDelegate implements AdapterDelegate {

    private BoolCallback onItemClick;

    public void setOnItemClick(BoolCallback onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public boolean accepts(Object item, int position) {
        return item instanceof WebSite;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_website;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        WebSite site = (WebSite) item;
        ItemViewWebsiteBinding binding = ItemViewWebsiteBinding.bind(viewHolder.getItemView());
        binding.name.setText(site.getTitle());
        ImageLoader.loadImageFromView(site.getIcon(), binding.icon);
        viewHolder.getItemView().setOnClickListener(v -> {
            if (onItemClick != null) {
                // The site captured at bind time is reported, and nothing happens while no
                // callback is set.
                onItemClick.invoke(site.getUrl());
            }
        });
    }
}
