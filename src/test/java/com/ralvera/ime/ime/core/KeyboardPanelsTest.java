package com.ralvera.ime.ime.core;

import static com.ralvera.ime.ime.core.KeyboardHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.ralvera.ime.R;
import com.google.gson.Gson;
import com.ralvera.ime.app.CompanionTest;
import com.ralvera.ime.app.ui.activity.AppAboutActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.ime.keyboard.panel.AppUpdatePanel;
import com.ralvera.ime.ime.keyboard.panel.GuidePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardAdPanel;
import com.ralvera.ime.ime.keyboard.panel.PrivacyPolicyPanel;
import com.ralvera.ime.ime.keyboard.sync.KeyboardSettingSnapshot;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.PrivacyGuard;

/**
 * The first-run guide, the privacy consent, the update and ad panels in the keyboard, and
 * the keyboard's settings kept with the account (stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest extends CompanionTest {

    final KeyboardHarness kb = new KeyboardHarness() {};

    /** The keyboard tests after these start from a new process's settings too. */
    @After
    public void leaveNoSettings() throws Exception {
        newProcess();
    }

    @Test
    public void firstRunGuidePrivacyUpdateAndAdPanels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrivacyGuard.setPrivacyAgreed(app, false);
        server.setLatestVersion(504, "5.0.4");
        kb.start();
        // The first field, in Uyghur (the default language): the guide's four pictures, a tap each.
        assertTrue(kb.panel() instanceof GuidePanel);
        for (int i = 0; i < 4; i++) {
            click(kb.panel());
        }
        assertNull(kb.panel());

        // Holding space for voice input asks for the privacy consent first.
        kb.keys.switchToLayoutName("Standard");
        kb.hold(kb.functionKey(306), 400);
        assertTrue(kb.panel() instanceof PrivacyPolicyPanel);
        // The panel covers the keys, from the toolbar's top to the keys' bottom.
        kb.wait(20);
        View body = kb.inputView.findViewById(R.id.keyboardBody);
        View panels = kb.inputView.findViewById(R.id.panelContainer);
        assertEquals(body.getTop(), panels.getTop());
        assertEquals(body.getBottom(), panels.getBottom());
        kb.tapPanel(R.id.agree);
        assertTrue(PrivacyGuard.isPrivacyAgreed(app));
        assertNull(kb.panel());

        // The next field, the guide seen: the day's update check finds 5.0.4; Update opens About,
        // which starts the download.
        kb.start();
        waitFor("the update panel", () -> kb.panel() instanceof AppUpdatePanel);
        kb.tapPanel(R.id.btnUpdate);
        assertTrue(started(AppAboutActivity.class).getBooleanExtra("extra_auto_start_update", false));

        // A translation answered with an ad: the ad panel; its picture opens the link in the app.
        server.adNextTranslation("https://app.example/open?skinid=104");
        kb.call("translateAndCommit", "salam");
        waitFor("the ad panel", () -> kb.panel() instanceof KeyboardAdPanel);
        kb.tapPanel(R.id.adImage);
        assertEquals("https://app.example/open?skinid=104",
                started(MainTabActivity.class).getStringExtra("com.ralvera.ime.extra.IME_ACTION_VALUE"));
        assertEquals("", kb.text());
        // Shown again, its close button closes it.
        kb.call("openPanel", "KEYBOARD_AD");
        kb.wait(50);
        kb.tapPanel(R.id.btnClose);
        assertNull(kb.panel());
    }

    /**
     * The account keeps the keyboard's settings: a change is uploaded 0.8 s after it is made, and
     * after signing in again a new field takes them from the server. A failed query leaves them
     * unsynced, so a later field asks again.
     */
    @Test
    public void settingsFollowTheAccount() throws Exception {
        String phone = "13800000015";
        signIn(phone);
        kb.start();
        // The account has no settings yet: it keeps this keyboard's.
        waitFor("the first sync", () -> server.keyboardSettings(phone) != null);
        String first = server.keyboardSettings(phone);
        int height = keyboardHeight();
        kb.setting("Height");
        kb.slideToEnd(R.id.durationSlider);
        kb.tapPanel(R.id.save);
        int tall = keyboardHeight();
        assertTrue(tall > height);
        waitFor("the upload", () -> !first.equals(server.keyboardSettings(phone)));

        // Signed out, the user goes back to the default height; signed in again, it is the account's.
        UserSessionManager.getInstance().logout();
        kb.start();
        kb.setting("Height");
        kb.tapPanel(R.id.reset);
        kb.tapPanel(R.id.save);
        assertEquals(height, keyboardHeight());
        signIn(phone);
        server.failNext("setting_sync", 500);
        kb.start();
        waitFor("the failed query", () -> !server.failing());
        assertEquals(height, keyboardHeight());
        waitFor("the account's height", () -> {
            try {
                kb.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return keyboardHeight() == tall;
        });
    }

    /**
     * A change made while the last upload is still on its way is uploaded once that one is
     * answered, so the account ends with the latest settings.
     */
    @Test
    public void aChangeDuringAnUploadReachesTheAccount() throws Exception {
        String phone = "13800000016";
        signIn(phone);
        kb.start();
        waitFor("the first sync", () -> server.keyboardSettings(phone) != null);
        String usual = heightScale(server.keyboardSettings(phone));
        // The server answers nothing meanwhile, so the first upload stays on its way.
        synchronized (server) {
            kb.setting("Height");
            kb.slideToEnd(R.id.durationSlider);
            kb.tapPanel(R.id.save);
            kb.wait(800);
            kb.setting("Height");
            kb.tapPanel(R.id.reset);
            kb.tapPanel(R.id.save);
            kb.wait(800);
        }
        waitFor("the taller keyboard's upload", () -> !usual.equals(heightScale(server.keyboardSettings(phone))));
        waitFor("the usual height's upload", () -> usual.equals(heightScale(server.keyboardSettings(phone))));
    }

    static String heightScale(String uploaded) {
        return new Gson().fromJson(AesCipherUtils.decrypt(uploaded), KeyboardSettingSnapshot.class)
                .getKeyboardHeightScale();
    }

    int keyboardHeight() {
        return kb.inputView.findViewById(R.id.keyboardContainer).getHeight();
    }
}
