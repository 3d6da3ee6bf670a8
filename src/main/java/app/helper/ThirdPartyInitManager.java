/*
 * Starts the third-party SDKs at most once per process after privacy consent, and keeps an
 * encrypted device-identifier header current. preInit and initBdConvert may run before consent.
 * After consent, initSdks starts push, Jiguang and GDTAction, sends the BDConvert launch event and
 * requests the OAID. Each identifier report merges the values read now with those persisted in
 * AppPreferences and saves the new non-empty ones. It then encrypts the four fields into
 * HeaderConfig's X_UMID. Static flags guard each init step, and the OAID is cached statically so
 * later refreshes reuse it.
 */
package app.helper;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.settings.AppPreferences;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.JiguangHelper;
import com.ralvera.ime.util.PushHelper;
import com.ralvera.lib_common.net.HeaderConfig;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import logging.Logger;

/**
 * 第三方 SDK 统一初始化管理器。
 *
 * <p><b>合规设计：</b></p>
 * <ul>
 *   <li>公开的 init 方法内部校验隐私同意状态</li>
 *   <li>UMID/OAID/Registration ID/Android ID 等设备标识拼接后经 {@link AesCipherUtils} 加密，
 *       通过 {@link HeaderConfig#setX_UMID(String)} 设置</li>
 *   <li>初始化为幂等操作，通过标志位防止重复初始化</li>
 * </ul>
 *
 * <p><b>调用入口：</b></p>
 * <ul>
 *   <li>{@link #initSdks} — 高层便捷入口（含 {@link #sendLaunchEvent}），适用于任何有 Context 的位置</li>
 *   <li>{@link #initUmeng} / {@link #initJiguang} / {@link #initGdt} — 精细控制，调用方需自行判断时机</li>
 * </ul>
 */
public abstract class ThirdPartyInitManager {

    /**
     * Written from the BDConvert onInitSuccess callback and read through isBdConvertSuccess;
     * volatile makes the write visible to other threads.
     */
    private static volatile boolean bdConvertSuccess;

    static void setBdConvertSuccess(boolean success) {
        bdConvertSuccess = success;
    }

    /** 是否已初始化 UMENG */
    private static boolean umengInited = false;

    /** 极光 SDK 是否已初始化 */
    private static boolean jiguangInited = false;

    /** GDTAction SDK 是否已初始化（幂等控制） */
    private static boolean gdtStarted = false;

    /** 是否已发送启动归因上报 */
    private static boolean launchEventSent = false;

    /** OAID 是否已异步获取成功（一旦为 true 永不回退） */
    private static volatile boolean oaidObtained = false;

    /** UMID 是否已成功获取过（一旦为 true 永不回退） */
    private static volatile boolean hasUmid = false;

    /** 当前缓存的 OAID 值（空字符串表示尚未获取到） */
    private static volatile String oaid = "";

    /**
     * Keeps current unless it is empty, and then falls back to the stored value with null turned
     * into "". For example ("x","abc") gives "x", ("","abc") gives "abc", and ("",null) gives "".
     * current must be non-null, so callers pass it through nullToEmpty first.
     */
    private static String firstNonEmpty(String current, String fallback) {
        return current.isEmpty() ? nullToEmpty(fallback) : current;
    }

    /**
     * 获取 Android ID，未同意隐私时返回空字符串。
     *
     * <p>优先使用已持久化的值。</p>
     */
    private static String resolveAndroidId(Context context) {
        Context appContext = context.getApplicationContext();
        // Checked on every call, including calls from the BDConvert Android ID callback, so no ID
        // is returned before consent.
        if (!PrivacyGuard.isPrivacyAgreed(appContext)) {
            return "";
        }

        AppPreferences preferences = AppPreferences.getInstance(appContext);
        String cached = nullToEmpty(preferences.getUmidAndroidId());
        // A persisted value is returned without querying Settings.Secure again.
        if (!cached.isEmpty()) {
            return cached;
        }

        String resolved = "";
        try {
            resolved = nullToEmpty(Settings.Secure.getString(
                    appContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            ));
        } catch (Exception ignored) {
        }

        // Only a non-empty result is persisted, so an empty lookup is tried again on the next
        // call.
        if (!resolved.isEmpty()) {
            preferences.setUmidAndroidId(resolved);
        }
        return resolved;
    }

    /**
     * 隐私同意前可执行的预初始化：友盟预初始化与转化 SDK 初始化。
     * <p>二者在同意前都不读取设备标识（转化 SDK 的 Android ID 经同意校验后才提供），
     * 启动归因上报仍由 {@link #sendLaunchEvent} 在同意后发送。</p>
     */
    public static void preInit(Application application) {
        PushHelper.preInitPush(application);
        initBdConvert(application);
    }

    /** BD Convert SDK 是否已初始化 */
    private static boolean bdConvertStarted = false;

    /**
     * 初始化字节跳动转化 SDK，在主线程执行。
     */
    public static void initBdConvert(Application application) {
        if (bdConvertStarted) return;
        // Off the main thread the call reposts itself and returns at once. bdConvertStarted stays
        // false until the posted run finishes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> initBdConvert(application));
            return;
        }

        BDConvertConfig config = new BDConvertConfig();
        // Automatic launch reporting is off, so the launch event is sent only by sendLaunchEvent
        // after consent.
        config.setAutoSendLaunchEvent(false);
        config.setEnableLog(false);
        // BDConvert gets its Android ID lazily through resolveAndroidId, which yields "" until
        // consent.
        config.setCustomAndroidIDCallback(() -> resolveAndroidId(application));
        config.setLifecycleCallback(new BDConvertLifecycleCallback() {
            @Override
            public void onEventSendFailure(String event, int code, String response, Throwable throwable) {
                Logger.tag("ThirdPartyInitManager").warn("BDConvert event send failure, event=" + event + ", code=" + code + ", response=" + response, throwable);
            }

            @Override
            public void onEventSendSuccess(String event, String response) {
                Logger.tag("ThirdPartyInitManager").info("BDConvert event send success, event=" + event + ", response=" + response);
            }

            @Override
            public void onInitFailure(int responseCode, Throwable throwable) {
                Logger.tag("ThirdPartyInitManager").warn("BDConvert init failure, code=" + responseCode, throwable);
            }

            @Override
            public void onInitSuccess() {
                Logger.tag("ThirdPartyInitManager").info("BDConvert init success");
                // Only this path sets the success flag. The failure callbacks just log, so
                // isBdConvertSuccess stays false.
                setBdConvertSuccess(true);
            }

            @Override
            public void onOtherError(int code, Throwable throwable) {
                Logger.tag("ThirdPartyInitManager").warn("BDConvert other error, code=" + code, throwable);
            }
        });
        //初始化
        BDConvert.INSTANCE.init(application, config);

        // Set after init returns, so an exception from BDConvert.init leaves the flag false and a
        // later call tries again.
        bdConvertStarted = true;
    }

    /**
     * 初始化广点通（GDTAction）SDK。
     * <p>初始化 SDK 配置并立即调用 start() 启动 SDK。</p>
     * <p>本方法为幂等操作——若已初始化则直接跳过，不会重复调用 start()。</p>
     */
    public static void initGdt(Context context) {
        // gdtStarted is set only after start() returns, so a throw from init or start allows a
        // retry on the next call.
        if (!PrivacyGuard.isPrivacyAgreed(context) || gdtStarted) return;

        Context appContext = context.getApplicationContext();
        // 初始化 SDK 配置（传入广点通后台申请的 appKey / appSecret）
        GDTAction.init(appContext, "YOUR_GDT_USER_ACTION_SET_ID", "YOUR_GDT_APP_SECRET_KEY");
        // 启动 SDK
        GDTAction.start();

        gdtStarted = true;
        Logger.tag("ThirdPartyInitManager").info("GDTAction init and start");
    }
    /**
     * 初始化全部第三方 SDK。
     * <p>内部调用 {@link #initUmeng}、{@link #initJiguang}、{@link #initGdt}、{@link #sendLaunchEvent}，
     * 并异步获取 OAID。未同意隐私时直接返回。</p>
     */
    public static void initSdks(Context context) {
        // Each step checks consent again because each is also public. The order runs the SDK inits
        // first, then the launch event, then the OAID.
        if (!PrivacyGuard.isPrivacyAgreed(context)) return;
        initUmeng(context);
        initJiguang(context);
        //启动广点通
        initGdt(context);
        sendLaunchEvent(context);

        // initOaid has no once-only flag, so every initSdks call reports identifiers and requests
        // the OAID again.
        initOaid(context);
    }

    /**
     * 初始化极光 SDK。
     * <p>调用 {@link JiguangHelper#init} 完成初始化。</p>
     */
    public static void initJiguang(Context context) {
        if (!PrivacyGuard.isPrivacyAgreed(context) || jiguangInited) return;

        JiguangHelper.init(context.getApplicationContext());

        jiguangInited = true;
    }

    /**
     * 初始化友盟 SDK 及推送通道。
     * <p>主进程中在新线程里初始化推送并上报设备标识，其他进程中直接执行。</p>
     */
    public static void initUmeng(Context context) {
        if (!PrivacyGuard.isPrivacyAgreed(context) || umengInited) return;

        Context appContext = context.getApplicationContext();
        PushHelper.preInitPush(appContext);

        // In the main process the task runs on a new thread so push setup and identifier reporting
        // do not block the caller. Other processes run it inline.
        boolean isMainProcess = UMUtils.isMainProgress(appContext);
        Runnable initTask = () -> {
            PushHelper.initPush(appContext);
            refreshDeviceIds(appContext);
        };

        if (isMainProcess) {
            // 主进程：异步执行
            new Thread(initTask).start();
        } else {
            initTask.run();
        }
        // Set as soon as the thread is started, before the task has finished.
        umengInited = true;
    }

    /**
     * 异步获取 OAID。
     * <p>成功回调中调用 {@link #reportDeviceIds(Context, String)} 上报。</p>
     */
    private static void initOaid(Context context) {
        Context appContext = context.getApplicationContext();
        // 先以空 OAID 上报一次
        reportDeviceIds(appContext, "");
        // The callback may fire later. It caches the value for refreshDeviceIds and reports again,
        // and reportDeviceIds fills an empty OAID from the persisted one.
        UMConfigure.getOaid(appContext, value -> {
            String oaidValue = nullToEmpty(value);
            oaid = oaidValue;
            reportDeviceIds(appContext, oaidValue);
            // Set only for a non-empty value and never reset, so a later empty result does not
            // clear it.
            if (!oaidValue.isEmpty()) {
                oaidObtained = true;
            }
        });
    }

    // =========================================================================
    // 初始化状态查询
    // =========================================================================

    /** 转化SDK是否已初始化成功 */
    public static boolean isBdConvertSuccess() {
        return bdConvertSuccess;
    }

    /** OAID 是否已异步获取成功 */
    public static boolean isOaidObtained() {
        return oaidObtained;
    }

    /**
     * 判断 UMID 是否已获取（本进程获取过，或 {@link AppPreferences} 中已持久化）。
     */
    public static boolean hasDeviceId(Context context) {
        return hasUmid || !AppPreferences.getInstance(context.getApplicationContext()).getUmid().isEmpty();
    }

    /**
     * 使用当前缓存的 OAID 重新上报设备标识。
     */
    public static void refreshDeviceIds(Context context) {
        // Before the OAID callback this passes "", and the merge in reportDeviceIds then falls
        // back to the persisted OAID.
        reportDeviceIds(context.getApplicationContext(), oaid);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 发送广告启动归因上报。
     * <p>未同意隐私时直接返回；每个进程生命周期内仅上报一次，幂等操作。
     * 转化 SDK 尚未初始化时先行初始化。</p>
     */
    public static void sendLaunchEvent(Context context) {
        if (!PrivacyGuard.isPrivacyAgreed(context) || launchEventSent) return;

        Context appContext = context.getApplicationContext();
        // Only an Application context can start BDConvert here. Any other context goes straight to
        // sending.
        if (!bdConvertStarted && appContext instanceof Application) {
            initBdConvert((Application) appContext);
        }
        BDConvert.INSTANCE.sendLaunchEvent(appContext);
        // Set after the send call, so a throw from sendLaunchEvent leaves it false and allows a
        // retry.
        launchEventSent = true;
    }
    private static void reportDeviceIds(Context context, String oaid) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        String registrationId = nullToEmpty(JVerificationInterface.getRegistrationID(context));
        String umid = nullToEmpty(UMConfigure.getUMIDString(context));
        String resolvedOaid = nullToEmpty(oaid);
        String androidId = resolveAndroidId(context);

        // 逐字段合并：本次成功获取则使用，否则沿用已持久化的旧值
        String mergedRegistrationId = firstNonEmpty(registrationId, preferences.getUmidRegistrationId());
        // Example: a fresh UMID "u1" with a stored "u0" gives "u1"; a fresh "" with a stored "u0"
        // gives "u0".
        String mergedUmid = firstNonEmpty(umid, preferences.getUmid());
        String mergedOaid = firstNonEmpty(resolvedOaid, preferences.getUmidOaid());
        String mergedAndroidId = firstNonEmpty(androidId, preferences.getUmidAndroidId());

        // 持久化本次成功获取的标识
        if (!registrationId.isEmpty()) {
            preferences.setUmidRegistrationId(registrationId);
        }
        // Only a fresh non-empty UMID sets hasUmid; a value merged from storage does not.
        if (!umid.isEmpty()) {
            hasUmid = true;
            preferences.setUmid(umid);
        }
        if (!resolvedOaid.isEmpty()) {
            preferences.setUmidOaid(resolvedOaid);
        }
        if (!androidId.isEmpty()) {
            preferences.setUmidAndroidId(androidId);
        }

        // Empty fields keep their place, so there are always four fields. For example umid "u1",
        // oaid "", registrationId "r9" and androidId "a7" give "u1||r9|a7".
        String payload = mergedUmid + "|" + mergedOaid + "|" + mergedRegistrationId + "|" + mergedAndroidId;

        Logger.debug("X_UMID updated");
        // Each report replaces the header value with the newly encrypted payload.
        HeaderConfig.setX_UMID(AesCipherUtils.encrypt(payload));

    }
}
