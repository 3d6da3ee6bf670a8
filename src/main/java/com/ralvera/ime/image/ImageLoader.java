package com.ralvera.ime.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

/**
 * Loads images from urls into views, showing a placeholder until they arrive.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * With round, the image is cropped to a circle.
     */
    public void load(String url, ImageView view, int placeholderRes, boolean round) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholderRes)
                .error(placeholderRes);
        if (round) {
            request = request.circleCrop();
        }
        request.into(view);
    }
}
