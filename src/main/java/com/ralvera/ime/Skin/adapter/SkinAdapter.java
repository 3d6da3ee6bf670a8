/*
 * Binds SkinBean items into skin_item cells, setting each image box to half the screen width and
 * loading the thumbnail, price text and title. The price colour depends on whether the item is
 * free.
 */
package com.ralvera.ime.Skin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.bean.SkinBean;

import java.util.List;

public class SkinAdapter extends BaseQuickAdapter {
    private final Context context;

    public SkinAdapter(Context context, List list) {
        super(R.layout.skin_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SkinBean skinBean = (SkinBean) o;

        View imgLayout = baseViewHolder.getView(R.id.imageLyt);
        ImageView imageView = baseViewHolder.getView(R.id.skinImg);

        DisplayMetrics dm = imgLayout.getContext().getResources().getDisplayMetrics();
        // The box uses half of the screen's pixel width and 0.91 of that as its height; for
        // widthPixels 1080 this gives 540 by (int) 491.4 = 491.
        int lastmDisplayWidth = dm.widthPixels / 2;
        //计算缩放比例
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(lastmDisplayWidth, (int) (lastmDisplayWidth * 0.91));
        // Plain ViewGroup.LayoutParams replace the XML params on every bind, so margins or other
        // subclass fields from the layout are not kept.
        imgLayout.setLayoutParams(params);

        Glide.with(context).load(skinBean.getThumb()).into(imageView);
        baseViewHolder.setText(R.id.skinMoney, skinBean.getPrice_txt());
        baseViewHolder.setText(R.id.skinName, skinBean.getTitle());
        // getIs_free must be non-null; "0" gives blue price text and any other value gives red.
        if (skinBean.getIs_free().equals("0"))
            baseViewHolder.setTextColor(R.id.skinMoney, Color.parseColor("#008aff"));
        else
            baseViewHolder.setTextColor(R.id.skinMoney, Color.parseColor("#ff1640"));
    }
}
