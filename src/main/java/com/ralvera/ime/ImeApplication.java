/*
 * Sets up the input method's process once at startup and keeps the UI's light or dark mode in step
 * with the system while the app runs. onCreate runs the setup in a fixed order: storage and
 * logging, data migration, session token, theme and locale, activity tracking, the overlay
 * service, UI singletons, then network interceptors and SDKs. The lifecycle callbacks keep a weak
 * reference to the activity that is currently resumed. onConfigurationChanged and
 * getCurrentActivity read that reference, and onConfigurationChanged compares the night-mode bits
 * with lastUiMode, which onCreate sets first.
 */
package com.ralvera.ime;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.dialogx.DialogX;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.EmojiDownloadManager;
import com.ralvera.ime.ime.keyboard.manager.FontDownloadManager;
import com.ralvera.ime.ime.keyboard.manager.RichTapHaptic;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.ime.ime.keyboard.manager.SkinDownloadManager;
import com.ralvera.ime.util.NavieAesUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.ime.util.AppInitializer;
import com.ralvera.ime.util.LoginDataMigrator;
import com.ralvera.ime.util.OldResourceMigrator;
import com.ralvera.lib_common.net.DecryptInterceptor;
import com.ralvera.lib_common.net.HeaderConfig;
import com.ralvera.lib_common.net.RetrofitClient;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import app.helper.LocaleHelper;
import app.helper.ThirdPartyInitManager;

import java.lang.ref.WeakReference;

import emoji.EmojiManager;

import logging.ConsoleLogSink;

import app.settings2.ThemeManager;
import app.settings2.ThemeMode;

import app.floating.FloatingServiceHelper;

import compat.ColorUtils;

import app.dialog.SkinManager;

import logging.Logger;

import network.AesResponseDecryptor;
import com.ralvera.lib_common.net.HeaderInterceptor;

import debug.DebugFlags;

public class ImeApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static ImeApplication instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so holding the resumed activity here never keeps a finished activity in memory. It is
     * null whenever no activity is in the resumed state.
     */
    private WeakReference<Activity> resumedActivityRef = new WeakReference<>(null);
    /**
     * Holds only the night-mode bits of uiMode. The starting value of -1 never equals a masked
     * value, so the first change is always handled.
     */
    private int lastUiMode = -1;

    public boolean isReady = false;

    static {
        // 启用谷歌风格Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The colors are looked up from each new context, so every new header takes the colors
            // of the theme active at that moment.
            MaterialHeader header = new MaterialHeader(context);
            header.setColorSchemeColors(ColorUtils.getColor(context, R.color.smart_refresh_indicator_color));
            header.setProgressBackgroundColorSchemeColor(ColorUtils.getColor(context, R.color.bg_main));
            return header;
        });

        // 启用球脉冲风格Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new BallPulseFooter(context).setAnimatingColor(ColorUtils.getColor(context, R.color.smart_refresh_indicator_color))
                        .setNormalColor(ColorUtils.getColor(context, R.color.smart_refresh_indicator_color)));

    }

    public static ImeApplication getInstance(){
        return instance;
    }

    public Activity getCurrentActivity() {
        return resumedActivityRef.get();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Masking keeps only the night bits, for example 0x21 & 0x30 = 0x20 (UI_MODE_NIGHT_YES).
        // Changes to other uiMode bits therefore look the same as before and are ignored.
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == lastUiMode) return;
        lastUiMode = uiMode;

        // 若用户明确设置了浅色/深色，不跟随系统则不自动刷新
        ThemeMode mode = ThemeManager.getInstance(this).getThemeMode();
        if (mode != ThemeMode.FOLLOW_SYSTEM) return;

        Activity activity = resumedActivityRef.get();
        if (activity == null) return;

        // Stores the activity's identity so the delayed task can tell whether the user has moved
        // to another activity in the meantime.
        int targetActivityId = System.identityHashCode(activity);
        // Waits 80 ms and then checks again: recreate only runs if the same activity is still
        // resumed and is not finishing or destroyed.
        mainHandler.postDelayed(() -> {
            Activity cur = resumedActivityRef.get();
            if (cur == null) return;
            if (System.identityHashCode(cur) != targetActivityId) return;
            if (cur.isFinishing() || cur.isDestroyed()) return;

            // 重建当前 Activity 以应用新的深浅色模式
            cur.recreate();
        }, 80);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 强制关闭日志
        DebugFlags.enabled = false;
        instance = this;
        RichTapHaptic.init(this);
        HeaderConfig.APP_VERSION_CODE = 503;
        HeaderConfig.setChannel("huawei");//设置渠道
        MMKV.initialize(this);
        // The flag was cleared just above, so this always passes Integer.MAX_VALUE.
        Logger.setLevel(DebugFlags.enabled ? Integer.MIN_VALUE : Integer.MAX_VALUE);
        ThirdPartyInitManager.preInit(this);
        // 迁移旧版登录数据到 UserSessionManager
        LoginDataMigrator.migrateOldLoginData(this);
        // 迁移旧版本资源到新的分类目录
        OldResourceMigrator.migrate(this);
        // 初始化 HeaderConfig 的 accessToken
        HeaderConfig.ACCESS_TOKEN = UserSessionManager.getInstance().getAccessToken();
        // 应用用户保存的主题模式
        ThemeManager.getInstance(this).applyThemeMode(
                ThemeManager.getInstance(this).getThemeMode()
        );
        LocaleHelper.applySavedLocale(this);
        // Sets the starting value here so that the first onConfigurationChanged only acts on a
        // real change from the current mode.
        lastUiMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}

            @Override public void onActivityResumed(Activity activity) {
                resumedActivityRef = new WeakReference<>(activity);
            }

            // Clears the reference only if the paused activity is the one being tracked, so a
            // reference to another activity is never cleared by mistake.
            @Override public void onActivityPaused(Activity activity) {
                if (resumedActivityRef.get() == activity) {
                    resumedActivityRef = new WeakReference<>(null);
                }
            }

            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });


        AppInitializer.applyCurrentIcon(this);
        
        // 只在用户开启悬浮翻译功能且已授权时，才启动悬浮窗服务
        if (KeyboardPreferences.getInstance(this).isFloatingTranslateEnabled() 
                && FloatingServiceHelper.hasOverlayPermission(this)) {
            FloatingServiceHelper.startOverlayService(this);
        }

        DialogX.init(this);
        DialogX.useHaptic = false;
        SkinManager.getInstance(this);
        SkinDownloadManager.getInstance(this);
        EmojiDownloadManager.getInstance(this);
        FontDownloadManager.getInstance(this);
        // 初始化 EmojiManager
        EmojiManager.init(new ConsoleLogSink());

        // Added before the decrypt interceptor below, so it comes first in the order the
        // interceptors were added.
        RetrofitClient.addInterceptor(new HeaderInterceptor());

        try {
            boolean success = NavieAesUtils.initialize();

            // A false result is only logged. The interceptor on the next line is still added.
            if (!success) {
                Logger.tag("ImeApplication").v("Failed to initialize NavieAesUtils");
            }

            // 无论初始化结果如何，都添加解密拦截器
           RetrofitClient.addInterceptor(new DecryptInterceptor(new AesResponseDecryptor()));
        } catch (Exception e) {
            // If initialize throws, the decrypt interceptor is never added and startup carries on
            // without it.
            Logger.d("AesNative初始化失败: " + e);
        }
        
        ThirdPartyInitManager.initSdks(this);
        SentenceRecommendManager.getInstance().refresh();
        
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices these release
        // calls do not run. They free the singletons that onCreate created.
        super.onTerminate();
        SkinDownloadManager.getInstance(this).release();
        EmojiDownloadManager.getInstance(this).release();
        FontDownloadManager.getInstance(this).release();
        RichTapHaptic.release();
    }
}
