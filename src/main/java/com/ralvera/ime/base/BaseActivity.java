/*
 * Abstract base activity that pins every screen to portrait, applies the stored locale and
 * refreshes both Constant classes on creation, and offers a one-tap login flow through the
 * JVerification SDK. jLoginUiInfo starts the flow: it either builds the SDK's auth screen and
 * calls loginAuth, or falls back to LoginActivity. A successful auth result sends its token to the
 * server in jLoginAuth, which saves the user and notifies the listener set through setjLoginInfo.
 * Each path of the flow dismisses loadingDialog, so onCreate must have run before the flow starts.
 */
package com.ralvera.ime.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.ralvera.ime.app.App;

import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Dialog.LoadingDialog;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.listener.JLoginInfo;
import com.ralvera.ime.lnag.LocalManageUtil;
import com.ralvera.ime.lnag.LocalSPUtil;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class BaseActivity extends me.yokeyword.fragmentation.SupportActivity {
    /**
     * Built in onCreate; every exit of the one-tap flow dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LocalManageUtil.setLocal(this);
        // Stores the saved language in the app-wide static after the locale is applied and before
        // the two Constant refreshes run.
        App.selectLanguage = LocalSPUtil.getInstance(this).getSelectLanguage();
        Constant.refresh();
        com.ralvera.ime.Emoji.Constant.refresh();
        loadingDialog = new LoadingDialog.Builder(this).create();

    }

    protected void startLoginActivity() {
        startActivity(new Intent().setClass(this, LoginActivity.class));
    }

    //   以下是极光一键登录内容----------------------------------------------------*

    void jLoginUiInfo() {
        // When the device can't use one-tap verification, the plain login screen opens instead.
        if (JVerificationInterface.checkVerifyEnable(this)) {
            jUiConfig();
        } else {
            loginUiInfo();
        }
    }

    private void loginUiInfo() {
        loadingDialog.dismiss();
        startActivity(new Intent().setClass(this, LoginActivity.class));
    }

    void jUiConfig() {
        TextView commonCb = new TextView(this);
        String[] s_login = getResources().getString(R.string.othor_sign_in).split("-");
        for (String aS_login : s_login) {
            // Each segment is split on "-" again, which yields only the segment itself. setText
            // overwrites the label each time, so it ends up showing the last "-"-separated segment
            // of othor_sign_in.
            String[] split = aS_login.split("-");
            for (String aSplit : split) {
                commonCb.setText(aSplit);
            }
        }
        commonCb.setTextColor(0xff999999);
        commonCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        commonCb.setTypeface(App.UIFont);
        commonCb.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 30));
        // The label is full width and 30 dp tall, inset 50 dp on each side and pushed 298 dp down
        // from the top.
        layoutParams.setMargins(DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 298.0f), DensityUtil.dp2px(this, 50), 0);
        commonCb.setLayoutParams(layoutParams);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen height in dp. For example, 1920 px at density 3 gives 640, so the slogan
        // offset is 580.
        int screenHeightDp = DensityUtil.px2dp(this, dm.heightPixels);
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("main_bg")
                .setNavColor(0xFF0086D0)
                .setNavText(getResources().getString(R.string.login_and_register))
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath("umcsdk_return_bg")//导航返回图标
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setLogBtnText(getResources().getString(R.string.sign_in))
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyOne("应用自定义服务条款", "http://privacy.example/terms.html")
                .setAppPrivacyColor(0xff666666, 0xff0085D0)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xff999999)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(screenHeightDp - 60)
                .setLogBtnOffsetY(254)
                .addCustomView(commonCb, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Tapping the custom label opens the regular LoginActivity from the SDK's
                        // context.
                        startActivity(new Intent().setClass(context, LoginActivity.class));
                    }
                })
                .setPrivacyOffsetY(10)
                .build();
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        // The custom UI must be set before loginAuth so the auth screen uses it. The listener gets
        // a result code, and on success the content string serves as the login token.
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject operatorReturn) {
                System.out.println("=====content======" + "----" + code + "-------" + operator);
                // Code 6000 sends content to the server, and the dialog is dismissed right away
                // without waiting for the reply. Codes 6002 and 6004 only dismiss the dialog. Any
                // other code dismisses it and opens LoginActivity.
                if (code == 6000) {
                    jLoginAuth(content);
                    loadingDialog.dismiss();
                } else if (code == 6002) {
                    loadingDialog.dismiss();
                } else if (code == 6004) {
                    loadingDialog.dismiss();
                } else {
                    loginUiInfo();
                }
            }
        });
    }

    private void jLoginAuth(final String loginToken) {
        // Posts the one-tap token to the API endpoint with the login_jiguang_one_click action. A
        // network error is only logged, so the caller gets no callback.
        OkHttpUtils.post().url(Constant.API + "&a=login_jiguang_one_click")
                .addParams("token", loginToken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("====" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A "state" of "normal" means success. Any other value shows the server's
                    // "title" text as a toast, and a malformed reply is printed and dropped.
                    if (jsonObject.getString("state").equals("normal")) {
                        SpUserInfo.saveUserInfo(jsonObject);
                        ApiConfig.IS_LOGIN = true;
                        // The listener is optional; without one, the user info is still saved and
                        // the login flag set.
                        if (jLoginInfo != null) {
                            jLoginInfo.userInfo(jsonObject);
                        }

                    } else {
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //  以上是极光一键登录内容----------------------------------------------------*


    private JLoginInfo jLoginInfo;

    /**
     * Registers the callback that gets the server's user JSON after a successful one-tap login;
     * passing null turns that notice off.
     */
    public void setjLoginInfo(JLoginInfo jLoginInfo) {
        this.jLoginInfo = jLoginInfo;
    }

}
