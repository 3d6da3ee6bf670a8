/*
 * Lists avatar thumbnails from a list the caller supplies, and passes taps to a single listener
 * along with the row's current position. The checked row is kept only as checkedPosition and is
 * shown as a visible radio mark. setData and setCheckedPosition do not redraw anything, so callers
 * follow them with notifyDataChanged, which rebinds every row.
 */
package app.avatar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.databinding.ItemViewAvatarBinding;
import com.ralvera.lib_common.data.avatar.AvatarItemData;

import java.util.ArrayList;
import java.util.List;

import app.media.ImageLoader;

/**
 * The avatars to pick from; the checked one shows its radio mark.
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(AvatarAdapter adapter, View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemViewAvatarBinding binding;

        Holder(ItemViewAvatarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private List<AvatarItemData> data = new ArrayList<>();
    /**
     * -1 leaves every radio mark hidden, since no position equals it.
     */
    private int checkedPosition = -1;
    private OnItemClickListener listener;

    public void setData(List<AvatarItemData> data) {
        // Keeps the caller's list itself, not a copy.
        this.data = data;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(ItemViewAvatarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read at tap time because holders are recycled across positions; it is
                // RecyclerView.NO_POSITION while the row has no bound position.
                listener.onItemClick(this, v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageLoader.loadImageFromView(data.get(position).getThumb(), holder.binding.ivAvatar);
        // Both branches set the visibility, so a recycled row never keeps an old mark.
        holder.binding.ivRadio.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
    }
}
