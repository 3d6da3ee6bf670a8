/*
 * Shows a login screen for one mobile operator and reports how it ends through an auth helper.
 * onCreate reads the operator and credentials from the launching intent, builds and prepares the
 * UI helper, then attaches the auth helper. The login button starts the Unicom or Telecom
 * authorization with callbacks holding this activity. Back press, the close button and close() all
 * end in finishSelf, which sends 6002. onDestroy releases both helpers.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jiguang.verifysdk.d.AuthHelper;
import cn.jiguang.verifysdk.d.AuthHelperFactory;
import cn.jiguang.verifysdk.d.TelecomAuthManager;
import cn.jiguang.verifysdk.d.UnicomAuthManager;
import cn.jiguang.verifysdk.d.UiHelper;
import cn.jiguang.verifysdk.e.Logger;

public class CtLoginActivity extends Activity implements View.OnClickListener, CloseListener {

    /**
     * Raw operator extra, passed unchanged to the auth helper factory even when it is neither "CU"
     * nor "CT".
     */
    private String operatorString = null;
    private String accessCode;
    /**
     * Starts as CU in onCreate, so a missing or unknown operator extra gets the Unicom flow.
     */
    private UiHelper.Operator operator;
    private String appId;
    private String appSecret;
    UiHelper uiHelper;
    private static final String TAG = "CtLoginActivity";
    private AuthHelper authHelperInstance;
    private String logo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes the activity; finishSelf is still called so 6002
        // is reported.
        finishSelf();
    }

    final void finishSelf() {
        // The helper can be null when the factory returned none or onCreate failed, so the error
        // code is then skipped.
        if (authHelperInstance != null) {
            // 6002: login page closed by the user
            authHelperInstance.sendErrorCode(6002);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by fixed numeric view ids: 1001 closes and 1007 logs in, while other
        // ids do nothing.
        switch (v.getId()) {
            case 1001:
                finishSelf();
                break;
            case 1007:
                // Loading is shown before the operator call. This method hides it when the call
                // throws or no CT auth manager is available.
                uiHelper.showLoading();
                try {
                    if (operator == UiHelper.Operator.OPERATOR_CU) {
                        // Unicom login uses the app id and secret from the intent.
                        UnicomAuthManager.getInstance(this).login(appId, appSecret,
                                new UnicomLoginCallback(this));
                    } else if (operator == UiHelper.Operator.OPERATOR_CT) {
                        TelecomAuthManager authManager = TelecomAuthManager.getInstance();
                        if (authManager != null) {
                            // Telecom authorization uses the access code, which is read from the
                            // intent only for the CT operator.
                            authManager.authorize(accessCode, new TelecomLoginCallback(this));
                        } else {
                            uiHelper.hideLoading();
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "click login button error:" + e);
                    uiHelper.hideLoading();
                }

                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Becomes null if the intent carries no "mobile" extra, since getStringExtra returns null
        // for a missing key.
        String mobile = "";
        try {

            operator = UiHelper.Operator.OPERATOR_CU;
            if (intent != null) {
                mobile = intent.getStringExtra("mobile");
                operatorString = intent.getStringExtra("operator");
                appId = intent.getStringExtra("appId");
                appSecret = intent.getStringExtra("appSecret");
                logo = intent.getStringExtra("logo");
                // Defaults to true when the launching intent omits the extra.
                autoFinish = intent.getBooleanExtra("autoFinish", true);
                if ("CU".equals(operatorString)) {
                    operator = UiHelper.Operator.OPERATOR_CU;
                } else if ("CT".equals(operatorString)) {
                    accessCode = intent.getStringExtra("accessCode");
                    operator = UiHelper.Operator.OPERATOR_CT;
                }
            }

            // May return null, and every later use of the helper checks for that.
            authHelperInstance = AuthHelperFactory.create(getApplicationContext(), operatorString);

            uiHelper = new UiHelper(operator, mobile, this);
            uiHelper.setLogo(logo);
            uiHelper.setCallback(new UiCallback(this));
            boolean prepare = uiHelper.prepare(this);

            if (!prepare) {
                // A failed prepare reports 6003 and returns before attach, so the helper is never
                // attached to an unready screen.
                if (authHelperInstance != null) {
                    // 6003: login UI could not be prepared
                    authHelperInstance.sendErrorCode(6003);
                    finish();
                    return;
                }
            }
            if (authHelperInstance != null) {
                // Attach happens last, once the UI has been prepared.
                authHelperInstance.attach(this);
            }
        } catch (Throwable e) {
            // Any failure while reading extras or building the UI closes the activity without
            // sending an error code.
            Logger.e(TAG, "init CtLoginActivity error:" + e);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onCreate can fail before either field is assigned.
        if (uiHelper != null) {
            uiHelper.release();
        }

        if (authHelperInstance != null) {
            authHelperInstance.release();
        }
    }

    boolean autoFinish;

    @Override
    public void close() {
        // Callers of CloseListener go through finishSelf, so this path also reports 6002.
        finishSelf();
    }
}
