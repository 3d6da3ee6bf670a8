/*
 * Holds the space key long enough to open the speech panel and checks what the field receives when
 * the finger lifts in place or over one of the panel's buttons. A shadow microphone supplies
 * silent audio at recording pace, and a server started for the class answers the requests. The
 * privacy flag is checked before the microphone permission: without agreement a privacy panel
 * opens, and with agreement but no permission a permission activity starts.
 */
package com.ralvera.ime.ime.core;

import static com.ralvera.ime.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.PermissionDelegateActivity;
import com.ralvera.ime.ime.keyboard.panel.PrivacyPolicyPanel;
import com.ralvera.ime.ime.keyboard.panel.SpeechInputPanel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import app.dialog.KeyboardSettings;
import app.helper.PrivacyGuard;
import standin.StandInServer;

/**
 * Space held to talk; released in place the speech is committed, on the translate button
 * its translation, on the cancel button nothing. Needs the privacy agreement and the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest extends KeyboardHarness {

    static final StandInServer server = new StandInServer();
    /**
     * The application on which each test sets the privacy flag and, where needed, grants the
     * permission.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The microphone gives its 16-bit samples in real time (silence here). */
    @Before
    public void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Sleeping size / 32 ms paces reads at 32 bytes per millisecond, so a 3200
                    // byte read takes 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes instead of throwing.
                    return 0;
                }
                return size;
            }
        });
    }

    @Test
    public void heldSpaceCommitsTranslatesOrCancelsTheSpeech() throws Exception {
        PrivacyGuard.setPrivacyAgreed(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        talk(0);
        // The spoken text is [ug], a space and a duration in seconds.
        assertTrue(text(), text().matches("\\[ug\\] [0-9.]+s"));
        String spoken = text();
        talk(R.id.actionTranslateBtn);
        // The translation arrives later, so the test waits for the text to grow.
        waitFor("the translation", () -> text().length() > spoken.length());
        // The new speech arrives translated: its own [ug] text with another [ug] before it and a
        // space after.
        assertTrue(text(), text().matches("\\[ug\\] [0-9.]+s\\[ug\\] \\[ug\\] [0-9.]+s "));
        String before = text();
        talk(R.id.actionCancelBtn);
        // Released over cancel, nothing is committed.
        assertEquals(before, text());
    }

    @Test
    public void speechAsksForPrivacyAgreementThenForTheMicrophone() throws Exception {
        PrivacyGuard.setPrivacyAgreed(app, false);
        start();
        hold(functionKey(306), 400);   // the hold counts at 350 ms
        View panel = panel();
        assertTrue(String.valueOf(panel), panel instanceof PrivacyPolicyPanel);

        PrivacyGuard.setPrivacyAgreed(app, true);
        hold(functionKey(306), 400);
        // With agreement but no permission, a hold starts PermissionDelegateActivity rather than
        // speech.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDelegateActivity.class.getName(), request.getComponent().getClassName());
        // Created from that intent and idled, the delegate asks for permission through an activity
        // for result whose names extra starts with RECORD_AUDIO.
        Activity delegate = Robolectric.buildActivity(PermissionDelegateActivity.class, request).setup().get();
        idle();
        Intent ask = shadowOf(delegate).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.RECORD_AUDIO,
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    /** Holds space, speaks, and lets go where it was held (0) or over the panel's button. */
    private void talk(int button) throws Exception {
        KeyboardSettings space = functionKey(306);
        long down = SystemClock.uptimeMillis();
        touch(keys, MotionEvent.ACTION_DOWN, centerX(space), centerY(space), down);
        // 400 ms is past the 350 ms hold threshold, so the speech panel is up.
        wait(400);
        SpeechInputPanel panel = (SpeechInputPanel) panel();
        String ready = app.getString(R.string.keyboard_voice_speak_ug);
        waitFor("the voice service", () -> findText(panel, ready) != null);
        // 300 ms of silent audio is recorded after the ready prompt shows.
        Thread.sleep(300);
        float x = centerX(space), y = centerY(space);
        if (button != 0) {
            // The button's centre in key view coordinates: its screen position minus the key
            // view's, plus half its size; the MOVE carries the finger there before the UP.
            int[] at = new int[2], origin = new int[2];
            View target = panel.findViewById(button);
            target.getLocationOnScreen(at);
            keys.getLocationOnScreen(origin);
            x = at[0] - origin[0] + target.getWidth() / 2f;
            y = at[1] - origin[1] + target.getHeight() / 2f;
            touch(keys, MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(keys, MotionEvent.ACTION_UP, x, y, down);
        // The panel's removal from its parent marks the end of the speech.
        waitFor("the end of the speech", () -> panel.getParent() == null);
    }
}
