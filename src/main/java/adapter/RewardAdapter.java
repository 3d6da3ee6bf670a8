/*
 * Lists tip choices from a list the caller supplies and reports taps to a single listener with the
 * tapped row's position. Which row is checked lives only in checkedPosition. Neither setItems nor
 * setCheckedPosition redraws anything, so callers follow them with refresh, which rebinds every
 * row. Binding loads the row's image and sets the outline stroke to the accent colour for the
 * checked row and to transparent for the others.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.ItemViewRewardBinding;
import com.ralvera.lib_common.data.reward.RewardItemData;

import java.util.ArrayList;
import java.util.List;

import app.media.ImageLoader;
import compat.ColorUtils;

/**
 * The tip amounts to choose from; the checked one is outlined in the accent colour.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(RewardAdapter adapter, View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemViewRewardBinding binding;

        Holder(ItemViewRewardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private List<RewardItemData> items = new ArrayList<>();
    /**
     * -1 means no row is checked, since no position equals it.
     */
    private int checkedPosition = -1;
    private OnItemClickListener listener;

    public void setItems(List<RewardItemData> items) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show on the
        // next refresh.
        this.items = items;
    }

    public List<RewardItemData> getItems() {
        return items;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(ItemViewRewardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is looked up at tap time rather than captured here, because a
                // holder is reused for other rows.
                listener.onItemClick(this, v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RewardItemData item = items.get(position);
        holder.binding.text.setText(item.getTitle());
        ImageLoader.loadImageFromView(item.getThumb(), holder.binding.icon);
        boolean checked = position == checkedPosition;
        // Unchecked rows get a transparent stroke, so a recycled row drops the outline it had as
        // the checked row.
        holder.binding.shapeLayout.getShapeDrawableBuilder()
                .setStrokeColor(ColorUtils.getColor(holder.itemView.getContext(),
                        checked ? R.color.action_btn_gradient_start : R.color.transparent))
                .intoBackground();
    }
}
