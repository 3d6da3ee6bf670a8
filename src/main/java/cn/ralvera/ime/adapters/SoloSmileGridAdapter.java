/*
 * Binds standalone image files into the base grid by decoding each file to a bitmap on every bind,
 * and tags the cell with the File so a click goes to onSoloSmileClick.
 */
package cn.ralvera.ime.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public class SoloSmileGridAdapter extends BaseSmileAdapter<File> {
    public SoloSmileGridAdapter(Context context, List<File> data, OnSmileClickListener onClickListener) {
        super(context, data, onClickListener);
    }

    @Override
    void bindObject(View view, ImageView imageView, File data, int position) {
        Bitmap smile = BitmapFactory.decodeFile(data.getAbsolutePath());
        imageView.setImageBitmap(smile);
        view.setTag(data);
    }
}
