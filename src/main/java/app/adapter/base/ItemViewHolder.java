/*
 * Wraps one row view for ItemAdapter. The static create method inflates a layout into a fresh
 * holder. The setters look up a child by id on each call, cast it, and set its text, colour or
 * image.
 */
package app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of {@link adapter.ItemAdapter}, with shortcuts to the row's child views.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates the layout into a new holder, without attaching it to the parent.
     */
    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutRes) {
        // Passing false leaves attaching the row to RecyclerView, which adds holder views itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    public View getItemView() {
        return itemView;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView in this row; another view type fails the cast, and an id the row
     * lacks gives a null view.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    /**
     * colorRes is a colour resource, resolved against the row's own context so themed colours
     * apply.
     */
    public void setTextColorRes(int id, int colorRes) {
        ((TextView) findView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);
    }
}
