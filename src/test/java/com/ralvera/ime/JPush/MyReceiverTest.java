/*
 * Robolectric tests that send JPush broadcasts to the app and follow what the receiver does. A
 * custom message ends up as jump fields in the default shared preferences. An opened notification
 * starts the detail or list screen named by its type, with the param as the id extra.
 */
package com.ralvera.ime.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ralvera.ime.app.ui.activity.EmojiDetailActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A custom JPush message, broadcast as JPush sends it, reaches the declared receiver, which keeps
 * its text and extras for the app to act on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyReceiverTest {

    @Test
    public void aCustomMessageIsKeptInThePreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // The category and package direct the broadcast at this app's receiver; the EXTRA value is
        // the JSON that JPush puts into a message's extras.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "New skins")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"url\",\"url\":\"https://example.org/skins\"}");
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it has to run before the preferences can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("url", sp.getString("jumpType", null));
        assertEquals("New skins", sp.getString("jumpMessage", null));
        assertEquals("https://example.org/skins", sp.getString("jumpUrl", null));
        // A message with no package field stores an empty string rather than leaving the key out,
        // so a null default coming back here fails the test.
        assertEquals("", sp.getString("jumpPackage", null));
    }

    /** Opening a notification for a skin, a sticker pack or the fonts opens that screen of the app. */
    @Test
    public void anOpenedNotificationOpensTheScreenItNames() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {{"style", SkinDetailActivity.class.getName()},
                {"emoji", EmojiDetailActivity.class.getName()}, {"font", FontListActivity.class.getName()}};
        for (String[] c : cases) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                    .addCategory(app.getPackageName())
                    .setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + c[0] + "\",\"param\":\"7\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(c[1], started.getComponent().getClassName());
            assertEquals("7", started.getStringExtra("id"));
            // Resolving the started intent checks that the manifest declares the screen, so a
            // screen missing from the manifest fails here.
            assertNotNull(c[1] + " is declared", app.getPackageManager().resolveActivity(started, 0));
        }
    }
}
