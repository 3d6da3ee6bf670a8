/*
 * RecyclerView adapter for a mixed list of BillBean items. Beans whose view type is 0 are shown as
 * clickable bill rows and all others as headers. onBindViewHolder stores each bill row's position
 * as its view tag, and the shared onClick reads that tag back to pass the position to the
 * registered listener.
 */
package com.ralvera.applibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.applibrary.R;
import com.ralvera.applibrary.bean.BillBean;
import com.ralvera.applibrary.holder.BillHeaderHolder;
import com.ralvera.applibrary.holder.BillHolder;
import com.ralvera.applibrary.interfaces.OnItemClickListener;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private final List<Object> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Returned for beans with view type 0. The default from super.getItemViewType is 0, so headers
     * get type 0 and bill rows type 1.
     */
    private final int ITEM_TITLE = 1;

    public BillAdapter(List<Object> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item, parent, false);
            // The adapter itself handles clicks for every bill row; header rows get no click
            // listener.
            view.setOnClickListener(this);
            return new BillHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_header_item, parent, false);
            return new BillHeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BillHolder) {
            // The position is stored as an Integer, which onClick casts back. It is set again on
            // every bind, so a recycled row reports its new position.
            holder.itemView.setTag(position);
            ((BillHolder) holder).setData(list.get(position));
        } else if (holder instanceof BillHeaderHolder) {
            ((BillHeaderHolder) holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every list element must be a BillBean, or this cast throws ClassCastException.
        if (((BillBean) list.get(position)).getViewType() == 0) {
            return ITEM_TITLE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onclick((Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
