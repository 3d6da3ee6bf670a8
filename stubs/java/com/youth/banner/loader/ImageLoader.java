// Stand-in for Banner 1.x's ImageLoader (com.youth.banner.loader), a version the registry does not
// serve: makes the ImageView of a banner page and leaves loading the picture to displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
