/*
 * Adapter for the saved websites list, built on DragListAdapter, which supplies the items, the
 * edit mode flag and the move tracking. Each row shows a site's title, URL and icon. The edit flag
 * decides at every bind whether the button group or the arrow is visible, so a mode change only
 * shows after the rows are bound again, for example through refresh. Child click listeners are
 * registered by view id, and bindClicks is given each new holder together with its drag button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.databinding.ItemViewWebsiteFavBinding;
import com.ralvera.lib_common.data.web_translate.WebSite;

import java.util.ArrayList;
import java.util.List;

import app.media.ImageLoader;
import draghelper.DragListAdapter;

/**
 * The user's saved websites: icon, title and address; in edit mode the edit, delete and drag
 * buttons take the arrow's place.
 */
public class WebsiteFavAdapter extends DragListAdapter<WebSite, WebsiteFavAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final ItemViewWebsiteFavBinding binding;

        Holder(ItemViewWebsiteFavBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setList(List<WebSite> list) {
        showList(list);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The sites in their new order once a row was moved in this edit session; empty otherwise.
     */
    public List<WebSite> getChangedItems() {
        // Returns a fresh copy either way, so callers can keep or change it without touching the
        // adapter's list; the list is empty when no row was moved.
        return wasMoved() ? new ArrayList<>(items) : new ArrayList<>();
    }

    public void addOnItemChildClickListener(int viewId, OnItemClickListener<WebSite> listener) {
        putChildClickListener(viewId, listener);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(
                ItemViewWebsiteFavBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        bindClicks(holder, holder.binding.dragBtn);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WebSite site = getItem(position);
        holder.binding.titleText.setText(site.getTitle());
        holder.binding.urlText.setText(site.getUrl());
        ImageLoader.loadImageFromView(site.getIcon(), holder.binding.icWebsite);
        holder.binding.btnLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.binding.btnArrow.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }
}
