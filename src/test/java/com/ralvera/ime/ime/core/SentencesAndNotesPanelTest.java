/*
 * Signs in and stores a phrase and a note through Api before the keyboard starts, then opens each
 * panel from the settings grid and checks what a tap commits and which activity an add button
 * starts. Waiting, clicking and sign-in come from CompanionTest, while every keyboard action goes
 * through the KeyboardHarness held in a field. Without sign-in, each panel's login row must start
 * the main tab activity.
 */
package com.ralvera.ime.ime.core;

import static com.ralvera.ime.ime.core.KeyboardHarness.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralvera.ime.R;
import com.ralvera.ime.app.CompanionTest;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.NotesAddActivity;
import com.ralvera.ime.app.ui.activity.SentenceAddActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings grid opens the phrases and notes panels; a phrase or a note is typed on a
 * tap, and adding one hands over to the app's screens. Logged out, both ask for a login instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SentencesAndNotesPanelTest extends CompanionTest {

    /**
     * An anonymous subclass, because this class already extends CompanionTest and Java allows only
     * one superclass.
     */
    final KeyboardHarness k = new KeyboardHarness() { };

    void startKeyboard() throws Exception {
        KeyboardPreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardGuideShowed();
        k.start();
    }

    /** Waits for the text in the panel's list and taps its row. */
    void tapListed(ViewGroup panel, String text) {
        // The list may fill after the panel opens, so the panel is laid out again on every poll
        // until the text is found.
        waitFor(text, () -> {
            layout(panel);
            return KeyboardHarness.findText(panel, text) != null;
        });
        KeyboardHarness.tapRow(KeyboardHarness.findText(panel, text));
    }

    @Test
    public void phrasesAndNotesAreTypedAndAddedInTheApp() throws Exception {
        signIn("13900000032");
        Api.create().addSentence("See you soon", "").execute();
        // The note is stored encrypted with AesCipherUtils, yet the panel must list it as plain
        // Buy bread.
        Api.create().addNotesInfoQuick(AesCipherUtils.encrypt("Buy bread")).execute();
        startKeyboard();

        ViewGroup panels = k.openFromSettings("Phrases");
        tapListed(panels, "See you soon");
        assertEquals("See you soon", k.text());
        click(panels.findViewById(R.id.sentenceAdd));
        started(SentenceAddActivity.class);

        // The result is not kept: the notes list is searched in the container returned for
        // Phrases.
        k.openFromSettings("Notes");
        tapListed(panels, "默认");                     // the quick note's category
        tapListed(panels, "Buy bread");
        // The note is committed right after the phrase, with nothing between them.
        assertEquals("See you soonBuy bread", k.text());
        click(panels.findViewById(R.id.noteAdd));
        assertEquals("默认", started(NotesAddActivity.class).getStringExtra("categoryTitle"));
    }

    @Test
    public void loggedOutPanelsAskForALogin() throws Exception {
        startKeyboard();
        for (String item : new String[] {"Phrases", "Notes"}) {
            KeyboardHarness.tapRow(KeyboardHarness.findText(k.openFromSettings(item), "Log in"));
            Intent login = started(MainTabActivity.class);
            assertEquals(2, login.getIntExtra("com.ralvera.ime.extra.TARGET_TAB", 0));
            assertEquals("open_user", login.getStringExtra("com.ralvera.ime.extra.IME_ACTION"));
        }
    }
}
