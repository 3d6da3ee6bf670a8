/*
 * A swipe-menu RecyclerView adapter that shows each ChangYongZiBean's text in a row and reports
 * row taps by position through OnItemClick. It stores the list given to its constructor and
 * changes that same list in place: addNewData replaces the contents and addData appends to them.
 * getData returns this list, so changes made through it need a matching notify call.
 */
package com.ralvera.ime.othor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvera.ime.R;
import com.ralvera.ime.othor.modle.ChangYongZiBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.ViewHolder> {

    /**
     * The caller's list itself is stored, so the caller and the adapter share one list.
     */
    private final ArrayList<ChangYongZiBean> items;

    public MenuAdapter(ArrayList<ChangYongZiBean> items) {
        this.items = items;
    }

    /**
     * Supplies only the row content; the view that onCompatCreateViewHolder receives is what the
     * holder wraps.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.chang_yong_zi_item_lyt, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.val_tv.setText(items.get(position).text);
        // The position captured here is the one from bind time and is what click() receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.click(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the list and refills it, then rebinds every row.
     */
    public void addNewData(ArrayList<ChangYongZiBean> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ChangYongZiBean> data) {
        // The old size is the start of the inserted range. For example, 5 items plus 3 new ones
        // gives notifyItemRangeInserted(5, 3).
        int position = items.size();
        items.addAll(data);
        notifyItemRangeInserted(position, data.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView val_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            val_tv = itemView.findViewById(R.id.val_tv);
        }
    }

    public interface OnItemClick {
        void click(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Null until setOnItemClick is called; taps made before then are ignored.
     */
    private OnItemClick onItemClick;

    public ArrayList<ChangYongZiBean> getData() {
        return items;
    }
}
