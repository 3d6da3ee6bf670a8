/*
 * Drives one-click phone-number login through the Jiguang verification SDK, with WeChat, email and
 * SMS as the other login choices. init sets up the SDK and limits what it collects. preLogin runs
 * the SDK pre-login, and only when that succeeds does it build the custom auth page and open it
 * through startLoginAuth. A token returned by the page goes to the backend in loginOneClick, and
 * success there saves the session and posts a login event. Failures after the page opens lead to
 * handleLoginFailure, except loginAuth result 6002, which is ignored. The static fields are shared
 * across calls: the auth page flag read by the click handlers, the last pre-login outcome, and the
 * failure runnable from the latest preLogin.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyCollectControl;
import cn.jiguang.verifysdk.api.JVerifyDevicePermissions;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import java.util.ArrayList;
import java.util.List;

import callback.BoolCallback;

import event.AppEventBus;
import event.LoginStateEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.DimenUtils;

import retrofit2.Response;

import logging.Logger;

import callback.LoginTypeCallback;

import debug.DebugFlags;

import compat.ColorUtils;

public abstract class JiguangHelper {

    /**
     * Set only by the SDK auth page events (6 sets it, 7 clears it) and reset to false by each
     * preLogin. When it is true, the bottom-view buttons skip the protocol dialog and the login
     * button listener returns at once.
     */
    private static boolean authPageShowing;
    /**
     * Starts as true, so isPreLoginSuccess reports true before any pre-login has finished. It is
     * written only in the preLogin SDK callback.
     */
    private static boolean preLoginSuccess = true;
    /**
     * Holds the runnable passed to the most recent preLogin, which replaces any earlier one.
     * handleLoginFailure runs it and skips it when it is null.
     */
    private static Runnable failCallback;

    /**
     * Call this before preLogin, because preLogin checks isInitSuccess and reports false without
     * contacting the SDK if init has not succeeded. The init callback only logs its code and does
     * not change any state here.
     */
    public static void init(Context context) {
        JVerificationInterface.setDebugMode(DebugFlags.enabled);
        JVerificationInterface.init(context, (code, result) ->
                Logger.info("JVerificationInterface init code: " + code + ", result: " + result));
        // Turns off SDK collection of cell info, IMEI, IMSI and MAC, and the next lines also turn
        // off ICCID reading and automatic wakeup.
        JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
        builder.cell(false);
        builder.imei(false);
        builder.imsi(false);
        builder.mac(false);
        JVerificationInterface.setCollectControl(context, builder.build());
        JVerifyDevicePermissions.setIccidEnable(false);
        JCollectionAuth.enableAutoWakeup(context, false);
    }

    /**
     * Reports the pre-login outcome through resultCallback. On success it also opens the auth
     * page, and later login-type choices arrive through typeCallback. failRunnable is stored for
     * every later login failure until the next preLogin call.
     */
    public static void preLogin(Context context, BoolCallback resultCallback, LoginTypeCallback typeCallback,
            Runnable failRunnable) {
        // Clears any leftover page state from an earlier attempt before a new page can open.
        authPageShowing = false;
        failCallback = failRunnable;
        if (JVerificationInterface.isInitSuccess()) {
            // Allows the pre-login 5000 ms. The SDK then calls back with a result code.
            JVerificationInterface.preLogin(context, 5000, (code, content, operatorReturn) -> {
                Logger.info("JVerificationInterface preLogin code: " + code + ", content: " + content);
                // The page is built before startLoginAuth, so setCustomUIWithConfig has already
                // been applied when loginAuth opens the page. resultCallback is invoked with true
                // after the page has been requested.
                if (code == 7000) {
                    Logger.info("JVerificationInterface preLogin success");
                    buildLoginView(context, typeCallback);
                    startLoginAuth(context);
                    preLoginSuccess = true;
                    resultCallback.invoke(true);
                } else {
                    Logger.info("JVerificationInterface preLogin fail");
                    // Closes the loading dialog on failure. The success path leaves it for the
                    // auth page flow to handle.
                    LoadingDialog.dismissLoading();
                    preLoginSuccess = false;
                    resultCallback.invoke(false);
                }
            });
        } else {
            // If the SDK did not initialize, preLoginSuccess keeps its earlier value and only the
            // callback hears about the failure.
            resultCallback.invoke(false);
        }
    }

    /**
     * Builds the whole auth page and registers it with the SDK: a top view with a close button, a
     * bottom view with WeChat, email and SMS buttons, and the number, slogan, login button and
     * privacy row. readyCallback may be null, and each handler checks it before reporting a login
     * type.
     */
    private static void buildLoginView(Context context, LoginTypeCallback readyCallback) {
        // These two agreement entries are shown beside the privacy checkbox. The third argument of
        // each entry is the connecting text placed before its name.
        List<PrivacyBean> privacyList = new ArrayList<>();
        privacyList.add(
                new PrivacyBean("用户协议", "https://security.vendor.example/use/imeapp.shtml?lang=zh", "，Demo输入法应用的"));
        privacyList.add(new PrivacyBean("隐私政策", "https://security.vendor.example/secrecy/imeapp6.shtml?lang=zh", "和"));
        View topView = LayoutInflater.from(context).inflate(R.layout.jiguang_login_top_view, null);

        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topViewParams.setMargins(0, 0, 0, 0);
        topView.setLayoutParams(topViewParams);
        // The close button only dismisses the auth page and reports no login type.
        topView.findViewById(R.id.dismiss).setOnClickListener(v -> JVerificationInterface.dismissLoginAuthActivity());

        View bottomView = LayoutInflater.from(context).inflate(R.layout.jiguang_login_bottom_view, null);
        RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the bottom view 310 dp down so that it sits below the SDK's own number, slogan
        // and login button, which are placed up to 240 dp plus the 56 dp button height.
        bottomViewParams.setMargins(0, DimenUtils.getPixelSize(context, com.ralvera.lib_common.R.dimen.dp_310, 310), 0, 0);
        bottomView.setLayoutParams(bottomViewParams);
        // When authPageShowing is set, the page is dismissed right away and "wechat" is reported
        // once the dismissal calls back. Otherwise the user must first confirm the protocol
        // dialog.
        bottomView.findViewById(R.id.loginWechat).setOnClickListener(v -> {
            if (authPageShowing) {
                JVerificationInterface.dismissLoginAuthActivity(true, (code, msg) -> {
                    if (readyCallback != null) {
                        readyCallback.onLoginType("wechat");
                    }
                });
            } else {
                // showProtocolDialog only calls back with true, on the confirm button. Cancelling
                // never reaches this lambda, so the page stays open.
                showProtocolDialog(context, false, aBoolean -> {
                    if ((Boolean) aBoolean) {
                        JVerificationInterface.dismissLoginAuthActivity(true, (code, msg) -> {
                            if (readyCallback != null) {
                                readyCallback.onLoginType("wechat");
                            }
                        });
                    }
                });
            }
        });
        // Same flow as the WeChat button, but it passes false to dismissLoginAuthActivity where
        // WeChat passes true, and it reports "email".
        bottomView.findViewById(R.id.loginEmail).setOnClickListener(v -> {
            if (authPageShowing) {
                JVerificationInterface.dismissLoginAuthActivity(false, (code, msg) -> {
                    if (readyCallback != null) {
                        readyCallback.onLoginType("email");
                    }
                });
            } else {
                showProtocolDialog(context, false, aBoolean -> {
                    if ((Boolean) aBoolean) {
                        JVerificationInterface.dismissLoginAuthActivity(false, (code, msg) -> {
                            if (readyCallback != null) {
                                readyCallback.onLoginType("email");
                            }
                        });
                    }
                });
            }
        });
        // Same flow as the email button, passing false and reporting "sms".
        bottomView.findViewById(R.id.loginSms).setOnClickListener(v -> {
            if (authPageShowing) {
                JVerificationInterface.dismissLoginAuthActivity(false, ((code, msg) -> {
                    if (readyCallback != null) {
                        readyCallback.onLoginType("sms");
                    }
                }));
            } else {
                showProtocolDialog(context, false, aBoolean -> {
                    if ((Boolean) aBoolean) {
                        JVerificationInterface.dismissLoginAuthActivity(false, ((code, msg) -> {
                            if (readyCallback != null) {
                                readyCallback.onLoginType("sms");
                            }
                        }));
                    }
                });
            }

        });

        // The privacy checkbox starts unchecked and the SDK's own privacy prompt is turned off, so
        // the login action listener below shows the protocol dialog. Vertical offsets place the
        // logo at 80 dp, the number at 164 dp, the slogan at 204 dp and the login button at 240
        // dp.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("bottom_dialog_bg")
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                .overridePendingTransition(com.ralvera.lib_common.R.anim.slide_in_bottom,
                        com.ralvera.lib_common.R.anim.slide_out_bottom)
                .setDialogTheme(context.getResources().getConfiguration().screenWidthDp,
                        (int)(DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_500, 500)
                                / context.getResources().getDisplayMetrics().density), 0, 0, true)
                .addCustomView(topView, false, (context1, view) -> {

                })
                .addCustomView(bottomView, false, (context1, view) -> {

                })
                .setLogoWidth((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_64, 64))
                .setLogoHeight((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_64, 64))
                .setLogoHidden(false)
                .setLogoOffsetY((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_80, 80))
                .setNumberColor(ColorUtils.getColor(context, R.color.text_color_main))
                .setNumberSize(28)
                .setNumFieldOffsetY((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_164, 164))
                .setNumberTextBold(false)
                .setSloganTextSize(14)
                .setSloganOffsetY((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_204, 204))
                .setSloganTextColor(ColorUtils.getColor(context, R.color.main_tab_normal_color))
                .setLogBtnText(ColorUtils.getString(context, R.string.login_action_base_jiguang))
                .setLogBtnTextColor(ColorUtils.getColor(context, R.color.action_btn_text_color))
                .setLogBtnTextSize(16)
                .setLogBtnOffsetY((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_240, 240))
                .setLogBtnImgPath("action_btn_gradient_bg_20")
                .setLogBtnHeight((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_56, 56))
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyTextSize(12)
                .setPrivacyMarginL((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_16, 16))
                .setPrivacyMarginR((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_16, 16))
                .setPrivacyCheckboxSize((int)DimenUtils.getDimension(context, com.ralvera.lib_common.R.dimen.dp_24, 24))
                .setUncheckedImgPath("ic_check_un_shape")
                .setCheckedImgPath("ic_check_shape")
                .setPrivacyState(false)
                .enablePrivacyCheckDialog(false)
                .setLoginActionListener((context1, authPageView, privacyList1, privacyState) -> {
                    // Runs when the user taps the SDK login button. privacyState.login() lets the
                    // SDK go ahead with the login.
                    Logger.debug("JVerificationInterface loginAuth click");
                    // When the flag is set, the listener returns without calling
                    // privacyState.login().
                    if (authPageShowing) {
                        return;
                    }

                    // The login continues only after the dialog's confirm button. isJiguang is
                    // true, so the dialog also lists the extra carrier agreement.
                    showProtocolDialog(context, true, aBoolean -> {
                        privacyState.login();
                    });
                })
                .build();
        // This config takes effect for the page opened by the following startLoginAuth call.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    /**
     * Opens the auth page and handles its result. A success token goes to loginOneClick. Other
     * results, except 6002, go to handleLoginError.
     */
    private static void startLoginAuth(Context context) {
        LoginSettings settings = new LoginSettings();
        // The page closes itself after a login attempt, and the request is given 15000 ms.
        settings.setAutoFinish(true);
        settings.setTimeout(15 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int code, String msg) {
                Logger.debug("JVerificationInterface loginAuth onEvent cmd: " + code + ", msg: " + msg);
                // Only event codes 6 and 7 change the flag. All other events are just logged.
                if (code == 6) {
                    setAuthPageShowing(true);
                } else if (code == 7) {
                    setAuthPageShowing(false);
                }
            }
        });

        JVerificationInterface.loginAuth(context, settings,
                (code, content, operator,
                        operatorReturn) -> {
                    Logger.debug(
                            "JVerificationInterface loginAuth callback code: " + code + ", operator: " + operator + ", operatorReturn: " + operatorReturn);
                    // Only 6000 counts as success. Its content may be JSON or a plain string, so
                    // parseToken normalises it first.
                    if (code == 6000) {
                        Logger.info("JVerificationInterface loginAuth success");
                        String loginToken = parseToken(content);
                        loginOneClick(context, loginToken);
                    } else {
                        Logger.info("JVerificationInterface loginAuth fail");
                        // Result 6002 is left alone: no error toast, no dismiss and no
                        // failCallback. Every other non-6000 code goes through the full failure
                        // handling.
                        if (code != 6002) {
                            handleLoginError(context);
                        }
                    }
                });
    }

    /**
     * Pulls the token out of the SDK content string. For example: null or "  " gives "";
     * {"token":"abc"} gives "abc"; "token=abc" gives "abc"; "abc" gives "abc".
     */
    private static String parseToken(String content) {
        if (content == null) {
            return "";
        }
        String result = content.trim();
        if (result.isEmpty()) {
            return "";
        }
        // Malformed JSON, or JSON without a non-empty token, falls through to the prefix check. So
        // {"x":1} is returned whole.
        if (result.startsWith("{") && result.endsWith("}")) {
            try {
                String token = new JSONObject(result).optString("token", "");
                if (!token.isEmpty()) {
                    return token;
                }
            } catch (JSONException ignored) {
            }
        }
        // The prefix is removed only at the start of the trimmed content, so "a token=b" is
        // returned unchanged.
        return result.startsWith("token=") ? result.substring("token=".length()) : result;
    }

    /**
     * Exchanges the SDK token for a session via the backend. Every outcome closes the loading
     * dialog, and every non-success outcome ends in handleLoginError.
     */
    private static void loginOneClick(Context context, String token) {
        // An empty or blank token is treated as a login failure, with no network request.
        if (token == null || token.trim().isEmpty()) {
            Logger.debug("JVerificationInterface loginAuth token empty");
            handleLoginError(context);
            return;
        }
        // Every callback branch below dismisses this dialog first, so it cannot stay on screen
        // after the request finishes.
        LoadingDialog.showLoading();
        Api.create().loginJiguangOneClick(token).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String msg) {
                // onError and onFail are handled the same way. Only the log text differs.
                LoadingDialog.dismissLoading();
                Logger.debug("Jiguang one-click login error: " + msg);
                handleLoginError(context);
            }

            @Override
            public void onFail(String msg) {
                LoadingDialog.dismissLoading();
                Logger.debug("Jiguang one-click login fail: " + msg);
                handleLoginError(context);
            }

            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                try {
                    // If the body is not a LoginData, this cast throws ClassCastException, which
                    // the catch below turns into a login failure.
                    LoginData loginData = (LoginData)response.body();
                    // A null body or any state other than "normal" counts as a failure, and no
                    // session is saved.
                    if (loginData == null || !"normal".equals(loginData.getState())) {
                        handleLoginError(context);
                        return;
                    }
                    // The session is saved before the event is posted, so listeners of
                    // LoginStateEvent(true) see the saved login.
                    UserSessionManager.getInstance().saveLogin(loginData);
                    AppEventBus.getInstance().post(new LoginStateEvent(true));
                    Logger.info("Jiguang one-click login success");
                } catch (Exception e) {
                    // Any exception while saving or posting also counts as a failed login.
                    handleLoginError(context);
                }
            }
        });
    }

    /**
     * Gives code outside this class but in the same package a way into the failure handling, which
     * is otherwise private.
     */
    static void handleLoginError(Context context) {
        handleLoginFailure(context);
    }

    /**
     * Asks the SDK directly each time. Nothing is cached here.
     */
    public static boolean isVerifyEnabled(Context context) {
        return JVerificationInterface.checkVerifyEnable(context);
    }

    /**
     * Before any pre-login completes, this returns true, because the field starts as true.
     */
    public static boolean isPreLoginSuccess() {
        return preLoginSuccess;
    }

    /**
     * Tracks whether the auth page is currently visible, driven by the SDK
     * auth page events.
     */
    /* package-private */ static void setAuthPageShowing(boolean showing) {
        // Written from the SDK event listener in startLoginAuth and reset by preLogin. It is read
        // by the bottom-view handlers and the login button listener.
        authPageShowing = showing;
    }

    /**
     * Handle login failure: show toast, dismiss auth page, invoke fail callback.
     */
    private static void handleLoginFailure(Context context) {
        ToastUtils.showError(context, ColorUtils.getString(context, R.string.login_jiguang_fail));
        JVerificationInterface.dismissLoginAuthActivity();
        // failCallback comes from the latest preLogin and is run after the page has been
        // dismissed.
        if (failCallback != null) {
            failCallback.run();
        }
    }

    /**
     * Shows a top-aligned confirmation dialog with clickable agreement links. checkCallback is
     * invoked only with true, when the confirm button is pressed. Cancel just closes the dialog,
     * and the caller is never told.
     */
    private static void showProtocolDialog(Context context, boolean isJiguang, BoolCallback checkCallback) {
        CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_login_confirm) {
            @Override
            public void onBind(CustomDialog customDialog, View v) {
                // If the view is null or any expected child is missing, binding stops. The dialog
                // is then shown without working buttons and the callback never fires.
                if (v == null) {
                    return;
                }

                TextView content = v.findViewById(R.id.content);
                View ok = v.findViewById(R.id.btnPositive);
                View cancel = v.findViewById(R.id.btnNegative);
                if (content == null || ok == null || cancel == null) {
                    return;
                }

                String warning = ColorUtils.getString(context, R.string.login_protocol_warning);
                List<ClickableTextUtils.Highlight> highlightList = new ArrayList<>();
                highlightList.add(new ClickableTextUtils.Highlight(
                        ColorUtils.getString(context, R.string.login_protocol_warning_p1),
                        "https://security.vendor.example/use/imeapp.shtml"));
                highlightList.add(new ClickableTextUtils.Highlight(
                        ColorUtils.getString(context, R.string.login_protocol_warning_p2),
                        "https://security.vendor.example/secrecy/imedlapp.shtml"));
                // The SDK login path adds one more line and one more clickable agreement to the
                // two standard ones.
                if (isJiguang) {
                    warning += "\n《天翼账号服务和隐私协议》";
                    highlightList.add(new ClickableTextUtils.Highlight("《天翼账号服务和隐私协议》",
                            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"));
                }
                // Each highlight's text is made clickable in the active tab colour, and a tap
                // passes its URL to DeepLinkHandler.
                ClickableTextUtils.setClickableText(content, warning, highlightList,
                        ColorUtils.getColor(context, R.color.main_tab_active_color), false, url -> {
                            DeepLinkHandler.dispatchLink(context, url);
                        });

                // The dialog is dismissed before the callback runs, so the callback's own
                // dismissal or login starts with the dialog already closed.
                ok.setOnClickListener(v1 -> {
                    customDialog.dismiss();
                    checkCallback.invoke(true);
                });

                cancel.setOnClickListener(v12 -> {
                    customDialog.dismiss();
                });
            }
        })
                .setAlign(CustomDialog.ALIGN.TOP_CENTER)
                .setMaskColor(Color.parseColor("#99000000"))
                .show();
    }

}
