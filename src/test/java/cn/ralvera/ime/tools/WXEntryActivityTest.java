/*
 * Robolectric tests for the WeChat share callback. The first checks that the manifest declares the
 * component name the WeChat SDK calls back, exported and aliased to WXEntryActivity. The second
 * starts the activity through that name, feeds it a successful share response, and checks that it
 * closes with a toast.
 */
package cn.ralvera.ime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The old share callback answers WeChat at the name the SDK calls, <package>.wxapi.WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    private static final ComponentName WECHAT_CALLBACK =
            new ComponentName("com.ralvera.ime", "com.ralvera.ime.wxapi.WXEntryActivity");

    @Test
    public void wechatCallbackNameIsDeclaredForTheShareCallback() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(WECHAT_CALLBACK, 0);
        // The alias must be exported so that WeChat, as another app, can start it, and
        // targetActivity shows that the alias points at the real activity class.
        assertTrue(info.exported);
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
    }

    @Test
    public void startedByWechatItShowsAndASuccessfulShareClosesIt() {
        Intent intent = new Intent().setComponent(WECHAT_CALLBACK);
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        WXEntryActivity activity = controller.get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());

        // A response with ERR_OK marks a completed share; onResp is called directly rather than
        // through the SDK's handler.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(resp);

        assertTrue(activity.isFinishing());
        // The latest toast must match the app's success message exactly.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
