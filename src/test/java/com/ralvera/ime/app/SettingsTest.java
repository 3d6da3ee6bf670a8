/*
 * Walks the settings screens in one run, each reached by clicking a button on the screen before it
 * and taking the activity that click started. The test checks the system app-details intent from
 * the permission info screen, then goes back to permissions to withdraw privacy consent, then goes
 * back to settings to pick the dark theme. Later steps reuse activities opened earlier, so the
 * steps must run in this order.
 */
package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.graphics.ColorUtils;

import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.AppearanceActivity;
import com.ralvera.ime.app.ui.activity.PermissionsActivity;
import com.ralvera.ime.app.ui.activity.PermissionsInfoActivity;
import com.ralvera.ime.app.ui.activity.PrivacyPolicyCancelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.PrivacyGuard;
import app.settings2.ThemeManager;
import app.settings2.ThemeMode;

/**
 * From the settings, a system permission page is reached, the consent to the privacy
 * policy is withdrawn, and the dark theme is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends CompanionTest {

    @Test
    public void opensPermissionsWithdrawsConsentAndChoosesTheDarkTheme() {
        Context app = RuntimeEnvironment.getApplication();
        // Consent starts out granted so that the withdrawal has something to remove. The first
        // isPrivacyAgreed check, which expects true after the refused attempt, depends on this.
        PrivacyGuard.setPrivacyAgreed(app, true);
        // The user centre's settings button opens them with a plain intent.
        AppSettingsActivity settings = open(new Intent(app, AppSettingsActivity.class));

        click(settings.binding.btnPermissions);
        PermissionsActivity permissions = openNext(settings, PermissionsActivity.class);
        click(permissions.binding.btnPhonePermission);
        PermissionsInfoActivity info = openNext(permissions, PermissionsInfoActivity.class);
        click(info.binding.btnCam);
        // Robolectric records started intents rather than leaving the app, so the system page is
        // checked only by its action and its package: data URI naming this app.
        Intent systemPage = org.robolectric.Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, systemPage.getAction());
        assertEquals("package:" + app.getPackageName(), systemPage.getDataString());
        // Returns to the permissions screen, because that screen offers the withdrawal button.
        backTo(permissions);

        click(permissions.binding.btnCancelPolicy);
        PrivacyPolicyCancelActivity withdraw = openNext(permissions, PrivacyPolicyCancelActivity.class);
        // Without the tick the withdrawal is refused.
        click(withdraw.binding.btnCancelPolicy);
        assertTrue(PrivacyGuard.isPrivacyAgreed(app));
        ((CompoundButton) withdraw.binding.radioPolicy).setChecked(true);
        // With the radio checked, the same button clears the consent and finishes the withdrawal
        // screen.
        click(withdraw.binding.btnCancelPolicy);
        assertFalse(PrivacyGuard.isPrivacyAgreed(app));
        assertTrue(withdraw.isFinishing());
        backTo(settings);

        // Last, as a new theme recreates the screens.
        click(settings.binding.btnAppearance);
        AppearanceActivity appearance = openNext(settings, AppearanceActivity.class);
        click(appearance.binding.radioDark);
        // The choice is read back from ThemeManager rather than from the radio, so this checks the
        // stored mode.
        assertEquals(ThemeMode.DARK, ThemeManager.getInstance(app).getThemeMode());
        // Opened in Dark, the theme labels stay readable on their card.
        AppearanceActivity dark = open(new Intent(app, AppearanceActivity.class));
        // The card is the radio's parent view. This cast needs its background to be a plain
        // ColorDrawable so that a single colour can be read from it.
        int card = ((ColorDrawable) ((View) dark.binding.radioDark.getParent()).getBackground()).getColor();
        // 4.5 is the WCAG AA contrast minimum for normal text. calculateContrast gives 1 for equal
        // colours and 21 for black on white.
        assertTrue(ColorUtils.calculateContrast(dark.binding.radioDark.getCurrentTextColor(), card) >= 4.5);

    }
}
