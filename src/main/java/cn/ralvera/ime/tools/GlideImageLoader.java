/*
 * Image loader for the banner that chooses how to fill the ImageView from the runtime type of obj.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    /**
     * Accepts a Drawable, a "res:<id>" string or anything Glide can load.
     */
    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {
        try{
            if (obj instanceof Drawable) {
                imageView.setImageDrawable((Drawable) obj);
            } else if (obj instanceof String && ((String) obj).startsWith("res:")) {
                // The text after the four-character "res:" prefix is parsed as a resource id, so
                // "res:42" calls setImageResource(42).
                imageView.setImageResource(Integer.parseInt(((String) obj).substring(4)));
            } else {
                // Binding Glide to the application context ties the request to the application
                // rather than to the caller's lifecycle.
                Glide.with(context.getApplicationContext()).load(obj).into(imageView);
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric resource id, is logged and leaves the view as it
            // was.
            Log.e("GlideImageLoader", "load image error:", e);
        }
    }
}
