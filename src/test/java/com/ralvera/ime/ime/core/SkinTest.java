package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;

/**
 * The default skin ships as assets/skin/skin_1.nsk, SkinParser reads it, and its key
 * geometry is where the key view takes taps.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest extends KeyboardHarness {

    @Test
    public void defaultSkinDrivesTheKeys() throws Exception {
        start();
        Skin skin = SkinManager.getInstance(ime).getCurrentSkin();
        assertEquals(1080, skin.getWidth());
        assertTrue(skin.getLayouts().size() >= 10);
        assertTrue(new File(ime.getFilesDir(), "skins/skin_1.nsk").isFile());
        assertTrue(skin.loadDrawable(ime, skin.getStyle().getColors()[0]) != null);

        keys.switchToLayoutName("Standard");
        KeyboardSettings w = key("w");
        assertEquals(108, w.getHeightUnitAlt());          // width in the skin's units
        tap(w);
        assertEquals("W", text());                 // the empty field starts capitalised
        assertTrue(KeyboardConfig.getInstance().hasInitializedSkin());
    }
}
