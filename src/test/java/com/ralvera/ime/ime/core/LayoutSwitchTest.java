/*
 * Drives the keyboard through its toolbar language keys and the two panels that open in the layout
 * type container, checking the language or layout tag after each step. Each panel is measured and
 * laid out by hand before its text is searched, and a choice is made by clicking the parent view
 * of the matching text.
 */
package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.panel.KeyboardLayoutTypePanel;
import com.ralvera.ime.ime.keyboard.panel.RtlLanguageSelectorPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolbar's language keys, the KeyboardLayoutTypePanel and the
 * RtlLanguageSelectorPanel.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutSwitchTest extends KeyboardHarness {

    @Test
    public void languageKeysAndLayoutPanels() throws Exception {
        start();
        tapToolbar(101);
        assertEquals(101, KeyboardConfig.getInstance().getCurrentLanguage());
        tapToolbar(102);
        assertEquals(102, KeyboardConfig.getInstance().getCurrentLanguage());

        tapToolbar(205);
        // The panel shown is the container's first child; the String.valueOf message below names
        // whatever view is there if the type check fails.
        View panel = ((ViewGroup) inputView.findViewById(R.id.layoutTypeContainer)).getChildAt(0);
        assertTrue(String.valueOf(panel), panel instanceof KeyboardLayoutTypePanel);
        layout(panel);
        ((View) findText(panel, "Uyghur Latin").getParent()).performClick();
        idle();
        assertEquals("Uyghur Latin", layoutTag());

        tapToolbar(103);                        // to the remembered RTL language
        assertTrue(KeyboardConfig.getInstance().isRtlLanguage(KeyboardConfig.getInstance().getCurrentLanguage()));
        tapToolbar(103);                        // again: the RTL language selector
        panel = ((ViewGroup) inputView.findViewById(R.id.layoutTypeContainer)).getChildAt(0);
        assertTrue(String.valueOf(panel), panel instanceof RtlLanguageSelectorPanel);
        layout(panel);
        ((View) findText(panel, "قازاقشا").getParent()).performClick();
        idle();
        assertEquals(104, KeyboardConfig.getInstance().getCurrentLanguage());
        // Typing a letter after the switch checks that the chosen language's keys now commit into
        // the empty field.
        type("ق");
        assertEquals("ق", text());
    }

    /**
     * Gives the panel an exact 360 by 400 size at the origin so its rows have bounds before
     * findText, then idles to run work posted during layout.
     */
    private void layout(View panel) {
        panel.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 360, 400);
        idle();
    }
}
