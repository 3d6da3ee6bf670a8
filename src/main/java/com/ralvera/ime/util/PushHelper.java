/*
 * Sets up push messaging with the push SDK and keeps its on/off state in step with the stored
 * notification preference. initPush initializes the SDK, registers the device, saves the encrypted
 * device token on success and then applies the stored setting; preInitPush covers the separate
 * pre-initialization call. setPushEnabled may be called many times, and a shared counter lets only
 * the newest request's result update the preference or reach its callback.
 */
package com.ralvera.ime.util;

import android.content.Context;

import com.ralvera.lib_common.net.HeaderConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

import java.util.concurrent.atomic.AtomicInteger;

import app.settings.AppPreferences;

import logging.Logger;

import debug.DebugFlags;

public abstract class PushHelper { 
 
    /**
     * success tells whether the SDK call succeeded; enabled is the state now stored, which need
     * not be the one requested.
     */
    public interface PushSettingCallback {
        void onResult(boolean success, boolean enabled);
    }

    /**
     * Incremented once per setPushEnabled call, and each callback compares its captured id with
     * the current value; if enable gets id 1 and disable gets id 2, a late result for id 1 is
     * dropped.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(); 
    public static void initPush(final Context context) { 
        String appKey = "YOUR_UMENG_APP_KEY";
        String channel = HeaderConfig.getChannel();
        String appSecret = "YOUR_UMENG_MESSAGE_SECRET"; 
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setSmartEnable(false);
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.tag("UmengHelper").info(  "deviceToken: " + deviceToken);
                AppPreferences.getInstance(context).setUmengDeviceToken(AesCipherUtils.encrypt(deviceToken));
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.tag("UmengHelper").error("register failed! code:" + s + ",desc:" + s1);

            }
        }); 
        // Re-sends the stored preference right after registration starts, with no callback.
        applyStoredPushSetting(context); 
    }

    static AtomicInteger getRequestCounter() {
        return requestCounter;
    }

    public static void applyStoredPushSetting(Context context) {
        boolean enabled = AppPreferences.getInstance(context).isNotificationEnabled();
        setPushEnabled(context, enabled, null);
    }

    public static void setPushEnabled(final Context context, final boolean enabled,
                                      final PushSettingCallback callback) {
        final Context appContext = context.getApplicationContext();
        PushAgent pushAgent = PushAgent.getInstance(appContext);
        final int requestId = requestCounter.incrementAndGet();
        UPushSettingCallback settingCallback = new UPushSettingCallback() {
            @Override
            public void onSuccess() {
                // 只处理最近一次请求的结果
                if (requestId != requestCounter.get()) {
                    return;
                }
                Logger.tag("UmengHelper").info(   "set push enabled success: " + enabled);
                // The preference changes only on success, so it reflects what the SDK last
                // accepted.
                AppPreferences.getInstance(appContext).setNotificationEnabled(enabled);
                if (callback != null) {
                    callback.onResult(true, enabled);
                }
            }

            @Override
            public void onFailure(String code, String desc) {
                if (requestId != requestCounter.get()) {
                    return;
                }
                Logger.tag("UmengHelper").error( "set push enabled failed: " + enabled
                                + ", code:" + code + ", desc:" + desc);
                boolean savedEnabled = AppPreferences.getInstance(appContext).isNotificationEnabled();
                // A failed enable clears a stored true, so the preference never claims push is on
                // after enabling failed; a failed disable leaves it unchanged.
                if (enabled && savedEnabled) {
                    AppPreferences.getInstance(appContext).setNotificationEnabled(false);
                    savedEnabled = false;
                }
                if (callback != null) {
                    callback.onResult(false, savedEnabled);
                }
            }
        };
        if (enabled) {
            pushAgent.enable(settingCallback);
        } else {
            pushAgent.disable(settingCallback);
        }
    }

    /**
     * Sets SDK logging from DebugFlags.enabled and pre-initializes with the same channel source as
     * initPush.
     */
    public static void preInitPush(Context context) { 
        UMConfigure.setLogEnabled(DebugFlags.enabled);
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", HeaderConfig.getChannel());

    }
}
