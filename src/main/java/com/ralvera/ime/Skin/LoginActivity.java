/*
 * Runs the sign-in screen with three routes: phone number plus SMS code, a WeChat authorization
 * request, and one-click login through the verification SDK. The SMS route checks the number,
 * requests a code, swaps to the code box with a countdown and an SMS listener that fills the code,
 * then posts the login. One-click login first asks the server whether it is enabled, then shows
 * the SDK's page and trades its token with the server, falling back to the SMS layout on failure.
 * Both server logins save the reply through SpUserInfo and set the static ApiConfig.IS_LOGIN flag,
 * which onResume also checks to close the screen.
 */
package com.ralvera.ime.Skin;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.Dialog.LoadingDialog;
import com.ralvera.ime.App.Permission.RuntimeRationale;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.config.ApiConfig;
import com.ralvera.ime.base.BaseActivity;
import com.ralvera.ime.listener.JLoginInfo;
import com.ralvera.ime.sms.SmsBroadcastReceiver;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.TimerUtils;
import com.ralvera.ime.widget.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 登录
 **/
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in init(); when loginUiInfo() runs again after a one-click network error, these fields
     * are rebound to the newly inflated layout.
     */
    private TextView codeTv, codeBtnTv, mobileNumberTv;
    private LinearLayout mobileEdtBox, codeEdtBox;
    private EditText mobileEdit, codeEdit;
    private TimerUtils timerUtils;
    /**
     * Counter that starts at 11 and drives the code button's background from mobileEdit's text
     * changes; it reaches 0 after eleven characters are appended.
     */
    private int contSize = 11;
    private LoadingDialog loadingDialog;

    //短信监听广播
    SmsBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Request code for the READ_SMS request made in smd(), matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;

    /**
     * The dialog and the one-click callback must exist before the UI is built. The callback only
     * closes the screen, because jLoginAuth has already saved the user and set the login flag
     * before calling it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once. It is shown by quickLogin() and dismissed when the one-click result
        // arrives or one-click login can't go on.
        loadingDialog = new LoadingDialog.Builder(this).create();
        jLoginInfo = new JLoginInfo() {
            @Override
            public void userInfo(JSONObject object) {
                LoginActivity.this.finish();
            }
        };
        loginUiInfo();
    }

    /**
     * Sets the bar colours, inflates the layout, binds the views and creates a new countdown over
     * codeTv. It also runs from quickLogin's network error, which replaces the views and
     * timerUtils with fresh ones.
     */
    void loginUiInfo() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        setContentView(R.layout.activity_login);
        init();
        // Must follow init(), because codeTv is only bound there.
        timerUtils = new TimerUtils(this, codeTv);
    }

    /**
     * Binds every view field and routes the listed clicks to onClick; it also attaches the watcher
     * that keeps contSize in step with mobileEdit.
     */
    private void init() {
        codeTv = findViewById(R.id.codeTv);
        codeBtnTv = findViewById(R.id.codeBtnTv);
        mobileEdtBox = findViewById(R.id.mobileEdtBox);
        mobileNumberTv = findViewById(R.id.mobileNumberTv);
        codeEdtBox = findViewById(R.id.codeEdtBox);
        mobileEdit = findViewById(R.id.mobileEdit);
        codeEdit = findViewById(R.id.codeEdit);

        findViewById(R.id.loginClose).setOnClickListener(this);
        findViewById(R.id.codeBtnTv).setOnClickListener(this);
        findViewById(R.id.loginTv).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_quick).setOnClickListener(this);
        findViewById(R.id.login_sms).setOnClickListener(this);
        findViewById(R.id.login_sms_lyt).setOnClickListener(this);
        findViewById(R.id.login_phone_lyt).setOnClickListener(this);

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the new text. Appending a digit to "123" gives start 3
                // against a new length of 4, so contSize drops. Deleting the last digit of "1234"
                // gives start 3 and length 3, so it rises. Trimming can shift this comparison when
                // the text has outer spaces.
                if (start == mobileEdit.getText().toString().trim().length()) {
                    contSize += 1;
                } else {
                    contSize -= 1;
                }
                // At 0 or below, the code button gets skin_content_tv_btn_bg. Otherwise it keeps
                // skin_login_def_btn.
                if (contSize <= 0) {
                    codeBtnTv.setBackground(getResources().
                            getDrawable(R.drawable.skin_content_tv_btn_bg));
                } else {
                    codeBtnTv.setBackground(getResources().
                            getDrawable(R.drawable.skin_login_def_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Routes clicks by view id. The SMS path needs a number of at least 11 characters for a code,
     * then a non-blank code for login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginClose:
                finish();
                break;
            case R.id.codeBtnTv:
                String nombers = mobileEdit.getText().toString();
                if (nombers.trim().isEmpty()) {
                    ToastUtils.getInstance().showToast(getString(R.string.nomber_toast));
                } else {
                    // The length check counts the untrimmed text, so a non-blank entry shorter
                    // than 11 characters gets the error toast and anything longer goes through.
                    if (nombers.length() < 11) {
                        ToastUtils.getInstance().showToast(getString(R.string.nomber_toast_error));
                    } else {
                        // The number is copied to mobileNumberTv before the request; getVerCode
                        // only reveals it once the server accepts.
                        mobileNumberTv.setText(nombers);
                        getVerCode();
                    }
                }
                break;
            case R.id.loginTv:
                if (codeEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.getInstance().showToast(getString(R.string.ver_code_toast));
                } else {
                    getLogin();
                }
                break;
            case R.id.login_wechat://微信登陆
                // Only sends the auth request through the WeChat SDK instance in App.api. Nothing
                // in this method waits for the result or changes this screen.
                if (!App.api.isWXAppInstalled()) {
                    ToastUtils.getInstance().showToast(getString(R.string.login_wechat_not_installed));
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    App.api.sendReq(req);
                }
                break;
            case R.id.login_quick://快捷登陆
                quickLogin();
                break;
            case R.id.login_sms:
                smsLogin();
                break;
            case R.id.login_sms_lyt:
                // The SMS overlay hides itself when tapped; smsLogin() is what shows it again.
                v.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * 获取验证码
     **/
    private void getVerCode() {
        // Posts the number from mobileEdit, so an edit after the click check is what gets sent. A
        // network error is only logged and the screen stays on the number box.
        OkHttpUtils.post().url(Constant.API + "&a=sms_send_verification_code")
                .addParams("phone", mobileEdit.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only state "normal" counts as sent; any other reply shows the server's
                    // "title" text, and unparsable JSON is just printed.
                    if (jsonObject.getString("state").equals("normal")) {
                        mobileNumberTv.startAnimation(AnimationUtils.
                                loadAnimation(LoginActivity.this, R.anim.skin_login_number_tv));
                        mobileNumberTv.setVisibility(View.VISIBLE);
                        // The number's animation starts first. After 150 ms the number box is
                        // swapped for the code box, and the countdown and SMS listener start.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                codeTv.setVisibility(View.VISIBLE);
                                mobileEdtBox.setVisibility(View.INVISIBLE);
                                codeEdtBox.setVisibility(View.VISIBLE);
                                timerUtils.start();
                                smd();
                            }
                        }, 150);
                    } else {
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录
     **/
    private void getLogin() {
        // Posts the phone and the typed code. On "normal" it saves the reply, sets the shared
        // login flag that onResume checks, and closes the screen.
        OkHttpUtils.post().url(Constant.API + "&a=login_sms_send").addParams("phone", mobileEdit.getText().toString())
                .addParams("code", codeEdit.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("state").equals("normal")) {
                        SpUserInfo.saveUserInfo(jsonObject);
                        ApiConfig.IS_LOGIN = true;
                        finish();
                    } else {
                        ToastUtils.getInstance().showToast(jsonObject.getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //监听短信
    void smd() {
        // Registers a receiver for incoming SMS that writes a code into codeEdit, then asks for
        // READ_SMS if it is not yet granted. It runs once per accepted code request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
//设置优先级
        intentFilter.setPriority(1000);
        // A code asked for again replaces the listener of the one before.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SmsBroadcastReceiver();
//注册广播
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SmsBroadcastReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                try {
                    // 取短信末尾 5 位作为验证码
                    String codeStr = message.substring(message.length() - 5);
                    codeEdit.setText(codeStr);
                } catch (Exception e) {
                }
            }
        });
        // The receiver is already registered at this point; the READ_SMS request is made only when
        // the permission is missing.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS},
                    REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Handles the READ_SMS request from smd(). An empty grantResults, which Android returns when
     * the request is interrupted, only logs; otherwise the first result is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Only the first entry is looked at, since smd() asks for a single permission.
                if (grantResults.length != 0) {
                    int result = grantResults[0];
                } else {
                    Log.e("TAG", "获取权限");
                }
                break;
        }
    }


    // 请求权限。
    private void requestPermission(String... permissions) {
        // Asks for the given permissions through AndPermission, with RuntimeRationale explaining
        // them first. Neither the granted nor the denied action changes anything in this activity.
        AndPermission.with(this)
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {

                    }
                })
                .start();
    }


    /**
     * Stops the countdown and removes the SMS receiver. The null checks cover a screen closed
     * before any code was requested, when smd() never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerUtils != null) {
            timerUtils.cancel();
        }
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
    }

    /**
     * IS_LOGIN is static, so any code that has set it makes this screen close as soon as it comes
     * to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApiConfig.IS_LOGIN) {
            finish();
        }
    }

    /**
     * Set in onCreate and called by jLoginAuth after a successful one-click login.
     */
    private JLoginInfo jLoginInfo;

    /**
     * Shows the loading dialog, then asks the server whether one-click login is on. Only a
     * "normal" state continues to the verification UI; any other reply closes the dialog. A network
     * error closes it and rebuilds the SMS layout instead.
     */
    private void quickLogin() {
        loadingDialog.show();
        OkHttpUtils.get().url(Constant.API + "&a=help_mob_jiguang_status").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
                loadingDialog.dismiss();
                loginUiInfo();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("state").equals("normal")) {
                        jLoginUiInfo();
                    } else {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }
        });
    }


    void jLoginUiInfo() {
        // When the SDK reports one-click login unavailable, only the dialog is closed; the SMS
        // layout is not shown here.
        if (JVerificationInterface.checkVerifyEnable(this)) {
            jUiConfig();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the SDK's auth page with an extra centred grey text view, then starts one-click auth.
     * The loading dialog from quickLogin stays up until the SDK result arrives.
     */
    void jUiConfig() {
        TextView textView = new TextView(this);
        // Splitting each piece again on "-" gives that same piece back, and every setText replaces
        // the last one. The view therefore shows the final "-"-separated part of othor_sign_in.
        String[] stringArr = getResources().getString(R.string.othor_sign_in).split("-");
        for (int i = 0; i < stringArr.length; i++) {
            String[] str1 = stringArr[i].split("-");
            for (String s : str1) {
                textView.setText(s);
            }
        }

        textView.setTextColor(0xff999999);
        textView.setTextSize(Dimension.SP, 11);
        textView.setTypeface(App.UIFont);
        textView.setGravity(Gravity.CENTER);
        // Full width, 30 dp high, with 50 dp side margins and a top margin of 298 dp (290 + 8).
        LinearLayout.LayoutParams linLayoutParaFF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 30));
        linLayoutParaFF.setMargins(DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 290 + 8),
                DensityUtil.dp2px(this, 50), 0);
        textView.setLayoutParams(linLayoutParaFF);

        // Screen height is turned into dp for the slogan offset, 60 dp above the bottom. For
        // 1920 px at density 3 that is 640 − 60 = 580.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
// 屏幕高度（像素）
        int height = dm.heightPixels;
        int customHeight = DensityUtil.px2dp(this, height);


        // Positions use the SDK's offsets: logo at 50, number field at 170, login button at 254
        // and privacy text 10 from the bottom. The custom text view is added with a click callback
        // that does nothing.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().setAuthBGImgPath("main_bg")//设置授权页面背景图片
                .setNavColor(0xff0086d0).setNavText(getResources().getString(R.string.login_and_register))//导航栏文字
                .setNavTextColor(Color.WHITE)//导航栏文字颜色
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidth(70)
                .setLogoHeight(70)//logo的宽高
                .setLogoHidden(false)//是否隐藏logo
                .setNumberColor(0xff333333)//手机号码颜色
                .setLogBtnText(getResources().getString(R.string.sign_in))
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字
                .setLogBtnImgPath("umcsdk_login_btn_bg")//登录按钮背景
                .setAppPrivacyOne("应用自定义服务条款", "http://app.example/ime2.html")
                .setAppPrivacyColor(0xff666666, 0xff0085d0) //协议文字颜色及协议名称颜色
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")//复选框选中、未选中样式
                .setSloganTextColor(0xff999999)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")//LOGO图片和偏移
                .setNumFieldOffsetY(170)//号码栏Y偏移
                .setSloganOffsetY(customHeight - 60)//slogan偏移
                .setLogBtnOffsetY(254)//登录按钮Y偏移
                .addCustomView(textView, true, new JVerifyUIClickCallback() {

                    @Override
                    public void onClicked(Context context, View view) {

                    }
                })
                .setPrivacyOffsetY(10)//隐私条款Y偏移  底部的间距
                .build();
        // The config is applied before loginAuth, so the page opened by that call uses it.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            @Override
            public void onResult(final int code, String content, String operator, JSONObject operatorReturn) {
                System.out.println("=====result======" + code + "-------" + operator);
                // Only code 6000 sends content to the server as the token; any other code closes
                // the dialog, shows a toast and opens the SMS layout after 300 ms.
                if (code == 6000) {
                    jLoginAuth(content);
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.getInstance().showToast(getString(R.string.login_quick_failed));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smsLogin();
                        }
                    }, 300);
                }
            }
        });
    }

    private void jLoginAuth(String token){
        // Trades the SDK token for a login. The loading dialog was already dismissed by the
        // caller, so a network error here is only logged and the auth page's outcome is left as it
        // is.
        OkHttpUtils.post().url(Constant.API + "&a=login_jiguang_one_click").addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-----", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println("===="+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("state").equals("normal")) {
                        SpUserInfo.saveUserInfo(jsonObject);
                        ApiConfig.IS_LOGIN = true;
                        // The user is saved and the flag is set before the callback runs, so the
                        // callback can simply finish.
                        if (jLoginInfo != null) {
                            jLoginInfo.userInfo(jsonObject);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(getString(R.string.login_quick_failed));
                        // A rejected token shows the same failure toast as an SDK failure and
                        // falls back to the SMS layout after 300 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smsLogin();
                            }
                        }, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void smsLogin() {
        // Shows the SMS overlay and asks for RECEIVE_SMS, which the SMS listener from smd() relies
        // on.
        findViewById(R.id.login_sms_lyt).setVisibility(View.VISIBLE);
        requestPermission(Manifest.permission.RECEIVE_SMS);
    }


    private boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager;// 获取packagemanager
        packageManager = context.getPackageManager();// 获取所有已安装程序的包信息
        // Searches the installed package list for the package name and returns true at the first
        // match; a null list gives false.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


}
