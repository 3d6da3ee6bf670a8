/*
 * Supplies grid cells for emoji-like items on top of ArrayAdapter and leaves the binding for each
 * item type to subclasses through bindObject. getView inflates smile_grid_item once per recycled
 * cell, sizes and pads the cell's first child ImageView, and registers the adapter itself as the
 * click handler. bindObject then fills the cell and stores the item as the cell's tag. onClick
 * reads that tag back and routes it by runtime type to one of the three OnSmileClickListener
 * callbacks. The sizing setters return the adapter for chaining and must be called before cells
 * are created, because size and padding are applied only when a cell is inflated.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvera.ime.emoji.Smile;
import cn.ralvera.ime.emoji.TextSmile;

import com.ralvera.ime.R;

import java.io.File;
import java.util.List;

public abstract class BaseSmileAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {
    private OnSmileClickListener onClickListener;
    /**
     * A value of -1 means no size override; getView keeps the layout's own size while both
     * dimensions stay -1.
     */
    protected int itemWidth = -1;
    protected int itemHeight = -1;
    protected int hPadding;
    protected int vPadding;

    public BaseSmileAdapter(Context context, List<T> data, OnSmileClickListener onClickListener) {
        super(context, 0, data);
        this.onClickListener = onClickListener;
        hPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_grid_view_padding);
        vPadding = hPadding;
    }

    public BaseSmileAdapter setPadding(int h, int v) {
        hPadding = h;
        vPadding = v;
        return this;
    }

    public BaseSmileAdapter setItemHeight(int i) {
        itemHeight = i;
        return this;
    }

    public BaseSmileAdapter setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    public void updateEmojis(T[] smiles) {
        clear();
        addAll(smiles);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        Context context = getContext();

        if (convertView == null) {
            // if convertView is null then inflate the appropriate layout file
            convertView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.smile_grid_item, parent, false);
            imageView = (ImageView) ((ViewGroup) convertView).getChildAt(0);

            // If only one dimension is set, the other is written as -1, which LayoutParams treats
            // as MATCH_PARENT.
            if (itemHeight != -1 || itemWidth != -1) {
                RelativeLayout.LayoutParams relLay = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                relLay.height = itemHeight;
                relLay.width = itemWidth;
                imageView.setLayoutParams(relLay);
            }
            imageView.setPadding(hPadding, vPadding, hPadding, vPadding);
            (convertView).setOnClickListener(this);
        } else {
            // A recycled cell keeps its listener, size and padding, so only its content is rebound
            // below.
            imageView = (ImageView) ((ViewGroup) convertView).getChildAt(0);
        }

        bindObject(convertView, imageView, getItem(position), position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }

        if (tag instanceof Smile) {
            Smile item = (Smile) view.getTag();
            int itemIndex = item.index;
            // Resolves the tag to the entry held at that index in its pack's list before passing
            // it on.
            Smile smile = item.pack.smiles.get(itemIndex);
            onClickListener.onSmileClick(smile);
        } else if (tag instanceof File) {
            onClickListener.onSoloSmileClick((File) tag);
        } else if (tag instanceof TextSmile) {
            onClickListener.onTextSmileClick((TextSmile) tag);
        }
    }

    abstract void bindObject(View view, ImageView imageView, T data, int position);

    public interface OnSmileClickListener {
        public void onSmileClick(Smile smile);

        public void onSoloSmileClick(File file);

        public void onTextSmileClick(TextSmile textSmile);
    }
}
