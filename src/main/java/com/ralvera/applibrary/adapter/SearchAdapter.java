/*
 * ListView adapter that shows each string of the list in a TextView and reuses rows through a
 * holder stored as the view tag. The whole list gets one of two styles, chosen by whether the
 * search string given at construction is empty.
 */
package com.ralvera.applibrary.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvera.applibrary.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private final List<Object> recorList;
    private final String search;

    public SearchAdapter(List<Object> recorList, String search) {
        this.recorList = recorList;
        this.search = search;
    }

    @Override
    public int getCount() {
        return recorList.size();
    }

    @Override
    public Object getItem(int i) {
        return recorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // List elements must be Strings, or this cast fails.
        String s = (String) recorList.get(i);
        Holder holder;
        // A null view means there is no row to recycle. The holder is created once for each
        // inflated row and stored as its tag, and later calls read it back.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
            holder.tv = view.findViewById(R.id.searchTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The style is set on every call, recycled rows included, so a reused row never keeps an
        // old look. An empty search picks the search_itim2_bg background and the first text
        // colour.
        if (search.isEmpty()) {
            holder.tv.setBackground(viewGroup.getResources().getDrawable(R.drawable.search_itim2_bg));
            holder.tv.setTextColor(Color.parseColor("#ff4264"));
        } else {
            holder.tv.setBackground(viewGroup.getResources().getDrawable(R.drawable.search_itim_bg));
            holder.tv.setTextColor(Color.parseColor("#2da0ff"));
        }
        holder.tv.setText(s);
        return view;
    }

    class Holder {
        TextView tv;
    }
}
