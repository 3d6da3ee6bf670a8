package cn.ralvera.ime.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One embedded resource of a skin file: an image, an animation or a sound, identified by id.
 */
public class Res {
    public short type;
    public int id;
    public byte[] data;

    private Bitmap bitmap;
    private Drawable sharedDrawable;

    /**
     * Decoded once and kept; null for data that is not an image.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * Images carrying nine-patch data stretch like nine-patches. A stateful drawable is a new
     * instance, since its bounds and state change per key; others share one instance.
     */
    public Drawable getDrawable(boolean stateful) {
        if (!stateful && sharedDrawable != null) {
            return sharedDrawable;
        }
        Bitmap b = getBitmap();
        if (b == null) {
            return null;
        }
        Drawable drawable;
        byte[] chunk = b.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            drawable = new NinePatchDrawable(Resources.getSystem(), b, chunk, new android.graphics.Rect(), null);
        } else {
            drawable = new BitmapDrawable(Resources.getSystem(), b);
        }
        if (!stateful) {
            sharedDrawable = drawable;
        }
        return drawable;
    }
}
