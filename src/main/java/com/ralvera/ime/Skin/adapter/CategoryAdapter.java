/*
 * Binds SkinBean items into skin_category_item rows, showing each thumbnail through Glide and the
 * title beside it.
 */
package com.ralvera.ime.Skin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.bean.SkinBean;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter {
    /**
     * Glide requests are tied to this Context rather than to the row view, so loads follow its
     * lifecycle.
     */
    private final Context context;

    public CategoryAdapter(Context context, List list) {
        super(R.layout.skin_category_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The raw adapter casts each item, so the list must contain only SkinBean objects.
        SkinBean skinBean = (SkinBean) o;
        ImageView imageView = baseViewHolder.getView(R.id.skin_cate_iv);
        Glide.with(context).load(skinBean.getThumb()).into(imageView);
        baseViewHolder.setText(R.id.cate_title, skinBean.getTitle());
    }
}
