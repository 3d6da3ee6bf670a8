/*
 * Shows text smiles in the base grid cells by writing the text into the layout's smileText view
 * instead of an image; the TextSmile tag routes clicks to onTextSmileClick.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvera.ime.emoji.TextSmile;

import com.ralvera.ime.R;

import java.util.List;

public class TextSmileGridAdapter extends BaseSmileAdapter<TextSmile> {
    public TextSmileGridAdapter(Context context, List<TextSmile> data, OnSmileClickListener onClickListener) {
        super(context, data, onClickListener);
    }

    @Override
    void bindObject(View view, ImageView imageView, TextSmile data, int position) {
        TextView textView = view.findViewById(R.id.smileText);
        textView.setText(data.getSmile());
        view.setTag(data);
    }
}
