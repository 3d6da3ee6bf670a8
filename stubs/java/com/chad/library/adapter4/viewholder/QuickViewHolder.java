// Stand-in for BaseRecyclerViewAdapterHelper 4's QuickViewHolder (com.chad.library.adapter4): a
// view holder made from a layout, with its views looked up by id.
package com.chad.library.adapter4.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class QuickViewHolder extends RecyclerView.ViewHolder {

    public QuickViewHolder(View view) {
        super(view);
    }

    public QuickViewHolder(int layoutResId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
