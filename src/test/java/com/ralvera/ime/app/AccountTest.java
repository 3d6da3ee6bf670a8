package com.ralvera.ime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AccountCancelActivity;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.UserActivity;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.net.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.PrivacyGuard;

/**
 * From the settings' account row a signed-out user logs in with an SMS code (a wrong code
 * first, which the code panel refuses with the server's message), then renames the account on
 * the profile screen; a signed-in user deletes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends CompanionTest {

    @Test
    public void logsInBySmsAfterAWrongCodeAndRenamesTheAccount() {
        Context app = RuntimeEnvironment.getApplication();
        PrivacyGuard.setPrivacyAgreed(app, true);
        UserSessionManager.getInstance().logout();

        // The user centre opens the settings with a plain intent; their account row asks for a login.
        AppSettingsActivity settings = open(new Intent(app, AppSettingsActivity.class));
        click(settings.binding.btnUserInfo);
        View sheet = dialogWith(R.id.loginSms);
        ((CompoundButton) sheet.findViewById(R.id.radio_policy)).setChecked(true);
        click(sheet.findViewById(R.id.loginSms));

        View sms = dialogWith(R.id.loginSmsEdit);
        ((EditText) sms.findViewById(R.id.loginSmsEdit)).setText("13812345678");
        click(sms.findViewById(R.id.getSmsCodeBtn));
        waitFor("the code sent", () -> server.lastCode("13812345678") != null);
        String code = server.lastCode("13812345678");

        // A wrong code: the server refuses it and the panel shows the refusal.
        String wrong = code.equals("00000") ? "11111" : "00000";
        EditText otp = sms.findViewById(R.id.otpEdit);
        otp.setText(wrong);
        click(sms.findViewById(R.id.confirmLogin));
        waitFor("the refusal", () -> "验证码错误或已过期".equals(lastToast()));
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        otp.setText(code);
        click(sms.findViewById(R.id.confirmLogin));
        waitFor("the login", () -> UserSessionManager.getInstance().isLoggedIn());
        waitFor("the sheet closed", () -> !sms.isAttachedToWindow());

        // Logged in, the same row opens the profile.
        click(settings.binding.btnUserInfo);
        UserActivity profile = openNext(settings, UserActivity.class);
        waitFor("the profile", () -> profile.binding.userName.getText().length() > 0);
        assertEquals("138****5678", profile.binding.phone.getText().toString());

        click(profile.binding.userNameLayout);
        View rename = dialogWith(R.id.et_input);
        ((EditText) rename.findViewById(R.id.et_input)).setText("Aygul");
        click(rename.findViewById(R.id.confirmBtn));
        waitFor("the new name", () -> "Aygul".equals(profile.binding.userName.getText().toString()));
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
    }

    /**
     * Account deletion from the profile: with a bound phone the SMS code confirms it, without one
     * (an e-mail account) the plain dialog does; either way the user is signed out.
     */
    @Test
    public void deletesTheAccountWithAndWithoutABoundPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signIn("13900000012");
        UserActivity profile = open(new Intent(app, UserActivity.class));
        click(profile.binding.cancelAccount);
        AccountCancelActivity cancel = openNext(profile, AccountCancelActivity.class);
        waitFor("the protocol", () -> cancel.binding.btnCancelAccount.isEnabled());
        click(cancel.binding.btnCancelAccount);
        View sheet = dialogWith(R.id.otpEdit);
        click(sheet.findViewById(R.id.getSmsCodeBtn));
        waitFor("the code sent", () -> sheet.findViewById(R.id.countDownText).getVisibility() == View.VISIBLE);
        ((EditText) sheet.findViewById(R.id.otpEdit)).setText(server.lastCode("13900000012"));
        waitFor("the sign-out", () -> !UserSessionManager.getInstance().isLoggedIn());
        assertTrue(cancel.isFinishing());

        Api.create().sendEmailCode(AesCipherUtils.encrypt("aygul@example.org")).execute();
        UserSessionManager.getInstance().saveLogin(Api.create().loginEmail(AesCipherUtils.encrypt("aygul@example.org"),
                AesCipherUtils.encrypt(server.lastCode("aygul@example.org"))).execute().body());
        AccountCancelActivity noPhone = open(new Intent(app, AccountCancelActivity.class));
        waitFor("the protocol", () -> noPhone.binding.btnCancelAccount.isEnabled());
        click(noPhone.binding.btnCancelAccount);
        click(dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive));
        waitFor("the sign-out", () -> !UserSessionManager.getInstance().isLoggedIn());
        assertTrue(noPhone.isFinishing());
    }
}
