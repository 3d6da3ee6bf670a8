/*
 * Checks the clipboard features of the keyboard, with a KeyboardHarness held as k because the
 * class already extends CompanionTest. start sets privacy consent and the clipboard-reading choice
 * before the keyboard comes up, and copy sets the system clip and idles so listeners react. The
 * first test goes from the quick bar to the history panel to its translate panel. The second shows
 * that nothing is read without consent, and that a server error during translation is shown as a
 * toast.
 */
package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.ralvera.ime.app.CompanionTest;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.util.ClipboardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.PrivacyGuard;

/**
 * A new clip shows the quick bar, whose text is typed on a tap; the clipboard history
 * panel (from the settings grid) types an entry and translates it into its translate panel, which
 * sends the translation.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest extends CompanionTest {

    final KeyboardHarness k = new KeyboardHarness() { };
    final Context app = RuntimeEnvironment.getApplication();

    /** The privacy policy accepted, clipboard reading as chosen, the guide seen; the keyboard up. */
    void start(boolean clipboardAllowed) throws Exception {
        PrivacyGuard.setPrivacyAgreed(app, true);
        ClipboardUtils.setEnabled(app, clipboardAllowed);
        KeyboardPreferences.getInstance(app).setKeyboardGuideShowed();
        // The keyboard comes up last, after consent, the clipboard choice and the guide flag are
        // stored.
        k.start();
    }

    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
        // Lets the clipboard change listener run, so the quick bar is updated before the test
        // checks it.
        idle();
    }

    @Test
    public void quickBarHistoryAndTranslatePanel() throws Exception {
        start(true);
        copy("Good morning");
        View bar = k.inputView.findViewById(R.id.toolBarClipboardQuickTranslate);
        assertEquals(View.VISIBLE, bar.getVisibility());
        finger(bar.findViewById(R.id.clipboardQuickPreviewText));
        assertEquals("Good morning", k.text());
        // The bar hides once its text is typed.
        assertEquals(View.GONE, bar.getVisibility());

        ViewGroup panels = k.openFromSettings("Clipboard");
        layout(panels);
        click(KeyboardHarness.findText(panels, "Good morning"));
        // Clicking the history entry types the clip again, right after the first copy.
        assertEquals("Good morningGood morning", k.text());
        finger(panels.findViewById(R.id.btnTranslate));
        waitFor("the translate panel", () -> panels.findViewById(R.id.btnSend) != null);
        // The "Translation" row is selected before Send, so the server's "[ug] " form of the text
        // is what gets typed.
        KeyboardHarness.tapRow(KeyboardHarness.findText(panels, "Translation"));
        finger(panels.findViewById(R.id.btnSend));
        assertEquals("Good morningGood morning[ug] Good morning", k.text());
    }

    @Test
    public void withoutConsentNothingIsReadAndAFailedTranslationIsReported() throws Exception {
        start(false);
        copy("Secret plan");
        assertEquals(View.GONE, k.inputView.findViewById(R.id.toolBarClipboardQuickTranslate).getVisibility());
        ViewGroup panels = k.openFromSettings("Clipboard");
        // Without consent the panel shows no entry, so it has no translate button.
        assertNull(panels.findViewById(R.id.btnTranslate));

        // Consent given: the clip is read then, and its translation fails on a server error.
        ClipboardUtils.setEnabled(app, true);
        // Turning consent on alone shows nothing; the idle and the panel reopening let the clip be
        // read now.
        idle();
        k.openFromSettings("Clipboard");
        layout(panels);
        // The next request to the server gets a 500 answer, which the translate button's request
        // then hits.
        server.failNext(1, 500);
        click(panels.findViewById(R.id.btnTranslate));
        TextView toast = k.inputView.findViewById(R.id.toastText);
        waitFor("the failure message", () -> toast.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.share_ex_trans_fail), toast.getText().toString());
        // The failure must not open the translate panel, so it has no Send button.
        assertNull(panels.findViewById(R.id.btnSend));
    }
}
