package com.ralvera.ime.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.othor.modle.ChangYongZiBean;

import java.util.List;

/**
 * Rows of common phrases for SwipeRecyclerView: the phrase, with a delete button behind it on the
 * right that a swipe to the left uncovers. The list is the caller's, shown as it changes.
 */
public class SwipeAdapter extends RecyclerView.Adapter<SwipeAdapter.ViewHolder> {

    private final List<ChangYongZiBean> datas;
    private final Context context;

    public SwipeAdapter(List<ChangYongZiBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_swipe, parent, false);
        // The phrase fills the list's width, so the delete button starts beyond the right edge.
        view.findViewById(R.id.item_text).getLayoutParams().width = parent.getWidth();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.scrollTo(0, 0);
        holder.itemText.setText(datas.get(position).text);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView itemText;

        ViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item_text);
        }
    }
}
