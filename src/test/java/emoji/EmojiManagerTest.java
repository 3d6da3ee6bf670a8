package emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmojiManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void initBuildsTheCategoriesInPanelOrder() {
        EmojiManager.init((emoji, context) -> null);

        EmojiCategory[] categories = EmojiManager.INSTANCE.getCategories();
        String[] names = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            names[i] = categories[i].getLocalizedNames().get("en");
            assertFalse(names[i], categories[i].getItems().isEmpty());
        }
        assertArrayEquals(new String[]{"Faces", "Nature", "Food", "Activities", "Places", "Objects",
                "Symbols", "Flags"}, names);
        assertEquals("😀", categories[0].getItems().get(0).getUnicode());
    }

    @Test
    public void loadTakesTheImagesOfTheSecondSection() throws IOException {
        File file = folder.newFile("emoji_7.nemo");
        byte[] first = {1, 2, 3};
        byte[] second = {4, 5, 6, 7};
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeShort(1);
            out.writeShort(1);
            byte[] title = "Cats".getBytes(StandardCharsets.UTF_8);
            out.writeInt(title.length);
            out.write(title);
            out.writeLong(2);
            out.write(new byte[]{9, 9});
            writeImage(out, first, 1);
            writeImage(out, new byte[]{8}, 0);
            writeImage(out, second, 1);
            writeImage(out, first, 0);
        }

        EmojiPack pack = EmojiLoader.load(null, file);

        assertEquals(2, pack.images.size());
        assertArrayEquals(second, pack.images.get(0).getData());
        assertArrayEquals(first, pack.images.get(1).getData());
        assertEquals(file, pack.getFile());
    }

    @Test
    public void loadReturnsNullForATruncatedFile() throws IOException {
        File file = folder.newFile("emoji_8.nemo");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeShort(1);
            out.writeShort(1);
            out.writeInt(40);
        }
        assertNull(EmojiLoader.load(null, file));
    }

    private static void writeImage(DataOutputStream out, byte[] data, int more) throws IOException {
        out.writeLong(data.length);
        out.write(data);
        out.writeByte(more);
    }
}
