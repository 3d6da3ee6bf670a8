/*
 * Static Glide helpers that load an image URL into an ImageView, optionally with circle cropping
 * or a placeholder; each request is tied to the given Context or to the view's own.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/*
 * 功能：图片加载工具类
 */

public abstract class ImageLoader {

    public static void loadWithDefaultOptions(Context context, String url, ImageView imageView) {
        // circleCropTransform crops the image to a circle before it is shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageFromView(String url, ImageView imageView) {
        // Takes the Context from the view, so callers need only pass the view.
        Context context = imageView.getContext();
        loadImage(context, url, imageView);
    }


    public static void loadWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        // The same resource id is passed to both placeholder and error.
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId)).into(imageView);
    }
}
