package emoji;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded emoji packs: files/emojis/emoji_<id>.nemo.
 */
public abstract class EmojiFileUtils {

    /**
     * The .nemo files in files/emojis, sorted by name; empty when the folder does not exist.
     */
    public static List<File> listEmojiFiles(Context context) {
        List<File> list = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), "emojis").listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".nemo")) {
                list.add(file);
            }
        }
        return list;
    }

    public static boolean delete(File file) {
        return file.delete();
    }
}
