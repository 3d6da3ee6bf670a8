/*
 * Opens the translator bar from the toolbar, types a word into it, and checks the bar and the host
 * field. One test sends the bar with Enter and waits for the server's translation to be committed;
 * the other makes the server fail the next request and checks the error toast while the bar keeps
 * its text.
 */
package com.ralvera.ime.ime.core;

import static com.ralvera.ime.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.ime.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Text typed into the translator bar is translated and committed to the field. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorBarTest extends KeyboardHarness {

    /**
     * Static so the class-level start and stop methods run one server shared by both tests.
     */
    static final StandInServer server = new StandInServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void typedTextIsTranslatedAndCommitted() throws Exception {
        EditText bar = typeIntoTheBar();
        press("delete");                 // edits the word in the bar, not the field
        // Delete took the last m of Salam.
        assertEquals("Sala", bar.getText().toString());
        assertEquals("", text());
        press("enter");                  // Enter translates the bar's text
        waitFor("the translation", () -> !text().isEmpty());
        // The committed text is the server's reply for Sala followed by a space, and the bar is
        // emptied.
        assertEquals("[ug] Sala ", text());
        assertEquals("", bar.getText().toString());
    }

    @Test
    public void failedTranslationShowsTheErrorAndKeepsTheText() throws Exception {
        EditText bar = typeIntoTheBar();
        server.failNext(1, 500);
        // The translate button sends the bar's text without Enter.
        inputView.findViewById(R.id.transBtn).performClick();
        TextView toast = inputView.findViewById(R.id.toastText);
        waitFor("the error", () -> toast.getVisibility() == View.VISIBLE);
        assertEquals("unknown error, please try again later", toast.getText().toString());
        assertEquals("Salam", bar.getText().toString());
        assertEquals("", text());
    }

    /** The toolbar's translator key opens the bar; the keys then type into it. */
    private EditText typeIntoTheBar() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        tapToolbar(202);
        type("s", "a", "l", "a", "m");
        EditText bar = inputView.findViewById(R.id.translatorEditText);
        // The bar is capitalised at its start too, so the s typed first shows as S.
        assertEquals("Salam", bar.getText().toString());
        return bar;
    }
}
