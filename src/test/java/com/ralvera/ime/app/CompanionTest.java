package com.ralvera.ime.app;

import android.app.Activity;
import android.content.Context;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.helper.PrivacyGuard;

/**
 * Steps that companion-screen tests share: a signed-in user (the SMS login itself is
 * what AccountTest drives through the screens).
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
}
