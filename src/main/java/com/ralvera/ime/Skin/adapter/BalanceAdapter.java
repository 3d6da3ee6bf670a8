/*
 * Binds each BalanceBean to a balance_item row, showing its title, content, a thumbnail loaded by
 * Glide into a rounded image view, and a pay label. The pay label's text and colour from the
 * layout are saved in a view tag on the first bind. A row then shows the red price only when
 * pay_status is "0", and gets those saved values back otherwise.
 */
package com.ralvera.ime.Skin.adapter;

import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.bean.BalanceBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * The adapter is raw, so every list item must be a BalanceBean or the cast in convert throws
 * ClassCastException.
 */
public class BalanceAdapter extends BaseQuickAdapter {

    public BalanceAdapter(List list) {
        super(R.layout.balance_item, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        BalanceBean balanceBean = (BalanceBean) o;
        baseViewHolder.setText(R.id.titleTv, balanceBean.title);
        baseViewHolder.setText(R.id.contentTv, balanceBean.content);
        QMUIRadiusImageView imageView = baseViewHolder.getView(R.id.iconIv);
        Glide.with(imageView).load(balanceBean.thumb).into(imageView);
        // pay_status must be non-null. Only the value "0" sets the red price text; any other value
        // restores payTv to how the layout sets it.
        TextView payTv = baseViewHolder.getView(R.id.payTv);
        // The tag is captured only on the first bind, while payTv still holds the layout's values;
        // capturing it later could store a previous row's red price as the default.
        if (payTv.getTag(R.id.payTv) == null) {
            payTv.setTag(R.id.payTv, new Object[]{payTv.getText(), payTv.getTextColors()});
        }
        // Index 0 holds the CharSequence text and index 1 the ColorStateList, the order that the
        // restore below depends on.
        Object[] payTvDefaults = (Object[]) payTv.getTag(R.id.payTv);
        if (balanceBean.pay_status.equals("0")) {
            baseViewHolder.setText(R.id.payTv, balanceBean.price_txt);
            baseViewHolder.setTextColor(R.id.payTv, ContextCompat.getColor(imageView.getContext(), R.color.app_color_red640));
        } else {
            // Restoring is needed because a recycled holder keeps whatever text and colour its
            // last row set.
            payTv.setText((CharSequence) payTvDefaults[0]);
            payTv.setTextColor((ColorStateList) payTvDefaults[1]);
        }

    }
}
