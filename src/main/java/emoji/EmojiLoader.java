package emoji;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a .nemo pack file. Layout: short encoder version, short pack version, int title length,
 * UTF-8 title, long icon length, icon bytes, then two sections of images (static previews, then
 * the images that are sent). Each image is a long length, its bytes and a flag byte; a zero length
 * or a zero flag ends a section.
 */
public abstract class EmojiLoader {

    /**
     * Returns the pack with the images of the second section, or null when the file is not a
     * readable pack.
     */
    public static EmojiPack load(Context context, File file) {
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new FileInputStream(file)))) {
            in.readShort();
            in.readShort();
            int titleLength = in.readInt();
            skipFully(in, titleLength);
            long iconLength = in.readLong();
            byte[] iconData = new byte[(int) iconLength];
            in.readFully(iconData);
            EmojiPack pack = new EmojiPack(context, file, iconData);
            // Offset of the first image's length field.
            long position = 2 + 2 + 4 + titleLength + 8 + iconLength;
            position = readSection(in, file, position, null);
            readSection(in, file, position, pack);
            return pack;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Reads one section from position on, adding its images to pack when pack is not null, and
     * returns the offset just past it.
     */
    private static long readSection(DataInputStream in, File file, long position, EmojiPack pack)
            throws IOException {
        while (true) {
            long length = in.readLong();
            if (length == 0) {
                return position + 8;
            }
            if (pack != null) {
                pack.images.add(new EmojiImageData(file, position + 8, (int) length));
            }
            skipFully(in, length);
            byte more = in.readByte();
            position += 8 + length + 1;
            if (more == 0) {
                return position;
            }
        }
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                throw new IOException("unexpected end of pack");
            }
            count -= skipped;
        }
    }
}
