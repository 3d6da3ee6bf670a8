/*
 * Drives the floating-translate bubble under Robolectric, with a local backend server that is
 * started once for the whole class. startBubble asks FloatingServiceHelper to start the overlay
 * service, then builds that service from the intent the helper recorded. overlayWindows reads the
 * views the service added to the window manager. enableAccessibility resolves the accessibility
 * service from the manifest, registers it as enabled and connects it. screenWithText gives it a
 * one-line screen, and dragTo drops the bubble on it with synthetic touches. The three tests cover
 * the overlay permission, a drop that gets translated, and the guide shown when accessibility is
 * off.
 */
package com.ralvera.ime.feature.floating;

import static com.ralvera.ime.app.ScreenTest.tap;
import static com.ralvera.ime.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import app.floating.FloatingServiceHelper;
import app.floating.PermissionGuideDialog;
import app.floating.TranslateDialog;
import standin.StandInServer;

import java.util.Collections;
import java.util.List;

/**
 * The floating translate bubble: shown while the setting is on and overlay permission granted;
 * dropped on a text of the screen it has the accessibility service read that text, translates it
 * through the backend and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingTranslateTest {
    private static final StandInServer server = new StandInServer();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, because startBubble asserts the setting is on before starting the
        // service.
        KeyboardPreferences.getInstance(app).setFloatingTranslateEnabled(true);
    }

    /** As the settings switch and the keyboard do: with the setting on, the overlay service starts. */
    private ServiceController<FloatingTranslateOverlayService> startBubble() {
        assertTrue(KeyboardPreferences.getInstance(app).isFloatingTranslateEnabled());
        FloatingServiceHelper.startOverlayService(app);
        // The shadow application only records the start request and does not create the service.
        // The test therefore builds the service itself from that same intent, with flags 0 and
        // startId 1.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(FloatingTranslateOverlayService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatingTranslateOverlayService> controller =
                Robolectric.buildService(FloatingTranslateOverlayService.class, started).create().startCommand(0, 1);
        // Lets work posted during start run before the asserts, such as adding the window or
        // stopping the service.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static List<View> overlayWindows(Context service) {
        // The shadow window manager lists the views added with addView and not yet removed, which
        // are the service's overlay windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void bubbleShowsOnlyWithTheOverlayPermission() {
        // Without the permission, the first service must add no window and stop itself.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<FloatingTranslateOverlayService> refused = startBubble();
        assertTrue(overlayWindows(refused.get()).isEmpty());
        assertTrue(Shadows.shadowOf(refused.get()).isStoppedBySelf());
        refused.destroy();

        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingTranslateOverlayService> shown = startBubble();
        List<View> windows = overlayWindows(shown.get());
        assertEquals(1, windows.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // running is a static flag that the service sets while it is alive; destroy must clear it
        // and remove the window.
        assertTrue(FloatingTranslateOverlayService.running);
        shown.destroy();
        assertFalse(FloatingTranslateOverlayService.running);
        assertTrue(overlayWindows(shown.get()).isEmpty());

        // Switched on in the settings without the permission, the bubble's guide leads to the
        // system's overlay page.
        ShadowSettings.setCanDrawOverlays(false);
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // With the permission off, the switch click shows the guide DialogFragment tagged
        // "floating_trans_guide" instead of starting the bubble.
        settings.binding.floatingCircleSwitch.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment guide = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("floating_trans_guide");
        // The guide's open button must start the system overlay-permission screen; the shadow of
        // the settings activity records that start.
        tap(guide.requireView().findViewById(R.id.openBtn));
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }

    /** The accessibility service as the manifest declares it, switched on in the system settings. */
    private ServiceController<FloatingTranslateAccessibilityService> enableAccessibility() {
        // The accessibility-service action, limited to this package, must resolve to exactly one
        // service, and it must be FloatingTranslateAccessibilityService.
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        assertEquals(FloatingTranslateAccessibilityService.class.getName(), services.get(0).serviceInfo.name);
        // AccessibilityServiceInfo's (ResolveInfo, Context) constructor is hidden, so it is called
        // through reflection. It reads the service's declared configuration, which is where the
        // window-content capability comes from.
        AccessibilityServiceInfo info = ReflectionHelpers.callConstructor(AccessibilityServiceInfo.class,
                ReflectionHelpers.ClassParameter.from(ResolveInfo.class, services.get(0)),
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        assertTrue("reads window content", (info.getCapabilities()
                & AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT) != 0);
        // Marks the service as enabled in the accessibility manager, so the test can then assert
        // that FloatingServiceHelper sees it as enabled.
        Shadows.shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        ServiceController<FloatingTranslateAccessibilityService> controller =
                Robolectric.buildService(FloatingTranslateAccessibilityService.class).create();
        // Building the service only runs onCreate, so the connect callback the system would make
        // is called by hand.
        controller.get().onServiceConnected();
        return controller;
    }

    /** A screen with one line of text at the given place. */
    private static void screenWithText(FloatingTranslateAccessibilityService service, String text, Rect bounds) {
        // The root spans a 1080×1920 screen and has one child line. A drop counts only if it lands
        // inside that child's bounds.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setBoundsInScreen(new Rect(0, 0, 1080, 1920));
        AccessibilityNodeInfo line = AccessibilityNodeInfo.obtain();
        line.setText(text);
        line.setBoundsInScreen(bounds);
        Shadows.shadowOf(root).addChild(line);
        Shadows.shadowOf(service).setRootInActiveWindow(root);
    }

    /** Drags the bubble by the finger from where it is and drops it at (x, y). */
    private static void dragTo(View bubble, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (1000, 960), then moves to the midpoint and to the target, then
        // lifts. For dragTo(bubble, 400, 840) the midpoint is (700, 900), and the drop point lies
        // inside Rect(100, 800, 700, 880).
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 960, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (1000 + x) / 2, (960 + y) / 2, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void droppingTheBubbleOnATextTranslatesIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingTranslateAccessibilityService> accessibility = enableAccessibility();
        assertTrue(FloatingServiceHelper.isAccessibilityServiceEnabled(app));
        String text = "good morning";
        screenWithText(accessibility.get(), text, new Rect(100, 800, 700, 880));
        ServiceController<FloatingTranslateOverlayService> overlay = startBubble();
        View bubble = overlayWindows(overlay.get()).get(0);

        dragTo(bubble, 400, 840);
        // The translation comes over the network, so the test polls until a TranslateDialog is the
        // latest dialog and is showing.
        waitFor("the translation", () -> ShadowDialog.getLatestDialog() instanceof TranslateDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // Sends the same encrypted text and type "4" to the server directly, so the dialog can be
        // checked against the server's own answer, decrypted the same way.
        TranslateData answer = Api.create().getTranslateData(AesCipherUtils.encrypt(text), "4").execute().body();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.originalText)).getText().toString());
        assertEquals(AesCipherUtils.decrypt(answer.getResult().getWords_text()),
                ((TextView) dialog.findViewById(R.id.translateText)).getText().toString());
        // The server answers with "[ug] " plus the original text, so the expected text is known in
        // advance.
        assertEquals("[ug] " + text, ((TextView) dialog.findViewById(R.id.translateText)).getText().toString());
        overlay.destroy();
        accessibility.destroy();
    }

    @Test
    public void droppingTheBubbleWithoutTheAccessibilityServiceLeadsToItsSetting() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingTranslateOverlayService> overlay = startBubble();
        // No accessibility service is enabled in this test, so dropping the bubble must show the
        // permission guide instead of reading the screen.
        dragTo(overlayWindows(overlay.get()).get(0), 400, 840);
        ShadowLooper.idleMainLooper();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(guide), guide instanceof PermissionGuideDialog && guide.isShowing());
        guide.findViewById(R.id.openBtn).performClick();
        // The start comes from a non-activity context, so it is recorded on the application's
        // shadow, not on an activity's.
        Intent settings = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        overlay.destroy();
    }
}
