/*
 * Binds the user's own skins: the name, an image from either an in-memory bitmap or a thumbnail
 * URL, and a deleteImg overlay. The overlay marks the current skin, whose id equals the string
 * saved under Constant.SkinKey. In edit mode, chosen by isShow, it becomes a delete button on
 * skins that are neither current nor bitmap-based. Changing isShow takes effect only after the
 * rows are bound again.
 */
package com.ralvera.ime.Skin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Utils.PreferencesUtils;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.bean.SkinBean;

import java.util.List;

public class UserSkinAdapter extends BaseQuickAdapter {

    private final Context context;

    /**
     * Edit-mode flag read during binding; the adapter does not rebind itself when it changes.
     */
    public boolean isShow = false;

    public UserSkinAdapter(Context context, List list) {
        super(R.layout.user_skin_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SkinBean skinBean = (SkinBean) o;
        baseViewHolder.setText(R.id.skinName, skinBean.getTitle());
        // isBitmap chooses the source, so a bitmap skin needs both the flag and setBitmap.
        if (skinBean.isBitmap)
            Glide.with(context).load(skinBean.getBitmap()).into((ImageView) baseViewHolder.getView(R.id.skinImg));
        else
            Glide.with(context).load(skinBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.skinImg));

        if (PreferencesUtils.getString(context, Constant.SkinKey, "").equals(skinBean.getId())) {
            baseViewHolder.setImageResource(R.id.deleteImg, R.mipmap.user_skin_select);
            baseViewHolder.setVisible(R.id.deleteImg, true);
        } else {
            baseViewHolder.setVisible(R.id.deleteImg, false);
        }

        if (!skinBean.isBitmap) {
            if (isShow && !PreferencesUtils.getString(context, Constant.SkinKey, "").equals(skinBean.getId())) {
                baseViewHolder.setVisible(R.id.deleteImg, true);
                baseViewHolder.setImageResource(R.id.deleteImg, R.mipmap.user_skin_delete);
                baseViewHolder.getView(R.id.deleteImg).setEnabled(true);
                // Registers deleteImg for child clicks, so the adapter's item-child click listener
                // receives the delete tap.
                baseViewHolder.addOnClickListener(R.id.deleteImg);
            } else {
                // The current skin keeps its visible check mark, but disabled so it cannot be
                // tapped.
                baseViewHolder.getView(R.id.deleteImg).setEnabled(false);
            }
        } else {
            baseViewHolder.getView(R.id.deleteImg).setEnabled(false);
            // Bitmap skins are never deletable; in edit mode their overlay is hidden even when
            // they are the current skin, undoing the check mark set above.
            if (isShow)
                baseViewHolder.setVisible(R.id.deleteImg, false);
        }
    }
}
