package emoji;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One image of a .nemo pack. Only its place in the file is kept; the bytes are read on demand.
 */
public class EmojiImageData {
    private final File file;
    private final long position;
    private final int length;

    public EmojiImageData(File file, long position, int length) {
        this.file = file;
        this.position = position;
        this.length = length;
    }

    /**
     * The image bytes (PNG, JPEG or GIF), or null when the file can no longer be read.
     */
    public byte[] getData() {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[length];
            in.seek(position);
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shows the image in the view; Glide decodes the bytes, so GIFs animate.
     */
    public void bindTo(ImageView imageView) {
        Glide.with(imageView.getContext()).load(getData()).into(imageView);
    }
}
