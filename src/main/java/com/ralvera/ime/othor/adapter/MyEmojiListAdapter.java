/*
 * Binds EmojiList items in two layouts chosen by item type: 0 for a grid cell with a check mark
 * and 1 for a list row that slides left in edit mode to reveal a delete button. isEdt and isAll
 * set the edit and select-all state, and each triggers a full rebind. Child clicks are registered
 * with the quick-adapter library so the host can handle them.
 */
package com.ralvera.ime.othor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.Emoji.Model.EmojiList;
import com.ralvera.ime.R;
import com.ralvera.ime.App.Utils.DensityUtil;

import java.util.List;

public class MyEmojiListAdapter extends BaseMultiItemQuickAdapter<EmojiList, BaseViewHolder> {
    private final String type;

    public MyEmojiListAdapter(List<EmojiList> datas, String type) {
        super(datas);
        this.type = type;
        // An item's view type picks the layout: 0 gives my_emoji_grid_item and 1 gives
        // my_emoji_list_item.
        addItemType(0, R.layout.my_emoji_grid_item);
        addItemType(1, R.layout.my_emoji_list_item);
    }

    public boolean isEdit = false;
    public boolean isAll = false;

    @Override
    protected void convert(BaseViewHolder helper, EmojiList item) {
        ImageView img = helper.getView(R.id.img);
        View check = helper.getView(R.id.check_img);
        // Both layouts show the check state from item.check.
        check.setSelected(item.check);
        Glide.with(mContext).load(item.thumb).into(img);
        if (helper.getItemViewType() == 0) {
            // INVISIBLE rather than GONE keeps the cell the same size whether or not edit mode is
            // on.
            helper.getView(R.id.check_img).setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
            helper.addOnClickListener(R.id.img);
        } else {
            helper.addOnClickListener(R.id.parent);
            helper.addOnClickListener(R.id.dell_iv);
            View view = helper.getView(R.id.view);
            if (isEdit) {
                // slide the row left to reveal the delete button; animate only the first time
                if (!item.isShow) {
                    item.isShow = true;
                    view.animate().setDuration(200).translationX(-DensityUtil.dp2px(38)).start();
                } else view.animate().setDuration(0).translationX(-DensityUtil.dp2px(38)).start();
            } else {
                // Clearing isShow lets the slide play again the next time edit mode starts.
                item.isShow = false;
                view.animate().setDuration(200).translationX(0).start();
            }
            helper.setText(R.id.title, item.title);
            helper.setText(R.id.content, item.infos);
        }
    }


    /**
     * Replaces the item at pos and rebinds only that row.
     */
    public void isShow(EmojiList item, int pos) {
        getData().set(pos, item);
        notifyItemChanged(pos);
    }

    /**
     * Stores the flag, then rebinds every row so check marks and slide offsets follow it.
     */
    public void isEdt(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Sets check on every item to isAll; an empty list still triggers a rebind.
     */
    public void isAll(boolean isAll) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).check = isAll;
        }
        notifyDataSetChanged();
    }


}
