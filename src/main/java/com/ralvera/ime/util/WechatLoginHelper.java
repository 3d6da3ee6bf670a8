/*
 * Runs WeChat sign-in. startLogin checks that WeChat is installed, records a fresh random state
 * and sends a SendAuth request. onAuthResponse accepts the returned code only when its state
 * equals that pending value, then exchanges the code with the backend. A "normal" reply is saved
 * through UserSessionManager, announced with a LoginStateEvent and reported to the callback as
 * "normal". Every other outcome gives the callback a message string. The singleton keeps one
 * callback and one pending state, so each startLogin replaces both.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.util.Log;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.BoolCallback;

import event.AppEventBus;
import event.LoginStateEvent;

import retrofit2.Response;

import logging.Logger;

import java.security.SecureRandom;

public class WechatLoginHelper {

    private static WechatLoginHelper instance;
    private static final SecureRandom RANDOM = new SecureRandom();
    private Context appContext;
    private IWXAPI api;
    private BoolCallback callback;
    private String pendingState;

    /**
     * 单例获取
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static synchronized WechatLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WechatLoginHelper(context);
        }
        return instance;
    }

    /**
     * 私有构造函数，注册微信SDK
     *
     * @param context 上下文
     */
    private WechatLoginHelper(Context context) {
        // Holds the application context, not the caller's, because the singleton instance is kept
        // in a static field.
        this.appContext = context.getApplicationContext();
        registerWechatApp();
    }

    /**
     * 注册微信应用
     */
    private void registerWechatApp() {
        String appId = "YOUR_WECHAT_APP_ID";

        // The third argument enables the SDK's signature check. Registration happens once, in the
        // constructor, before any request is sent.
        api = WXAPIFactory.createWXAPI(appContext, appId, true);
        api.registerApp(appId);
    }

    /**
     * 请求微信登录后台接口
     *
     * @param code 微信授权码
     */
    private void requestWechatLogin(String code) {
        Api.create().loginWechat(code, "wechat_login_state").enqueue(new NetCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("WechatLoginUtils", "微信登录网络错误: " + s);
                // Each error path gives the callback a message string, and the callback may be
                // null.
                if (callback != null) {
                    callback.invoke("网络错误");
                }
            }

            @Override
            public void onFail(String s) {
                Log.e("WechatLoginUtils", "微信登录失败: " + s);
                if (callback != null) {
                    callback.invoke("登录失败");
                }
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    // The body is cast to LoginData. A null body throws, and the catch reports it
                    // as a login failure.
                    if ("normal".equals(((LoginData) response.body()).getState())) {
                        // The session is saved before the event is posted, so LoginStateEvent
                        // receivers already find the token stored.
                        UserSessionManager.getInstance().saveLogin((LoginData) response.body());
                        AppEventBus.getInstance().post(new LoginStateEvent(true));
                        Logger.log("微信登录成功");
                        if (callback != null) {
                            callback.invoke("normal");
                        }
                    } else {
                        if (callback != null) {
                            callback.invoke("登录失败");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.invoke("登录失败");
                    }
                }
            }
        });
    }

    /**
     * 处理微信授权回调
     *
     * @param code 微信返回的授权码
     * @param state 微信返回的状态参数
     */
    public void onAuthResponse(String code, String state) {
        // 验证 state 参数
        String expected = pendingState;
        // A null pendingState (no login started, or a reply already handled) or a different state
        // drops the reply. Clearing the state makes a repeat of the same reply be ignored.
        if (expected != null && expected.equals(state)) {
            pendingState = null;
            requestWechatLogin(code);
        }
    }

    private static String newState() {
        // 16 random bytes become 32 lowercase hex chars. %02x prints a negative byte in unsigned
        // form: -1 gives "ff", and 10 gives "0a".
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 检查微信是否已安装
     *
     * @return 是否安装了微信
     */
    public boolean isWechatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 发起微信登录流程
     *
     * @param callback 登录结果回调
     */
    public void startLogin(BoolCallback callback) {
        // Stored even when WeChat is missing, replacing any earlier callback. That path reports a
        // string resource instead of sending a request.
        this.callback = callback;

        // 检查微信是否已安装
        if (!isWechatInstalled()) {
            if (callback != null) {
                callback.invoke(appContext.getString(R.string.ocr_share_wx_install));
            }
            return;
        }

        // 构造微信登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new state for each attempt, so a reply to an earlier request no longer matches.
        pendingState = newState();
        req.state = pendingState;

        // 发送微信登录请求
        api.sendReq(req);
    }
}
