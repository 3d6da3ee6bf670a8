/*
 * Starts WeChat in-app payments for four kinds of purchase and reports the outcome through one
 * PayCallback. Each pay method stores the callback, checks that WeChat is installed, shows a
 * loading dialog and asks the server for signed order parameters. If the returned state is
 * "normal", it hands those parameters to the WeChat SDK through sendPayRequest. The final result
 * arrives separately through onPayResult, which uses the callback stored by the latest pay call,
 * so a pay call must come first. A single instance, built from the application context, holds the
 * shared IWXAPI client and that callback.
 */
package com.ralvera.ime.util;

import android.content.Context;

import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.lib_common.data.pay.PayRequestData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Response;

import logging.Logger;

/**
 * Singleton whose callback field is overwritten by every pay method, so at any moment only the
 * most recent caller receives results from onPayResult.
 */
public class WechatPayHelper {
    /**
     * Used both when registering the SDK client in initApi and as the appId of every PayReq.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static WechatPayHelper instance;
    private IWXAPI api;
    private Context context;
    /**
     * Written by each pay method before anything else and read later by sendPayRequest and
     * onPayResult; when it is null, onPayResult drops the result.
     */
    private PayCallback callback;

    /**
     * Receives the outcome of one payment attempt; failures that happen before WeChat opens arrive
     * as onPayError with a short Chinese message.
     */
    public interface PayCallback {
        void onPaySuccess();
        void onPayError(String error);
        void onPayCancel();
    }

    private WechatPayHelper(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the Activity or
        // other context passed in.
        this.context = context.getApplicationContext();
        initApi();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance,
     * whatever context they pass, and synchronized ensures only one instance is built.
     */
    public static synchronized WechatPayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayHelper(context);
        }
        return instance;
    }

    private void initApi() {
        // The third argument turns on the SDK's signature check, and registerApp binds the app ID
        // to this client before any request is sent.
        api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    /**
     * 发起微信支付
     */
    private void sendPayRequest(PayRequestData data) {
        // Copies the server-signed order fields into a PayReq; appId comes from the local
        // constant, not from the server data.
        PayReq request = new PayReq();
        request.appId = WECHAT_APP_ID;
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackage1();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();

        // A false return is reported to the callback at once as an error; on true nothing is
        // reported here, and the outcome is left to onPayResult.
        if (!api.sendReq(request)) {
            if (callback != null) {
                callback.onPayError("发起支付失败");
            }
        }
    }

    /**
     * 处理支付回调
     * 
     * @param errCode 错误码
     */
    public void onPayResult(int errCode) {
        if (callback == null) {
            return;
        }

        // Maps SDK result codes: ERR_OK calls onPaySuccess, ERR_USER_CANCEL calls onPayCancel,
        // ERR_COMM gives "支付失败", and any other code gives "支付异常"; for example, errCode -2 (user
        // cancel) ends in onPayCancel.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 支付成功
                callback.onPaySuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                callback.onPayCancel();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // 支付失败
                callback.onPayError("支付失败");
                break;
            default:
                callback.onPayError("支付异常");
                break;
        }
    }

    /**
     * 检查微信是否安装
     */
    public boolean isWeChatInstalled() {
        // api is assigned in the constructor, so no null check is made here.
        return api.isWXAppInstalled();
    }

    /**
     * AI绘图付费
     */
    public void payForAiImage(final PayCallback payCallback) {
        // Stored first, so it replaces any earlier caller's callback even when this attempt stops
        // at the install check.
        this.callback = payCallback;

        // Without WeChat no network request is made; the error goes straight to the caller.
        if (!isWeChatInstalled()) {
            if (payCallback != null) {
                payCallback.onPayError("请先安装微信客户端");
            }
            return;
        }

        // Every branch of the network callback below dismisses this dialog, so it closes on error,
        // failure, success and exception alike.
        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        
        Api.create().payAiImage("wechat").enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数网络错误: " + errorMsg);
                if (payCallback != null) {
                    payCallback.onPayError("网络错误: " + errorMsg);
                }
            }

            @Override
            public void onFail(String failMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数失败: " + failMsg);
                if (payCallback != null) {
                    payCallback.onPayError("获取支付参数失败: " + failMsg);
                }
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    // The cast sits inside the try, so a body of any other type is caught below
                    // and reported as a parse error.
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // Continues only when the body is non-null and its state equals "normal"; a
                    // null body, a null state or any other state gives the generic failure.
                    if (payRequestData != null && "normal".equals(payRequestData.getState())) {
                        // 关闭loading，然后发起微信支付
                        LoadingDialog.dismissLoading();
                        // Runs inside the try, so an exception thrown while building or sending
                        // the PayReq is also reported as a parse error.
                        sendPayRequest(payRequestData);
                    } else {
                        LoadingDialog.dismissLoading();
                        if (payCallback != null) {
                            payCallback.onPayError("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    // Reached on a failed cast or any exception from the getters or
                    // sendPayRequest; the exception text is logged but not passed to the caller.
                    LoadingDialog.dismissLoading();
                    Logger.d("支付参数解析失败: " + e.getMessage());
                    if (payCallback != null) {
                        payCallback.onPayError("支付参数解析失败");
                    }
                }
            }
        });
    }

    /**
     * Emoji赞助付费
     */
    public void payForEmojiReward(String type, String uuid, final PayCallback payCallback) {
        // Same flow as payForAiImage; only the server call differs, and it also sends type and
        // uuid.
        this.callback = payCallback;

        if (!isWeChatInstalled()) {
            if (payCallback != null) {
                payCallback.onPayError("请先安装微信客户端");
            }
            return;
        }

        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        
        // All three methods that take type and uuid pass them to the server along with "wechat";
        // the response is handled exactly as for AI image payment.
        Api.create().rewardEmoji(type, uuid, "wechat").enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数网络错误: " + errorMsg);
                if (payCallback != null) {
                    payCallback.onPayError("网络错误: " + errorMsg);
                }
            }

            @Override
            public void onFail(String failMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数失败: " + failMsg);
                if (payCallback != null) {
                    payCallback.onPayError("获取支付参数失败: " + failMsg);
                }
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    if (payRequestData != null && "normal".equals(payRequestData.getState())) {
                        // 关闭loading，然后发起微信支付
                        LoadingDialog.dismissLoading();
                        sendPayRequest(payRequestData);
                    } else {
                        LoadingDialog.dismissLoading();
                        if (payCallback != null) {
                            payCallback.onPayError("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    LoadingDialog.dismissLoading();
                    Logger.d("支付参数解析失败: " + e.getMessage());
                    if (payCallback != null) {
                        payCallback.onPayError("支付参数解析失败");
                    }
                }
            }
        });
    }

    /**
     * 皮肤付费
     */
    public void payForSkin(String type, String uuid, final PayCallback payCallback) {
        // Same flow as payForAiImage, using the paySkin server call with type and uuid.
        this.callback = payCallback;

        if (!isWeChatInstalled()) {
            if (payCallback != null) {
                payCallback.onPayError("请先安装微信客户端");
            }
            return;
        }

        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        
        // Only this call separates skin payment from skin reward; every callback branch is
        // identical.
        Api.create().paySkin(type, uuid, "wechat").enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数网络错误: " + errorMsg);
                if (payCallback != null) {
                    payCallback.onPayError("网络错误: " + errorMsg);
                }
            }

            @Override
            public void onFail(String failMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数失败: " + failMsg);
                if (payCallback != null) {
                    payCallback.onPayError("获取支付参数失败: " + failMsg);
                }
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    if (payRequestData != null && "normal".equals(payRequestData.getState())) {
                        // 关闭loading，然后发起微信支付
                        LoadingDialog.dismissLoading();
                        sendPayRequest(payRequestData);
                    } else {
                        LoadingDialog.dismissLoading();
                        if (payCallback != null) {
                            payCallback.onPayError("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    LoadingDialog.dismissLoading();
                    Logger.d("支付参数解析失败: " + e.getMessage());
                    if (payCallback != null) {
                        payCallback.onPayError("支付参数解析失败");
                    }
                }
            }
        });
    }

    /**
     * 皮肤赞助付费
     */
    public void payForSkinReward(String type, String uuid, final PayCallback payCallback) {
        // Same flow as payForAiImage, using the rewardSkin server call with type and uuid.
        this.callback = payCallback;

        if (!isWeChatInstalled()) {
            if (payCallback != null) {
                payCallback.onPayError("请先安装微信客户端");
            }
            return;
        }

        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        
        Api.create().rewardSkin(type, uuid, "wechat").enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数网络错误: " + errorMsg);
                if (payCallback != null) {
                    payCallback.onPayError("网络错误: " + errorMsg);
                }
            }

            @Override
            public void onFail(String failMsg) {
                LoadingDialog.dismissLoading();
                Logger.d("获取支付参数失败: " + failMsg);
                if (payCallback != null) {
                    payCallback.onPayError("获取支付参数失败: " + failMsg);
                }
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // As in the other pay methods, only the state "normal" launches WeChat;
                    // anything else reports "获取支付参数失败".
                    if (payRequestData != null && "normal".equals(payRequestData.getState())) {
                        // 关闭loading，然后发起微信支付
                        LoadingDialog.dismissLoading();
                        sendPayRequest(payRequestData);
                    } else {
                        LoadingDialog.dismissLoading();
                        if (payCallback != null) {
                            payCallback.onPayError("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    LoadingDialog.dismissLoading();
                    Logger.d("支付参数解析失败: " + e.getMessage());
                    if (payCallback != null) {
                        payCallback.onPayError("支付参数解析失败");
                    }
                }
            }
        });
    }
}
