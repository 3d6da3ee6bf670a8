/*
 * Binds each translation record to a row of the fanyi_item layout in a BaseQuickAdapter list. For
 * every row, convert decrypts the stored source and result text with Aes and the key in Constant.
 * It then picks the icon, text size, font and layout direction from the record's form and to
 * language codes. A Base64 image carried by the record is decoded through stringtoBitmap and shown
 * in a rounded image view. The image, avaz and copy views are registered as child click targets,
 * so taps go to the item-child listener the owning screen sets on the adapter.
 */
package com.ralvera.ime.othor.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvera.ime.App.Utils.Aes;
import com.ralvera.ime.Emoji.Constant;
import com.ralvera.ime.R;
import com.ralvera.ime.othor.modle.FanyiBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class FanyiAdapter extends BaseQuickAdapter<FanyiBean,BaseViewHolder>{

    /**
     * Every row inflates R.layout.fanyi_item, and the list passed here becomes the adapter's data.
     */
    public FanyiAdapter(List<FanyiBean> list) {
        super(R.layout.fanyi_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanyiBean item) {
        LinearLayout top_lyt = helper.getView(R.id.item_top_lyt);
        LinearLayout down_lyt = helper.getView(R.id.item_down_lyt);
        ImageView icon = helper.getView(R.id.icon_img);
        // An empty key_words hides the whole upper box. Rows are reused, so the other branch must
        // set the box visible again.
        if (item.key_words.equals(""))helper.getView(R.id.item_top_box).setVisibility(View.GONE);
        else helper.getView(R.id.item_top_box).setVisibility(View.VISIBLE);
        String key_words = "" , wordsTxt = "";
        // If decryption throws, the text stays empty and the view shows a blank line instead of
        // the encrypted string.
        try {
            key_words = Aes.aesDecrypt(item.key_words, Constant.AES_);
        }catch (Exception e){
            e.printStackTrace();
        }
        helper.setText(R.id.top_tv,key_words);
        try {
            wordsTxt = Aes.aesDecrypt(item.words_txt, Constant.AES_);
        }catch (Exception e){
            e.printStackTrace();
        }
        helper.setText(R.id.bottom_tv,wordsTxt);
        TextView fromTv = helper.getView(R.id.top_tv);
        TextView toTv = helper.getView(R.id.bottom_tv);

        // An empty form skips all source styling. A form other than ug, en or zh also changes
        // nothing, so those views keep whatever the previous bind of this reused row set.
        if (!item.form.equals("")){
            if (item.form.equals("ug")){
                helper.getView(R.id.avaz_img).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.avaz_img).setVisibility(View.GONE);
            }
            // ug and en share the 14sp size and Constant.Font. They differ only in the flag icon
            // and in which row reads right to left: ug makes the upper row RTL and the lower row
            // LTR, and en does the reverse.
            if (item.form.equals("ug") || item.form.equals("en")){
                fromTv.setTextSize(14f);
                if (item.form.equals("ug")){
                    icon.setImageResource(R.mipmap.ic_uy);
                    top_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    down_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    helper.getView(R.id.item_top_box).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }else {
                    icon.setImageResource(R.mipmap.ic_en);
                    down_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    top_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                fromTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),Constant.Font));
            }else if (item.form.equals("zh")){
                fromTv.setTextSize(20f);
                icon.setImageResource(R.mipmap.ic_zh);
                down_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                top_lyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                helper.getView(R.id.item_top_box).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                fromTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),Constant.Font_ZH));
            }
        }
        if (!item.to.equals("")){
            // The target text gets the same size and font pairs as the source: 14sp with
            // Constant.Font for ug or cn_kz, and 20sp with Constant.Font_ZH for zh.
            if (item.to.equals("ug") || item.to.equals("cn_kz")){
                toTv.setTextSize(14f);
                toTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),Constant.Font));
            }else if (item.to.equals("zh")){
                toTv.setTextSize(20f);
                toTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(),Constant.Font_ZH));
            }
        }

        // Without a picture the bitmap is cleared and the view hidden, so a reused row does not
        // show an earlier record's image.
        if (item.pic != null && !item.pic.isEmpty()){
            QMUIRadiusImageView imageView = helper.getView(R.id.cropImg);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(stringtoBitmap(item.pic));
            helper.addOnClickListener(R.id.cropImg);
        }else {
            QMUIRadiusImageView imageView = helper.getView(R.id.cropImg);
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.avaz_img);
        helper.addOnClickListener(R.id.copy_img);

    }

    /**
     * Decodes a Base64 string into a Bitmap. It returns null when the Base64 is malformed, because
     * the exception is caught, or when BitmapFactory cannot read the bytes.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
