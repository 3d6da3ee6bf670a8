package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

/**
 * RecyclerView adapter over a list of mixed items. Each item is shown by the first registered
 * delegate that accepts it; the delegate's index is the view type.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final Context context;
    private final List<AdapterDelegate> delegates = new ArrayList<>();
    private List items;

    public ItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void addDelegate(AdapterDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Replaces the backing list. The caller notifies the change.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).accepts(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate accepts the item at position " + position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(context, parent, delegates.get(viewType).getLayoutRes());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bind(holder, items.get(position), position);
    }
}
