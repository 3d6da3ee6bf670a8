package com.ralvera.ime.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.helper.PrivacyGuard;

/**
 * Steps that companion-screen tests share: a signed-in user (the SMS login itself is
 * what AccountTest drives through the screens) and the dialog on the screen.
 */
public abstract class CompanionTest extends ScreenTest {

    /** Closes the screens opened after this one, which comes back to the front. */
    protected static void backTo(Activity activity) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = screens.get(i);
            if (controller.get() == activity) {
                controller.pause().resume();
                idle();
                return;
            }
            controller.pause().stop().destroy();
            screens.remove(i);
        }
    }

    /** The privacy policy accepted and a session for this phone number, as after a login. */
    protected static void signIn(String phone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrivacyGuard.setPrivacyAgreed(app, true);
        Api.create().sendSmsCode(AesCipherUtils.encrypt(phone)).execute();
        LoginData login = Api.create().loginSms(AesCipherUtils.encrypt(phone),
                AesCipherUtils.encrypt(server.lastCode(phone))).execute().body();
        UserSessionManager.getInstance().saveLogin(login);
    }

    /** Waits for a dialog on the screen that shows this view. */
    protected static Dialog dialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + viewId, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
