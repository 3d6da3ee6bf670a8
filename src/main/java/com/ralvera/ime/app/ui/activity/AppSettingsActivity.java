/*
 * Backs the settings screen: it keeps its switches in step with keyboard, clipboard and
 * notification preferences, and it manages the floating overlay toggle together with the overlay
 * permission. It also opens sub-pages and dialogs, clears the cache, logs out, changes the app
 * language and opens the store page. Switch listeners write preferences, while the sync methods
 * read preferences back into the switches under guard flags, so a programmatic setChecked does not
 * re-enter a listener. A request to turn on the overlay can arrive as an Intent extra; it is
 * stored in a flag and applied later by applyPendingFloatingRequest from onResume or onNewIntent.
 * When permission is missing, the wish is kept in pendingFloatingEnable, and syncFloatingState
 * completes it once a later resume finds the permission.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeTextView;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.FloatingGuideDialog;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.ActivityAppSettingsBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.ime.databinding.DialogSelectAppLanguageBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.FontCache;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.ime.util.PushHelper;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.HeaderConfig;
import com.ralvera.lib_common.net.NetCallBack;

import compat.ColorUtils;

import app.media.DimenUtils;

import event.AppEventBus;
import event.LoginStateEvent;
import event.SkinChangedEvent;
import event.TabResetEvent;

import app.floating.FloatingServiceHelper;

import app.helper.LocaleHelper;

import app.settings.AppPreferences;

import retrofit2.Response;

import app.dialog.SkinManager;

import app.keyboard.sync.KeyboardSettingSync;

import app.util2.CacheUtils;
import app.util2.DialogUtils;

/**
 * The binding and activityContext fields used throughout are inherited from BaseActivity; the
 * binding type is supplied through createBinding.
 */
public class AppSettingsActivity extends BaseActivity<ActivityAppSettingsBinding> {
    
    /**
     * Set while setFloatingSwitchChecked changes the overlay switch, so its listener ignores that
     * change and touches neither preferences nor the service.
     */
    private boolean updatingFloatingSwitch = false;
    /**
     * Raised for the whole of syncSwitchesFromPrefs; all five simple switch listeners return early
     * while it is true, so loading saved values does not write them back.
     */
    private boolean updatingSwitches = false;
    /**
     * Keeps a push enable request from being sent when the switch only mirrors the stored or
     * reported state.
     */
    private boolean updatingNotificationSwitch = false;
    /**
     * True when the user asked for the overlay but permission was missing; syncFloatingState turns
     * the overlay on the next time it sees permission, and an explicit off or a reset clears it.
     */
    private boolean pendingFloatingEnable = false;
    /**
     * Set from the Intent extra and consumed once by applyPendingFloatingRequest, which clears it
     * before acting.
     */
    private boolean floatingEnableRequested = false;
    /**
     * Counter that stamps each cache-size query; only the callback holding the latest value may
     * update the label.
     */
    private int cacheRequestId = 0;
    
    /**
     * 处理 Intent 中的 extras
     */
    private void handleIntentExtras(Intent intent) {
        // This method only records the request; acting on it is left to
        // applyPendingFloatingRequest, which onResume and onNewIntent call.
        if (intent == null) return;
        
        // 检查是否有开启悬浮球的请求
        if (intent.getBooleanExtra("extra_request_floating_enable", false)) {
            floatingEnableRequested = true;
            // 清除 extra，避免重复处理
            intent.removeExtra("extra_request_floating_enable");
        }
    }
    
    private void setupFloatingSwitch() {
        // Turning the switch on needs overlay permission; without it the switch is put back to
        // off, the guide dialog opens and the wish is remembered in pendingFloatingEnable.
        binding.floatingCircleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked fires this listener too, so changes made through setFloatingSwitchChecked
            // arrive here and are dropped.
            if (updatingFloatingSwitch) return;
            
            if (isChecked) {
                // 打开开关
                if (!FloatingServiceHelper.hasOverlayPermission(activityContext)) {
                    // 没有权限，显示引导弹窗
                    pendingFloatingEnable = true;
                    // Going through the guarded setter matters here: if this nested change
                    // re-entered the listener as an off event, it would clear
                    // pendingFloatingEnable and stop the service.
                    setFloatingSwitchChecked(false);
                    showFloatingTransGuide();
                    return;
                }
                
                // 有权限，直接开启
                pendingFloatingEnable = false;
                KeyboardPreferences.getInstance(activityContext).setFloatingTranslateEnabled(true);
                FloatingServiceHelper.startOverlayService(activityContext);
            } else {
                // 关闭开关
                pendingFloatingEnable = false;
                KeyboardPreferences.getInstance(activityContext).setFloatingTranslateEnabled(false);
                FloatingServiceHelper.stopOverlayService(activityContext);
            }
        });
        
        // 初始化开关状态
        syncFloatingState();
    }
    
    /**
     * Reconciles the switch, the saved preference and the overlay service with the current
     * permission. Example: the user tapped on without permission, granted it in system settings
     * and returned; onResume lands here with pending true and permission true, so the overlay is
     * enabled, started and shown checked. If permission was instead revoked while the saved state
     * is on, the preference is cleared and the service stopped.
     */
    private void syncFloatingState() {
        boolean hasPermission = FloatingServiceHelper.hasOverlayPermission(activityContext);
        
        // 检查是否有待处理的开启请求且现在有权限了
        if (pendingFloatingEnable && hasPermission) {
            pendingFloatingEnable = false;
            // 自动开启悬浮球
            KeyboardPreferences.getInstance(activityContext).setFloatingTranslateEnabled(true);
            FloatingServiceHelper.startOverlayService(activityContext);
            setFloatingSwitchChecked(true);
            return;
        }
        
        // 获取当前保存的开关状态
        boolean floatingTranslateEnabled = KeyboardPreferences.getInstance(activityContext).isFloatingTranslateEnabled();
        
        // 如果没有权限，检查并关闭状态
        if (!hasPermission) {
            // 如果开关是打开的但没有权限，需要基于保存的状态来决定
            if (floatingTranslateEnabled) {
                // 用户之前开启了悬浮球，现在权限丢失，需要关闭并显示未开启状态
                KeyboardPreferences.getInstance(activityContext).setFloatingTranslateEnabled(false);
                FloatingServiceHelper.stopOverlayService(activityContext);
            }
            setFloatingSwitchChecked(false);
            return;
        }
        
        // 有权限，基于保存的状态更新开关
        setFloatingSwitchChecked(floatingTranslateEnabled);
        
        // 如果用户打开了悬浮球开关，确保服务已启动
        if (floatingTranslateEnabled) {
            // Runs on every sync while the overlay is enabled and permitted, so each resume asks
            // for the service to be running.
            FloatingServiceHelper.startOverlayService(activityContext);
        }
    }
    
    /**
     * The flag can be dropped right after setChecked because CompoundButton calls its listener
     * synchronously inside setChecked.
     */
    private void setFloatingSwitchChecked(boolean checked) {
        updatingFloatingSwitch = true;
        binding.floatingCircleSwitch.setChecked(checked);
        updatingFloatingSwitch = false;
    }
    
    /**
     * Each listener writes its switch straight to storage: keyboard options go to
     * KeyboardPreferences and the clipboard option goes to ClipboardUtils.
     */
    private void setupSwitchListeners() {
        // 显示候选栏开关
        binding.recommendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) return;
            KeyboardPreferences.getInstance(activityContext).setShowCandidates(isChecked);
        });
        
        // 按键震动开关
        binding.vibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) return;
            KeyboardPreferences.getInstance(activityContext).setKeyVibrationEnabled(isChecked);
        });
        
        // 按键声音开关
        binding.soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) return;
            KeyboardPreferences.getInstance(activityContext).setKeySoundEnabled(isChecked);
        });
        
        // 翻译自动播放开关
        binding.autoPlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) return;
            KeyboardPreferences.getInstance(activityContext).setTranslateAutoPlayEnabled(isChecked);
        });
        
        // 剪切板监听开关
        binding.clipboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) return;
            ClipboardUtils.setEnabled(activityContext, isChecked);
        });
        
        // 初始化开关状态
        syncSwitchesFromPrefs();
    }

    private void setupNotificationSwitch() {
        binding.notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingNotificationSwitch) return;
            // The switch ends at the enabled value the callback reports, not the value tapped, so
            // a refused change snaps back. runOnUiThread puts that view update on the main thread
            // whatever thread the callback uses, and the guarded setter keeps it from sending
            // another request.
            PushHelper.setPushEnabled(activityContext, isChecked, (success, enabled) -> runOnUiThread(() -> setNotificationSwitchChecked(enabled)));
        });
        syncNotificationSwitch();
    }

    /**
     * Reads the stored notification flag from AppPreferences, not from the push service, and shows
     * it without triggering the listener.
     */
    private void syncNotificationSwitch() {
        boolean enabled = AppPreferences.getInstance(activityContext).isNotificationEnabled();
        setNotificationSwitchChecked(enabled);
    }

    private void setNotificationSwitchChecked(boolean checked) {
        updatingNotificationSwitch = true;
        binding.notificationSwitch.setChecked(checked);
        updatingNotificationSwitch = false;
    }
    
    /**
     * Loads all five simple switches under a single guard; it is called at setup, on every resume
     * and after a reset, so stored changes become visible.
     */
    private void syncSwitchesFromPrefs() {
        KeyboardPreferences prefs = KeyboardPreferences.getInstance(activityContext);
        updatingSwitches = true;
        binding.recommendSwitch.setChecked(prefs.isShowCandidates());
        binding.vibrateSwitch.setChecked(prefs.isKeyVibrationEnabled());
        binding.soundSwitch.setChecked(prefs.isKeySoundEnabled());
        binding.autoPlaySwitch.setChecked(prefs.isTranslateAutoPlayEnabled());
        binding.clipboardSwitch.setChecked(ClipboardUtils.isEnabled(activityContext));
        updatingSwitches = false;
    }
    
    private void showFloatingTransGuide() {
        // The tag lookup keeps a second guide dialog from stacking when both the switch and an
        // Intent request ask for it, or when the user taps repeatedly.
        if (getSupportFragmentManager().findFragmentByTag("floating_trans_guide") != null) return;
        FloatingGuideDialog.newInstance().show(getSupportFragmentManager(), "floating_trans_guide");
    }

    @Override
    protected ActivityAppSettingsBinding createBinding() {
        return ActivityAppSettingsBinding.inflate(getLayoutInflater());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns this newer Intent. Because
        // applyPendingFloatingRequest clears its flag, a later onResume call finds nothing left to
        // apply.
        setIntent(intent);
        // 处理新的 Intent 中的 extras
        handleIntentExtras(intent);
        applyPendingFloatingRequest();
    }

    @Override
    protected void onResume() {
        // Everything is re-read on resume because state can change while the screen is hidden, for
        // example when overlay permission is granted in system settings. Preferences are synced
        // before any floating request is applied, and the cache label is refreshed last.
        super.onResume();
        syncSwitchesFromPrefs();
        syncNotificationSwitch();
        syncFloatingState();
        applyPendingFloatingRequest();
        refreshCacheSize();
    }
    
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Status-bar and navigation icons are dark only when the theme is not dark, and
        // statusBarView receives the status bar space.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(!isDarkTheme())
            .statusBarView(binding.statusBarView)
            .navigationBarColor(R.color.bg_page_default)
            .navigationBarDarkIcon(!isDarkTheme())
            .init();

        setupClickListeners();
        setupSwitchListeners();
        setupFloatingSwitch();
        setupNotificationSwitch();
        
        // 处理从 Intent 传来的 extras
        handleIntentExtras(getIntent());
        
        // The cache size loads asynchronously; any later call bumps cacheRequestId, so only the
        // newest answer is shown.
        refreshCacheSize();
    }
    
    /**
     * Mirrors the switch listener's on path, but it also ticks the switch itself, since no tap has
     * set it.
     */
    private void applyPendingFloatingRequest() {
        if (!floatingEnableRequested) return;
        
        floatingEnableRequested = false;
        
        if (!FloatingServiceHelper.hasOverlayPermission(activityContext)) {
            // 没有权限，显示引导
            pendingFloatingEnable = true;
            setFloatingSwitchChecked(false);
            showFloatingTransGuide();
            return;
        }
        
        // 有权限，直接开启悬浮球
        pendingFloatingEnable = false;
        KeyboardPreferences.getInstance(activityContext).setFloatingTranslateEnabled(true);
        FloatingServiceHelper.startOverlayService(activityContext);
        setFloatingSwitchChecked(true);
    }
    
    private void setupClickListeners() {
        binding.back.setOnClickListener(v -> finish());
        
        binding.btnSelectLanguage.setOnClickListener(v -> {
            showLanguageDialog();
        });
        
        // The user info page opens only through the lambda handed to LoginGate.runIfLoggedIn.
        binding.btnUserInfo.setOnClickListener(v -> {
            LoginGate.runIfLoggedIn(activityContext, () -> {
                Intent intent = new Intent(activityContext, UserActivity.class);
                startActivity(intent);
            });
        });
        
        binding.btnAppearance.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, AppearanceActivity.class);
            startActivity(intent);
        });
        
        binding.btnPermissions.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, PermissionsActivity.class);
            startActivity(intent);
        });
        
        binding.btnFeedback.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, FeedbackActivity.class);
            startActivity(intent);
        });
        
        binding.btnShare.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, ShareAppActivity.class);
            startActivity(intent);
        });
        
        binding.btnAbout.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, AppAboutActivity.class);
            startActivity(intent);
        });

        binding.btnAppStore.setOnClickListener(v -> openAppStore());
        
        binding.btnLogout.setOnClickListener(v -> {
            logout3();
        });
        
        binding.btnRestore.setOnClickListener(v -> {
            showRestoreDialog();
        });

        binding.btnClearCache.setOnClickListener(v -> {
            showClearCacheDialog();
        });
    }
    
    
    /**
     * 显示恢复默认设置确认弹窗
     */
    private void showRestoreDialog() {

        // Reuses the delete-confirm layout with the reset texts. The dialog is dismissed before
        // resetAllSettings, so it is already closing when the switches are re-synced.
        CustomDialog dialog = CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
            @Override
            public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                if (binding == null) return;
                binding.tvTitle.setText(getString(R.string.setting_reset_warning_title));
                binding.tvSubTitle.setText(getString(R.string.setting_reset_warning_des));
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.btnPositive.setText(getString(R.string.ocr_new_crop_done_title));

                // 确认按钮
                binding.btnPositive.setOnClickListener(view -> {
                    dialog.dismiss();
                    resetAllSettings();
                });

                // 取消按钮
                binding.btnNegative.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }
        });
        dialog.setMaskColor(Color.parseColor("#99000000"));

    }

    /**
     * Order matters. Keyboard preferences are reset first, so getCurrentSkinId returns the
     * restored skin for both SkinManager and the SkinChangedEvent, and the sync calls come last so
     * the switches show the new stored values. Clipboard and push are set back to enabled
     * separately, since they are not written through KeyboardPreferences here.
     */
    private void resetAllSettings() {
        KeyboardPreferences prefs = KeyboardPreferences.getInstance(activityContext);
        prefs.resetAllKeyboardSettingsToDefault();

        ClipboardUtils.setEnabled(activityContext, true);
        PushHelper.setPushEnabled(activityContext, true, (success, enabled) -> runOnUiThread(() -> setNotificationSwitchChecked(enabled)));

        SkinManager.getInstance(activityContext).setCurrentSkin(prefs.getCurrentSkinId());

        FontCache.clearStorageCache();

        // Clearing the pending flag before syncFloatingState stops that sync from turning the
        // overlay straight back on when permission exists.
        pendingFloatingEnable = false;
        FloatingServiceHelper.stopOverlayService(activityContext);

        // Language indexes are reloaded from the freshly reset preferences, the current language
        // switches to its saved main layout, and KeyboardSettingSync is asked to schedule an
        // update.
        KeyboardConfig.getInstance().restoreLanguageIndexesFromPreferences(activityContext);
        KeyboardConfig.getInstance().switchCurrentLanguageToSavedMainLayout();
        KeyboardSettingSync.getInstance(activityContext).scheduleUpdate();

        syncSwitchesFromPrefs();
        syncNotificationSwitch();
        syncFloatingState();
        AppEventBus.getInstance().post(new SkinChangedEvent(prefs.getCurrentSkinId()));
        ToastUtils.showSuccess(activityContext, getString(R.string.setting_reset_title_success));
    }

    private void refreshCacheSize() {
        // Example: a call from setupViews takes id 1 and a call from onResume takes id 2; if the
        // result for id 1 arrives last, it fails the check and is ignored. Results are also
        // ignored once the activity is finishing or destroyed, so the views are not touched.
        final int requestId = ++cacheRequestId;
        CacheUtils.getCacheSizeAsync(activityContext, bytes -> {
            if (requestId != cacheRequestId || isFinishing() || isDestroyed()) return;
            String formatted = CacheUtils.formatSizeShort(bytes);
            // An empty formatted size hides the label instead of leaving blank space.
            if (TextUtils.isEmpty(formatted)) {
                binding.cacheSize.setText("");
                binding.cacheSize.setVisibility(View.GONE);
                return;
            }
            binding.cacheSize.setText(formatted);
            binding.cacheSize.setVisibility(View.VISIBLE);
        });
    }
    
    /**
     * 显示清理缓存确认弹窗
     */
    private void showClearCacheDialog() {

        // Same confirm layout as the reset dialog, with cache texts; the positive button closes
        // the dialog and then starts clearCache.
        CustomDialog dialog = CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
            @Override
            public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                if (binding == null) return;
                binding.tvTitle.setText(getString(R.string.setting_cacche_clear_warning));
                binding.tvSubTitle.setText(getString(R.string.delete_alert_warning_chache));
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.btnPositive.setText(getString(R.string.setting_clear_cache));

                // 删除按钮
                binding.btnPositive.setOnClickListener(view -> {
                    dialog.dismiss();
                    clearCache();
                });

                // 取消按钮
                binding.btnNegative.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }
        });
        dialog.setMaskColor(Color.parseColor("#99000000"));
    }


    /**
     * A loading overlay covers the asynchronous clear. The callback reports the bytes freed, which
     * appear in the success toast, and then the label is reloaded through refreshCacheSize.
     */
    private void clearCache() {
        LoadingDialog.showLoading();
        CacheUtils.clearCacheAsync(activityContext, bytes -> {
            LoadingDialog.dismissLoading();
            String formatted = getString(R.string.setting_cache_clear_success) + " (" + CacheUtils.formatBytes(bytes) + ")";
            ToastUtils.showSuccess(activityContext, formatted);
            refreshCacheSize();
        });
    }

    /**
     * The server logout comes first. Only on success is the local session cleared, a logged-out
     * LoginStateEvent posted and the screen closed; on failure or error the loading overlay is
     * simply removed and the local session stays.
     */
    private void logout3() {
        LoadingDialog.showLoading();
        Api.create().logout().enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                UserSessionManager.getInstance().logout();
                postEvent(new LoginStateEvent(false));
                finish();
            }

            @Override
            public void onFail(String message) {
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismissLoading();
            }
        });
    }
    
    private void showLanguageDialog() {
        
        // Bottom sheet with four language buttons. The saved language is read once when the sheet
        // is bound, and each button compares its code against that value.
        BottomDialog.build(new OnBindingView<BottomDialog, DialogSelectAppLanguageBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View view, DialogSelectAppLanguageBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                
                String currentLang = LocaleHelper.getSavedLanguage(AppSettingsActivity.this);
                
                updateLanguageButtons(binding, currentLang);
                
                binding.dismiss.setOnClickListener(v -> dialog.dismiss());
                
                binding.btnUyghur.setOnClickListener(v -> {
                    // Choosing the language already saved only closes the sheet. Otherwise the
                    // sheet closes, and the locale change and header language are applied after a
                    // delay through finishWithDelay.
                    if ("ug".equals(currentLang)) {
                        dialog.dismiss();
                        return;
                    }
                    dialog.dismiss();
                    finishWithDelay(() -> {
                        LocaleHelper.setUyghur(AppSettingsActivity.this);
                        // The static header language is set together with the saved locale, so the
                        // two hold the same code.
                        HeaderConfig.HEADER_LANGUAGE = "ug";
                    });
                });
                
                binding.btnChineseSimplified.setOnClickListener(v -> {
                    if ("zh".equals(currentLang)) {
                        dialog.dismiss();
                        return;
                    }
                    dialog.dismiss();
                    finishWithDelay(() -> {
                        LocaleHelper.setChinese(AppSettingsActivity.this);
                        HeaderConfig.HEADER_LANGUAGE = "zh";
                    });
                });

                binding.btnKazakh.setOnClickListener(v -> {
                    if ("kz".equals(currentLang)) {
                        dialog.dismiss();
                        return;
                    }
                    dialog.dismiss();
                    finishWithDelay(() -> {
                        LocaleHelper.setKazakh(AppSettingsActivity.this);
                        HeaderConfig.HEADER_LANGUAGE = "kz";
                    });
                });

                binding.btnKyrgyz.setOnClickListener(v -> {
                    if ("kg".equals(currentLang)) {
                        dialog.dismiss();
                        return;
                    }
                    dialog.dismiss();
                    finishWithDelay(() -> {
                        LocaleHelper.setKyrgyz(AppSettingsActivity.this);
                        HeaderConfig.HEADER_LANGUAGE = "kg";
                    });
                });
            }
        }).setAllowInterceptTouch(false)
          .setRadius(DimenUtils.getDimen(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32))
          .setMaskColor(Color.parseColor("#99000000"))
          .setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg))
          .show();
    }
    
    /**
     * All four buttons are first painted unselected, then the one matching currentLang gets the
     * gradient; a code that matches no case leaves every button unselected.
     */
    private void updateLanguageButtons(DialogSelectAppLanguageBinding binding, String currentLang) {
        int selectedTextColor = ColorUtils.getColor(this, R.color.action_btn_text_color);
        int unselectedTextColor = ColorUtils.getColor(this, R.color.home_menu_item_text);
        int selectedBgStart = ColorUtils.getColor(this, R.color.action_btn_gradient_start);
        int selectedBgEnd = ColorUtils.getColor(this, R.color.action_btn_gradient_end);
        int unselectedBg = ColorUtils.getColor(this, R.color.select_language_btn_normal);
        
        styleLanguageButton(binding.btnUyghur, unselectedTextColor, unselectedBg);
        styleLanguageButton(binding.btnChineseSimplified, unselectedTextColor, unselectedBg);
        styleLanguageButton(binding.btnKazakh, unselectedTextColor, unselectedBg);
        styleLanguageButton(binding.btnKyrgyz, unselectedTextColor, unselectedBg);
        
        switch (currentLang) {
            case "ug":
                styleSelectedLanguageButton(binding.btnUyghur, selectedTextColor, selectedBgStart, selectedBgEnd);
                break;
            case "zh":
                styleSelectedLanguageButton(binding.btnChineseSimplified, selectedTextColor, selectedBgStart, selectedBgEnd);
                break;
            case "kz":
                styleSelectedLanguageButton(binding.btnKazakh, selectedTextColor, selectedBgStart, selectedBgEnd);
                break;
            case "kg":
                styleSelectedLanguageButton(binding.btnKyrgyz, selectedTextColor, selectedBgStart, selectedBgEnd);
                break;
        }
    }
    
    /**
     * Unselected buttons get a solid background, while selected ones get a two-color gradient; the
     * into calls apply the built values to the view.
     */
    private void styleLanguageButton(com.hjq.shape.view.ShapeTextView button, int textColor, int bgColor) {
        button.getTextColorBuilder().setTextColor(textColor).intoTextColor();
        button.getShapeDrawableBuilder().setSolidColor(bgColor).intoBackground();
    }
    
    private void styleSelectedLanguageButton(com.hjq.shape.view.ShapeTextView button, int textColor, int bgStart, int bgEnd) {
        button.getTextColorBuilder().setTextColor(textColor).intoTextColor();
        button.getShapeDrawableBuilder().setSolidGradientColors(bgStart, bgEnd).intoBackground();
    }
    
    /**
     * The action runs 250 ms later on the main thread through the root view, after the sheet was
     * dismissed. A null action is skipped, but finish and the TabResetEvent with an empty string
     * always follow.
     */
    private void finishWithDelay(Runnable action) {
        binding.getRoot().postDelayed(() -> {
            if (action != null) {
                action.run();
            }
            finish();
            AppEventBus.getInstance().post(new TabResetEvent(""));
        }, 250);
    }

    /**
     * Tries a market scheme Intent first and returns if some app handles it. If none does, the
     * ActivityNotFoundException falls through to the store web page; if nothing can open that
     * either, the tap does nothing. Both Intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    private void openAppStore() {
        final String packageName = getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(marketIntent);
            return;
        } catch (ActivityNotFoundException ignored) {
        }

        // 没有应用市场时改用网页打开
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
