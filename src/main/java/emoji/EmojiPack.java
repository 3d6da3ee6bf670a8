package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded image emoji pack (one .nemo file): its icon and images in file order.
 */
public class EmojiPack {
    public final List<EmojiImageData> images = new ArrayList<>();

    private final Context context;
    private final File file;
    private final byte[] iconData;
    private Drawable icon;

    public EmojiPack(Context context, File file, byte[] iconData) {
        this.context = context;
        this.file = file;
        this.iconData = iconData;
    }

    public File getFile() {
        return file;
    }

    /**
     * The pack's icon, decoded on first use and then kept.
     */
    public Drawable getIcon() {
        if (icon == null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            icon = new BitmapDrawable(context.getResources(), bitmap);
        }
        return icon;
    }
}
