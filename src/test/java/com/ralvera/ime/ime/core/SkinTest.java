/*
 * Checks the skin SkinManager loads when the keyboard starts, then whether the key view draws a
 * downloaded skin. The first test reads the current skin's width, layouts, its copy under
 * files/skins and one drawable, then taps a key placed by the skin's geometry. The second
 * downloads two skins in turn from the server, waits until each is the current skin id, draws the
 * key view into a bitmap and keeps one pixel per skin.
 */
package com.ralvera.ime.ime.core;

import static com.ralvera.ime.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.SkinDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;
import standin.StandInServer;

/**
 * The default skin ships as assets/skin/skin_1.nsk, SkinParser reads it, and its key
 * geometry is where the key view takes taps; a downloaded skin shows as itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest extends KeyboardHarness {

    @Test
    public void defaultSkinDrivesTheKeys() throws Exception {
        start();
        Skin skin = SkinManager.getInstance(ime).getCurrentSkin();
        assertEquals(1080, skin.getWidth());
        assertTrue(skin.getLayouts().size() >= 10);
        // The shipped asset must also exist as a file under the app's files directory.
        assertTrue(new File(ime.getFilesDir(), "skins/skin_1.nsk").isFile());
        assertTrue(skin.loadDrawable(ime, skin.getStyle().getColors()[0]) != null);

        keys.switchToLayoutName("Standard");
        KeyboardSettings w = key("w");
        assertEquals(108, w.getHeightUnitAlt());          // width in the skin's units
        tap(w);
        assertEquals("W", text());                 // the empty field starts capitalised
        assertTrue(KeyboardConfig.getInstance().hasInitializedSkin());
    }

    @Test
    public void installedSkinsShowAsThemselves() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        start();
        int[] corner = new int[2];
        String[] ids = {"101", "102"};
        try {
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                // As the skin page's install does: the file downloaded, then made the current skin.
                SkinDownloadManager.getInstance(ime).enqueueDownload(id,
                        server.baseUrl().replace("/api/v2/", "/files/skin_" + id + ".nsk"));
                // Drawing before the preference names the new id would capture the previous skin.
                waitFor("skin " + id, () -> id.equals(KeyboardPreferences.getInstance(ime).getCurrentSkinId()));
                Bitmap drawn = Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888);
                keys.draw(new Canvas(drawn));
                // Pixel (1, 1) sits just inside the top left corner of the drawn key view.
                corner[i] = drawn.getPixel(1, 1);
            }
        } finally {
            // Stopped in finally so the server ends even when a wait or a draw throws.
            server.stop();
        }
        // Different colours for the two ids show that the view redrew with each skin.
        assertNotEquals(corner[0], corner[1]);
    }
}
