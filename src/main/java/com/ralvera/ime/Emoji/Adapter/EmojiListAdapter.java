/*
 * Adapts EmojiList items into two layouts: view type 0 is a grid cell with a thumbnail and a like
 * heart, and type 1 is a ranked list row with title, description, rank marker and a download
 * marker. Grid cells report clicks on img, and list rows report them on parent, through the base
 * adapter's child-click listener. isLike updates one item's hand_status and rebinds that row so
 * the heart icon refreshes.
 */
package com.ralvera.ime.Emoji.Adapter;

import android.view.View;
import android.widget.ImageView;

import cn.ralvera.ime.app.App;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.App.Utils.FileUtils;
import com.ralvera.ime.Emoji.Model.EmojiList;
import com.ralvera.ime.R;

import java.util.List;

public class EmojiListAdapter extends BaseMultiItemQuickAdapter<EmojiList, BaseViewHolder> {

    /**
     * Compared with "0" when binding list rows; that value hides cout_box.
     */
    private final String type;

    public EmojiListAdapter(List<EmojiList> data, String type) {
        super(data);
        this.type = type;
        // View type 0 maps to the grid layout and type 1 to the list layout; each EmojiList's
        // reported type picks between them.
        addItemType(0, R.layout.emoji_grid_item);
        addItemType(1, R.layout.emoji_list_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmojiList emojiList) {
        ImageView objectView = (ImageView) baseViewHolder.getView(R.id.img);
        Glide.with(mContext).load(emojiList.thumb).into(objectView);


        // This local shadows the field of the same name; the field is reached as this.type further
        // down.
        final int type = baseViewHolder.getItemViewType();
        if (type == 0) {
            baseViewHolder.addOnClickListener(R.id.img);
            // "0" selects the empty heart and any other value the filled one; hand_status must be
            // non-null.
            if (emojiList.hand_status.equals("0")) {
                baseViewHolder.setImageResource(R.id.like_img, R.mipmap.ic_hart_no_emoji);
            } else {
                baseViewHolder.setImageResource(R.id.like_img, R.mipmap.ic_hart_ok_emoji);
            }
        } else {
            // For "zh" the row is mirrored to RTL while title and content text stay LTR; any other
            // language gives an LTR row with RTL text.
            if (App.selectLanguage.equals("zh")) {
                baseViewHolder.getView(R.id.parent).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                baseViewHolder.getView(R.id.title).setTextDirection(View.TEXT_DIRECTION_LTR);
                baseViewHolder.getView(R.id.content).setTextDirection(View.TEXT_DIRECTION_LTR);
            } else {
                baseViewHolder.getView(R.id.content).setTextDirection(View.TEXT_DIRECTION_RTL);
                baseViewHolder.getView(R.id.title).setTextDirection(View.TEXT_DIRECTION_RTL);
                baseViewHolder.getView(R.id.parent).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            baseViewHolder.addOnClickListener(R.id.parent);
            baseViewHolder.setText(R.id.title, emojiList.title);
            baseViewHolder.setText(R.id.content, emojiList.infos);
            // Ranking follows the adapter position. Example: pos 1 looks up the mipmap named
            // "ic_emoji_item_2" at runtime, while pos 5 hides that icon and shows "6".
            int pos = baseViewHolder.getAdapterPosition();
            // the first three positions show a rank icon instead of a number
            if (pos > 2) {
                baseViewHolder.getView(R.id.type_img).setVisibility(View.INVISIBLE);
                baseViewHolder.getView(R.id.count_tv).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.count_tv, String.valueOf(pos + 1));
            } else {
                baseViewHolder.getView(R.id.count_tv).setVisibility(View.INVISIBLE);
                // The icon is found by name, so icons exist only for the names built from
                // positions 0 to 2; getIdentifier returns 0 when no resource matches.
                int resId = mContext.getResources().getIdentifier("ic_emoji_item_" + (pos + 1), "mipmap", mContext.getPackageName());
                baseViewHolder.getView(R.id.type_img).setVisibility(View.VISIBLE);
                baseViewHolder.setImageResource(R.id.type_img, resId);
            }
            if (this.type.equals("0")) {
                baseViewHolder.getView(R.id.cout_box).setVisibility(View.GONE);
            }
            // Download state is checked on the file system at every bind, using a name built from
            // the id: id 7 gives "emoji7.nemo".
            if (FileUtils.isEmojiExists(mContext, "emoji" + emojiList.id + ".nemo")) {
                baseViewHolder.setImageResource(R.id.dw_img, R.mipmap.ic_item_ok_emoji);
            } else {
                baseViewHolder.setImageResource(R.id.dw_img, R.mipmap.ic_item_dw_emoji);
            }
        }
    }

    /**
     * pos indexes getData() directly and must lie within it; notifyItemChanged(pos) then rebinds
     * that row with the new status.
     */
    public void isLike(String isL, int pos) {
        getData().get(pos).hand_status = isL;
        notifyItemChanged(pos);
    }
}
