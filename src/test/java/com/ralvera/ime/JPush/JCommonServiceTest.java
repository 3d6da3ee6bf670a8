/*
 * Robolectric test that resolves the service for the JPush common service action within the app's
 * package and checks that it is JCommonService. It then creates that service and checks that
 * binding to it yields no binder.
 */
package com.ralvera.ime.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * JPush finds the app's common service by its action and binds to it; the stand-in push service
 * has nothing to bind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JCommonServiceTest {

    @Test
    public void jpushFindsTheServiceByItsActionAndBindsToIt() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's manifest, so a service with the same action
        // in another app cannot answer.
        Intent intent = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertEquals(JCommonService.class.getName(), info.serviceInfo.name);

        JCommonService service = Robolectric.buildService(JCommonService.class, intent).create().get();
        assertNull(service.onBind(intent));
    }
}
