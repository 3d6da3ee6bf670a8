package com.hjq.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XXPermissionsTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void grantedPermissionsAreReportedWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IPermission recordAudio = PermissionLists.getRecordAudioPermission();

        XXPermissions.with(activity).permission(recordAudio).interceptor(recordingInterceptor())
                .request((granted, denied) -> events.add("result " + granted + " " + denied));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(XXPermissions.isGrantedPermission(activity, recordAudio));
        assertEquals(Arrays.asList("end skip=true", "result [" + Manifest.permission.RECORD_AUDIO + "] []"), events);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingPermissionIsAskedAndARefusalReportedDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<IPermission> permissions = Arrays.asList(
                PermissionLists.getCameraPermission(), PermissionLists.getRecordAudioPermission());

        XXPermissions.with(activity).permissions(permissions).interceptor(recordingInterceptor())
                .description(new OnPermissionDescription() {
                    @Override
                    public void askWhetherRequestPermission(Activity a, List<IPermission> requestList,
                                                            Runnable continueRequestRunnable, Runnable breakRequestRunnable) {
                        events.add("ask");
                        continueRequestRunnable.run();
                    }

                    @Override
                    public void onRequestPermissionStart(Activity a, List<IPermission> requestList) {
                        events.add("start");
                    }

                    @Override
                    public void onRequestPermissionEnd(Activity a, List<IPermission> requestList) {
                        events.add("dialog end");
                    }
                })
                .request((granted, denied) -> events.add("result " + granted + " " + denied));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the missing permission goes to the system dialog.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertEquals(Arrays.asList("ask", "start"), events);

        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("ask", "start", "dialog end", "end skip=false",
                "result [" + Manifest.permission.CAMERA + "] [" + Manifest.permission.RECORD_AUDIO + "]"), events);
        assertTrue(XXPermissions.isDoNotAskAgainPermissions(activity,
                Collections.singletonList(PermissionLists.getRecordAudioPermission())));
        assertEquals(0, activity.getFragmentManager().getFragments().size());
    }

    private OnPermissionInterceptor recordingInterceptor() {
        return new OnPermissionInterceptor() {
            @Override
            public void onRequestPermissionEnd(Activity activity, boolean skipRequest, List<IPermission> requestList,
                                               List<IPermission> grantedList, List<IPermission> deniedList,
                                               OnPermissionCallback callback) {
                events.add("end skip=" + skipRequest);
                OnPermissionInterceptor.super.onRequestPermissionEnd(activity, skipRequest, requestList,
                        grantedList, deniedList, callback);
            }
        };
    }
}
