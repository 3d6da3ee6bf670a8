package com.ralvera.ime.JPush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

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
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "New skins")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"url\",\"url\":\"https://example.org/skins\"}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("url", sp.getString("jumpType", null));
        assertEquals("New skins", sp.getString("jumpMessage", null));
        assertEquals("https://example.org/skins", sp.getString("jumpUrl", null));
        assertEquals("", sp.getString("jumpPackage", null));
    }
}
