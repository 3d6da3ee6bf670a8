package com.ralvera.ime.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Speech held on the Uyghur button is recognized, translated and listed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateTest extends ScreenTest {

    @Test
    public void heldSpeechIsRecognizedTranslatedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The home tab's voice button and the translate widgets open it with a plain intent.
        VoiceTranslateActivity voice = open(new Intent(app, VoiceTranslateActivity.class));

        touch(voice.binding.redVoice, MotionEvent.ACTION_DOWN);
        assertTrue(voice.binding.blueVoice.getAlpha() < 1f);
        Thread.sleep(400);
        touch(voice.binding.redVoice, MotionEvent.ACTION_UP);

        waitFor("the translation", () -> voice.binding.recyclerView.getAdapter().getItemCount() > 0);
        layout(voice.binding.recyclerView);
        List<String> shown = texts(voice.binding.recyclerView);
        // The stand-in recognizer names the language and length of what it heard ("[ug] 0.4s"); the
        // translation of that text is marked with its target language.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\[ug\\] [0-9.]+s")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\[ug\\] \\[ug\\] [0-9.]+s")));
    }
}
