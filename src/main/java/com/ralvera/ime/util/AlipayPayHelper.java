/*
 * Starts an Alipay SDK payment for four kinds of purchase and reports the outcome through a
 * PayCallback. Each public pay method stores the callback and fails at once if there is no
 * Activity or the client package is missing. Otherwise it shows a loading dialog and enqueues a
 * server request for an order string. The network callback dismisses the dialog and either hands
 * the order string to runPay or reports failure. runPay calls PayTask.payV2 on a new thread,
 * handleResult maps resultStatus to success, cancel or failure, and the notify methods post the
 * callback to the main thread.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.lib_common.data.pay.PayRequestData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import java.util.Map;

import retrofit2.Response;

import logging.Logger;

/**
 * 支付宝支付辅助类
 * 用于处理支付宝支付流程
 */
public class AlipayPayHelper {

    // 支付宝客户端包名
    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    
    /**
     * Created lazily by getInstance, so only the first caller's context is used and contexts
     * passed on later calls are ignored.
     */
    private static AlipayPayHelper instance;
    /**
     * Holds the application context taken in the constructor, so the long-lived singleton does not
     * keep the caller's Activity referenced through this field.
     */
    private final Context context;
    /**
     * Bound to the main looper so notifySuccess, notifyCancel and notifyFail run the callback on
     * the UI thread even though payV2 returns on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by every pay method and read by the notify methods only after payV2 returns, so the
     * result of a payment goes to whichever callback was set most recently.
     */
    private PayCallback callback;

    /**
     * 支付回调接口
     */
    public interface PayCallback {
        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 支付取消
         */
        void onCancel();

        /**
         * 支付失败
         *
         * @param message 错误信息
         */
        void onFailure(String message);
    }

    /**
     * 获取单例实例
     *
     * @param context Context
     * @return AlipayPayHelper实例
     */
    public static synchronized AlipayPayHelper getInstance(Context context) {
        // The method is synchronized so two threads cannot both see null here and build two
        // instances.
        if (instance == null) {
            instance = new AlipayPayHelper(context);
        }
        return instance;
    }

    /**
     * 私有构造函数
     *
     * @param context Context
     */
    private AlipayPayHelper(Context context) {
        // Only this application context is kept, so every later check and request uses it whatever
        // context type the first caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * 检查是否安装支付宝
     */
    public boolean isAlipayInstalled() {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The returned info is discarded; only whether the lookup throws matters. An
            // uninstalled package makes getPackageInfo throw NameNotFoundException, and any
            // exception here is read as not installed.
            packageManager.getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发起支付
     *
     * @param activity  支付请求发起的Activity
     * @param callback  支付回调
     */
    public void payAiImage2(Activity activity, PayCallback callback) {
        // Stored before the checks so the notify methods reach this caller later; the early
        // failures below call the parameter directly, on the caller's own thread.
        this.callback = callback;
        // PayTask needs an Activity, so a null one fails at once, before any dialog is shown or
        // request is sent.
        if (activity == null) {
            if (callback != null) {
                callback.onFailure("Activity为空，无法发起支付");
            }
            return;
        }
        // 检查是否安装了支付宝
        if (!isAlipayInstalled()) {
            if (callback != null) {
                callback.onFailure("请先安装支付宝客户端");
            }
            return;
        }
        // 显示加载对话框
        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        // 从服务器获取支付参数
        Api.create().payAiImage("alipay").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                // Dismissed before any branch so the dialog closes whether the payment goes ahead
                // or fails.
                LoadingDialog.dismissLoading();
                try {
                    // A body of another type throws ClassCastException, which falls into the catch
                    // below. Only state "normal" with a non-null order string goes on to runPay;
                    // for example, state "normal" with a null order string reports the generic
                    // failure.
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // 检查响应状态，只有"normal"表示成功
                    if (payRequestData != null && "normal".equals(payRequestData.getState()) && payRequestData.getOrderString() != null) {
                        // 拉起支付宝支付
                        runPay(activity, payRequestData.getOrderString());
                    } else {
                        // API返回错误状态，直接回调失败
                        if (callback != null) {
                            callback.onFailure("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    // Only the exception message is logged; the caller receives a fixed text, not
                    // the exception detail.
                    Logger.d("AlipayPayUtils 支付参数解析失败: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure("支付参数解析失败");
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                // The error code is not passed on; the caller sees only the message prefixed with
                // the network-error text.
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数网络错误: " + errorMessage);
                if (callback != null) {
                    callback.onFailure("网络错误: " + errorMessage);
                }
            }

            @Override
            public void onFail(String failMessage) {
                // Unlike the empty-body case, the server's fail message is appended to the failure
                // text.
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数失败: " + failMessage);
                if (callback != null) {
                    callback.onFailure("获取支付参数失败: " + failMessage);
                }
            }
        });
    }
    /**
     * 支付表情打赏
     */
    public void payRewardEmoji(Activity activity, String emoji, String message, PayCallback callback) {
        // Same flow as payAiImage2; only the enqueued rewardEmoji request, carrying emoji and
        // message, differs.
        this.callback = callback;
        if (activity == null) {
            if (callback != null) {
                callback.onFailure("Activity为空，无法发起支付");
            }
            return;
        }
        // 检查是否安装了支付宝
        if (!isAlipayInstalled()) {
            if (callback != null) {
                callback.onFailure("请先安装支付宝客户端");
            }
            return;
        }
        // 显示加载对话框
        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        // 从服务器获取支付参数
        Api.create().rewardEmoji(emoji,message,"alipay").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // 检查响应状态，只有"normal"表示成功
                    if (payRequestData != null && "normal".equals(payRequestData.getState()) && payRequestData.getOrderString() != null) {
                        // 拉起支付宝支付
                        runPay(activity, payRequestData.getOrderString());
                    } else {
                        // API返回错误状态，直接回调失败
                        if (callback != null) {
                            callback.onFailure("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    Logger.d("AlipayPayUtils 支付参数解析失败: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure("支付参数解析失败");
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数网络错误: " + errorMessage);
                if (callback != null) {
                    callback.onFailure("网络错误: " + errorMessage);
                }
            }

            @Override
            public void onFail(String failMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数失败: " + failMessage);
                if (callback != null) {
                    callback.onFailure("获取支付参数失败: " + failMessage);
                }
            }
        });
    }
    /**
     * 支付皮肤
     */
    public void paySkin2(Activity activity, String filename, String skinZip, PayCallback callback) {
        // Same flow as payAiImage2; only the enqueued paySkin request, carrying filename and
        // skinZip, differs.
        this.callback = callback;
        if (activity == null) {
            if (callback != null) {
                callback.onFailure("Activity为空，无法发起支付");
            }
            return;
        }
        // 检查是否安装了支付宝
        if (!isAlipayInstalled()) {
            if (callback != null) {
                callback.onFailure("请先安装支付宝客户端");
            }
            return;
        }
        // 显示加载对话框
        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        // 从服务器获取支付参数
        Api.create().paySkin(filename, skinZip,"alipay").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // 检查响应状态，只有"normal"表示成功
                    if (payRequestData != null && "normal".equals(payRequestData.getState()) && payRequestData.getOrderString() != null) {
                        // 拉起支付宝支付
                        runPay(activity, payRequestData.getOrderString());
                    } else {
                        // API返回错误状态，直接回调失败
                        if (callback != null) {
                            callback.onFailure("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    Logger.d("AlipayPayUtils 支付参数解析失败: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure("支付参数解析失败");
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数网络错误: " + errorMessage);
                if (callback != null) {
                    callback.onFailure("网络错误: " + errorMessage);
                }
            }

            @Override
            public void onFail(String failMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数失败: " + failMessage);
                if (callback != null) {
                    callback.onFailure("获取支付参数失败: " + failMessage);
                }
            }
        });
    }
    /**
     * 打赏换肤
     */
    public void payRewardSkin(Activity activity, String filename, String skinZip, PayCallback callback) {
        // Same flow as paySkin2, but it enqueues rewardSkin with the same filename and skinZip
        // arguments.
        this.callback = callback;
        if (activity == null) {
            if (callback != null) {
                callback.onFailure("Activity为空，无法发起支付");
            }
            return;
        }
        // 检查是否安装了支付宝
        if (!isAlipayInstalled()) {
            if (callback != null) {
                callback.onFailure("请先安装支付宝客户端");
            }
            return;
        }
        // 显示加载对话框
        LoadingDialog.showLoadingWithMessage("正在获取支付参数...");
        // 从服务器获取支付参数
        Api.create().rewardSkin(filename, skinZip,"alipay").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                try {
                    PayRequestData payRequestData = (PayRequestData) response.body();
                    // 检查响应状态，只有"normal"表示成功
                    if (payRequestData != null && "normal".equals(payRequestData.getState()) && payRequestData.getOrderString() != null) {
                        // 拉起支付宝支付
                        runPay(activity, payRequestData.getOrderString());
                    } else {
                        // API返回错误状态，直接回调失败
                        if (callback != null) {
                            callback.onFailure("获取支付参数失败");
                        }
                    }
                } catch (Exception e) {
                    Logger.d("AlipayPayUtils 支付参数解析失败: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure("支付参数解析失败");
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数网络错误: " + errorMessage);
                if (callback != null) {
                    callback.onFailure("网络错误: " + errorMessage);
                }
            }

            @Override
            public void onFail(String failMessage) {
                LoadingDialog.dismissLoading();
                Logger.d("AlipayPayUtils 获取支付参数失败: " + failMessage);
                if (callback != null) {
                    callback.onFailure("获取支付参数失败: " + failMessage);
                }
            }
        });
    }

    /**
     * 启动支付宝支付流程
     *
     * @param activity 支付请求发起的Activity
     * @param orderStr 支付订单数据
     */
    private void runPay(final Activity activity, final String orderStr) {
        // 在子线程中发起支付请求
        new Thread(() -> {
            // payV2 returns its result map only after the payment page finishes, so the call runs
            // on its own thread instead of the thread that invoked runPay.
            try {
                // 创建PayTask对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，跳到支付宝支付页面并获取支付结果
                Map<String, String> result = alipay.payV2(orderStr, true);
                // handleResult still runs on this worker thread; only the notify methods move the
                // callback to the main thread.
                handleResult(result);
            } catch (Exception e) {
                // 发起支付时出现异常
                Logger.d("AlipayPayUtils 发起支付异常: " + e.getMessage());
                // Routed through notifyFail rather than calling the callback directly, so even
                // this failure reaches the caller on the main thread.
                notifyFail("发起支付失败");
            }
        }).start();
    }
    /**
     * 处理支付结果
     *
     * @param result 支付结果
     */
    private void handleResult(Map<String, String> result) {
        // A null map is reported as a failure, not as a cancel.
        if (result == null) {
            notifyFail("支付结果为空");
            return;
        }

        String resultStatus = result.get("resultStatus");
        String memo = result.get("memo");

        // Status "9000" means success and "6001" means cancel; any other value, including a
        // missing key, is a failure. For example, a null status with an empty memo reports "支付失败".
        if ("9000".equals(resultStatus)) {
            notifySuccess();
        } else if ("6001".equals(resultStatus)) {
            notifyCancel();
        } else {
            // An empty or missing memo is replaced so onFailure never receives a blank message.
            if (memo == null || memo.isEmpty()) {
                memo = "支付失败";
            }
            notifyFail(memo);
        }
    }

    /**
     * 通知支付成功
     */
    private void notifySuccess() {
        // Posted rather than called directly, and the callback field is read when the message
        // runs, so a pay call made in between changes who is notified.
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 通知支付取消
     */
    private void notifyCancel() {
        handler.post(() -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    /**
     * 通知支付失败
     *
     * @param message 错误信息
     */
    private void notifyFail(String message) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFailure(message);
            }
        });
    }
}
