package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.CompanionTest;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.CloudRecommendManager;
import com.ralvera.lib_common.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard opens the cloud-word WebSocket; typed letters go to it, its answer (the
 * user's own phrase first) fills the cloud row, and a tap types the word in place of the letters.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudWordsTest extends CompanionTest {

    final KeyboardHarness k = new KeyboardHarness() { };

    @Test
    public void typedLettersBringCloudWordsAndATapCommits() throws Exception {
        signIn("13900000031");
        Api.create().addSentence("See you soon", "").execute();
        KeyboardPreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardGuideShowed();
        k.start();
        k.keys.switchToLayoutName("Standard");
        waitFor("the socket", () -> CloudRecommendManager.getInstance().isRunning());
        idleFor(600);                            // the socket's launch event

        k.type("s", "e");
        View cloud = k.inputView.findViewById(R.id.includeCloudLayout);
        waitFor("cloud words", () -> KeyboardHarness.findText(cloud, "See you soon") != null);
        click(KeyboardHarness.findText(cloud, "See you soon"));
        assertEquals("See you soon ", k.text());
    }
}
