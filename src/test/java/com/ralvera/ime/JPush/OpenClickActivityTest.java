/*
 * Robolectric test that starts OpenClickActivity the way a phone maker's push channel does, with
 * the push message as a JSON string in the JMessageExtra extra. It checks that a message of type
 * url opens its param address with ACTION_VIEW and that the activity then finishes.
 */
package com.ralvera.ime.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A notification click from a phone maker's push channel opens the declared screen with the
 * message as its data; it opens the address the message names and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenClickActivityTest {

    @Test
    public void aClickedUrlNotificationOpensTheAddressAndCloses() {
        String message = "{\"msg_id\":\"42\",\"rom_type\":2,\"n_title\":\"Skins\",\"n_content\":\"New\","
                + "\"n_extras\":{\"type\":\"url\",\"param\":\"https://example.org/skins\"}}";
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setComponent(new ComponentName("com.ralvera.ime", OpenClickActivity.class.getName()))
                .putExtra("JMessageExtra", message);
        // Only create is run, so the message must be handled and the next activity started during
        // onCreate.
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, intent).create().get();

        // Started activities are recorded on the application's shadow, so the opened intent is
        // taken from there.
        Intent opened = shadowOf((Application) activity.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/skins"), opened.getData());
        assertTrue(activity.isFinishing());
    }
}
