package com.ralvera.ime.douyinapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Douyin answers at <package>.douyinapi.DouYinEntryActivity: the screen hands the intent to the
 * SDK and closes once a response is handled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinEntryActivityTest {

    private static final ComponentName DOUYIN_CALLBACK =
            new ComponentName("com.ralvera.ime", "com.ralvera.ime.douyinapi.DouYinEntryActivity");

    @Test
    public void startedByDouyinItClosesAfterAShareResponse() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(DOUYIN_CALLBACK, 0);
        assertTrue(info.exported);

        // An intent without a Douyin response is an error, which leaves the screen open.
        DouYinEntryActivity activity = Robolectric.buildActivity(DouYinEntryActivity.class,
                new Intent().setComponent(DOUYIN_CALLBACK)).setup().get();
        assertFalse(activity.isFinishing());

        // Douyin's answer to a share reaches onResp, which closes the screen.
        activity = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().setComponent(DOUYIN_CALLBACK)
                .putExtra("_bytedance_params_type", 4).putExtra("_bytedance_params_error_code", 0)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
