/*
 * Tests the first-run flow with Robolectric shadows standing in for the system. The keyboard guide
 * has two steps. Step 1 is enabled only until the system reports this keyboard enabled, and step 2
 * only after that. Step 2 finishes the guide once this keyboard becomes the default. The privacy
 * consent appears a second after the guide opens, and the guide returns the language chosen on its
 * tabs. Further tests cover a device with no default keyboard and closing by touch. The last test
 * shows the notification permission dialog on a bare activity, answers the system permission
 * request, and checks that a second scheduling on the same day shows nothing.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.ImeStartupGuideActivity;
import com.ralvera.ime.app.ui.dialog.FullNotificationPermissionDialog;
import com.ralvera.ime.app.ui.dialog.FullPrivacyPolicyDialog;
import com.ralvera.ime.util.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.helper.PrivacyGuard;
import app.settings.AppPreferences;
import app.permission.NotificationPermissionHelper;

/** The first-run guide, the privacy consent and the notification-permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends ScreenTest {

    @Test
    public void guideEnablesTheKeyboardMakesItDefaultAndReturnsTheLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // Another package is the default keyboard, so the guide starts at step 1 and does not
        // treat this keyboard as set up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.example.other/.OtherIme");
        // Consent is cleared so the full privacy dialog appears later in this test.
        PrivacyGuard.setPrivacyAgreed(app, false);
        // MainTabActivity opens the guide with a plain intent on the first start.
        ImeStartupGuideActivity guide = open(new Intent(app, ImeStartupGuideActivity.class));
        assertTrue(guide.binding.step1Btn.isEnabled());
        assertFalse(guide.binding.step2Btn.isEnabled());

        // Step 1 opens the system's keyboard settings; the user enables this keyboard there.
        click(guide.binding.step1Btn);
        ShadowActivity.IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers this app's service as an enabled input method, which is what the user would
        // have done in the system settings.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.ralvera.ime", "com.ralvera.ime.ime.core.ImeService", "Uyghur Keyboard", null)));
        // Delivering the settings result makes the guide check the enabled keyboards again; that
        // check moves it from step 1 to step 2.
        shadowOf(guide).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(guide.binding.step1Btn.isEnabled());
        assertTrue(guide.binding.step2Btn.isEnabled());

        // The guide's language: the Chinese tab turns the texts Chinese.
        guide.binding.tabLayout.getTabAt(2).select();
        idle();
        assertEquals("第二步：将 维吾尔输入法设为默认键盘", guide.binding.title.getText().toString());
        assertEquals("2. 设为默认", guide.binding.step2Btn.getText().toString());

        // A second after the start the privacy consent covers the screen; the user agrees.
        idleFor(1100);
        Fragment privacy = guide.getSupportFragmentManager().findFragmentByTag("privacy_policy_full");
        assertTrue(privacy instanceof FullPrivacyPolicyDialog);
        // Showing the dialog alone must not record consent; only the agree button does.
        assertFalse(PrivacyGuard.isPrivacyAgreed(app));
        click(privacy.requireView().findViewById(R.id.agree));
        assertTrue(PrivacyGuard.isPrivacyAgreed(app));

        // Step 2: the user picks this keyboard in the system's picker; the guide closes with the
        // language chosen.
        click(guide.binding.step2Btn);
        // The default now names the same service that was enabled above, matching the component in
        // that InputMethodInfo.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.ralvera.ime/.ime.core.ImeService");
        // The guide reacts to this broadcast, not to the settings write itself; without it the
        // guide would stay open.
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idle();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        Intent result = shadowOf(guide).getResultIntent();
        // The language and country come from the tab picked earlier, zh and CN for the Chinese
        // tab.
        assertEquals("zh", result.getStringExtra("com.ralvera.ime.extra.SELECTED_LANGUAGE"));
        assertEquals("CN", result.getStringExtra("com.ralvera.ime.extra.SELECTED_COUNTRY"));
    }

    @Test
    public void guideOpensOnADeviceWithNoDefaultKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        // A null default keyboard setting must not finish or break the guide; it simply opens at
        // step 1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
        ImeStartupGuideActivity guide = open(new Intent(app, ImeStartupGuideActivity.class));
        assertFalse(guide.isFinishing());
        assertTrue(guide.binding.step1Btn.isEnabled());
    }

    @Test
    public void guideClosesByATouchOfItsCloseButton() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.example.other/.OtherIme");
        ImeStartupGuideActivity guide = open(new Intent(app, ImeStartupGuideActivity.class));
        // A touch on the close button rather than a click; the guide still finishes with
        // RESULT_OK.
        tap(guide.binding.closeBtn);
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }

    @Test
    public void notificationDialogAsksForThePermissionOncePerDay() {
        // A plain AppCompatActivity hosts the helper, since the helper only needs an activity with
        // a fragment manager.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyGuard.setPrivacyAgreed(home, true);
        // The push service starts with the stored setting (on by default), as after the consent.
        PushHelper.initPush(home);
        NotificationPermissionHelper helper = new NotificationPermissionHelper(home);

        helper.schedulePending();
        // 1.6 seconds covers the helper's delay before the dialog fragment is added under the tag
        // notification_permission.
        idleFor(1600);
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("notification_permission");
        assertTrue(dialog instanceof FullNotificationPermissionDialog);
        click(dialog.requireView().findViewById(R.id.openBtn));
        // Lets the dialog's open action run before the permission request is looked up.
        idleFor(300);

        // The system's permission dialog is asked for the notification permission; the user allows it.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(ask);
        // The runtime permission request is recorded as an activity for result whose extras list
        // the requested names; the first one must be POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The result carries parallel name and result arrays, as the platform returns them, with
        // PERMISSION_GRANTED for the one permission.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        idle();
        // A null dialog means the fragment dismissed itself once the permission was granted.
        assertNull(((DialogFragment) dialog).getDialog());
        assertTrue(AppPreferences.getInstance(home).isNotificationEnabled());

        // Asked today already: no second dialog.
        helper.schedulePending();
        // Only about three seconds have passed since the first request, so the once-per-day rule
        // keeps the dialog from being added again.
        idleFor(1600);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("notification_permission"));
    }
}
