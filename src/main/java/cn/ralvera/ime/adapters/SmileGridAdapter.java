/*
 * Binds pack smiles into the base grid: the Smile draws its own image, and storing it as the tag
 * makes a click reach onSmileClick.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvera.ime.emoji.Smile;

import java.util.List;

public class SmileGridAdapter extends BaseSmileAdapter<Smile> {
    public SmileGridAdapter(Context context, List<Smile> data, OnSmileClickListener onClickListener) {
        super(context, data, onClickListener);
    }

    @Override
    void bindObject(View view, ImageView imageView, Smile data, int position) {
        data.showImage(imageView);
        view.setTag(data);
    }
}
