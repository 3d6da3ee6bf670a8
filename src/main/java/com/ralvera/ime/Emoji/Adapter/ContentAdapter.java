/*
 * Binds each sticker item's thumbnail into a grid cell with Glide and registers the image for the
 * base adapter's long-click callback. It also attaches a touch listener that records where each
 * press started and tells the optional OnDismis callback whenever a touch on the image ends.
 */
package com.ralvera.ime.Emoji.Adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.Emoji.Model.EmojiContentBean;
import com.ralvera.ime.R;

import java.util.ArrayList;

public class ContentAdapter extends BaseQuickAdapter<EmojiContentBean.Info.Items, BaseViewHolder> {

    private OnDismis dismis;
    /**
     * Shared by every bound cell, since one adapter instance holds them, and overwritten on each
     * ACTION_DOWN.
     */
    float dX = 0, dY = 0;


    public ContentAdapter(ArrayList<EmojiContentBean.Info.Items> data) {
        super(R.layout.emoji_content_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmojiContentBean.Info.Items items) {
        ImageView img = baseViewHolder.getView(R.id.img);
        Glide.with(mContext).load(items.thumb).into(img);
        baseViewHolder.addOnLongClickListener(R.id.img);
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent mv) {
                if (mv.getAction() == MotionEvent.ACTION_DOWN) {
                    dY = mv.getY();
                    dX = mv.getX();
                }
                // Both UP and CANCEL end the gesture, so the callback runs whether the finger
                // lifts or the press is taken over, for example by a scrolling parent.
                if (mv.getAction() == MotionEvent.ACTION_UP || mv.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (dismis != null) {
                        dismis.dismis();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own handling,
                // including the long-click registered above, still runs.
                return false;
            }
        });

    }

    /**
     * Replaces any earlier callback; passing null stops the notifications because the touch
     * listener checks for null.
     */
    public void setDismis(OnDismis dismis) {
        this.dismis = dismis;
    }

    public interface OnDismis {
        void dismis();
    }
}
