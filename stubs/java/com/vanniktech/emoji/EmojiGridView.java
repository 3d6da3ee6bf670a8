// Stand-in for the vanniktech emoji library (com.vanniktech.emoji) in the modified form the older
// keyboard used: a grid of emoji cells whose columns, cell width and cell padding are set by the
// caller.
package com.vanniktech.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmojiGridView extends GridView {
    private final EmojiAdapter adapter = new EmojiAdapter();
    private OnEmojiClickListener clickListener;
    private OnEmojiLongClickListener longClickListener;
    private VariantEmoji variantEmoji;
    private int itemWidth = -1;
    private int horizontalPadding;
    private int verticalPadding;

    public EmojiGridView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public EmojiGridView init(OnEmojiClickListener clickListener, OnEmojiLongClickListener longClickListener,
                              Emoji[] emojis, VariantEmoji variantEmoji) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.variantEmoji = variantEmoji;
        List<Emoji> shown = new ArrayList<>();
        for (Emoji emoji : emojis) {
            shown.add(variantEmoji != null ? variantEmoji.getVariant(emoji) : emoji);
        }
        setEmojis(shown);
        return this;
    }

    void initListeners(OnEmojiClickListener clickListener, OnEmojiLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    void setEmojis(Collection<Emoji> emojis) {
        adapter.emojis.clear();
        adapter.emojis.addAll(emojis);
        adapter.notifyDataSetChanged();
    }

    /**
     * Columns, the space between rows and between columns, and the stretch mode.
     */
    public EmojiGridView setColumnProps(int numColumns, int verticalSpacing, int horizontalSpacing, int stretchMode) {
        setNumColumns(numColumns);
        setVerticalSpacing(verticalSpacing);
        setHorizontalSpacing(horizontalSpacing);
        setStretchMode(stretchMode);
        return this;
    }

    /**
     * Cells of a fixed width, as many columns as fit.
     */
    public EmojiGridView setItemWidth(int width) {
        itemWidth = width;
        setColumnWidth(width);
        setNumColumns(AUTO_FIT);
        adapter.notifyDataSetChanged();
        return this;
    }

    public EmojiGridView setGridItemPadding(int horizontal, int vertical) {
        horizontalPadding = horizontal;
        verticalPadding = vertical;
        adapter.notifyDataSetChanged();
        return this;
    }

    private class EmojiAdapter extends BaseAdapter {
        final List<Emoji> emojis = new ArrayList<>();

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiImageView view = convertView instanceof EmojiImageView ? (EmojiImageView) convertView
                    : new EmojiImageView(getContext(), null);
            int size = itemWidth > 0 ? itemWidth : AbsListView.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(new AbsListView.LayoutParams(size, itemWidth > 0 ? itemWidth : AbsListView.LayoutParams.WRAP_CONTENT));
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            view.setOnEmojiClickListener(clickListener);
            view.setOnEmojiLongClickListener(longClickListener);
            view.setEmoji(emojis.get(position));
            return view;
        }
    }
}
