/*
 * Previews the keyboard skin over an edit field and switches the preview between day and night
 * looks. A tab sets KeyboardGlobalConfig.skinPreviewNightMode. It then hides and re-shows the soft
 * keyboard and re-tints the screen using colours taken from a context forced to day or night
 * uiMode. That means the preview can differ from the system theme. isInSkinPreviewMode is true
 * only while the activity is resumed. At start-up, if this app's input method is not both enabled
 * and the default, a guide dialog is shown and the keyboard is raised again when the guide
 * finishes.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.ImeStartupGuideDialog;
import com.ralvera.ime.databinding.ActivitySkinPreviewBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;

import compat.ColorUtils;

public class SkinPreviewActivity extends BaseActivity<ActivitySkinPreviewBinding> {

    // 为白天和夜间模式分别创建 Context，用于独立解析颜色
    private Context dayContext;
    /**
     * Both contexts are created in setupViews and read only by reapplyThemeColors, which runs
     * later when a tab is selected.
     */
    private Context nightContext;

    // 检查输入法是否已启用且为默认输入法
    private boolean isImeEnabledAndDefault() {
        // Unlike hideKeyboard and showKeyboard, this method does not check the manager for null.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 检查输入法是否已启用
        boolean isEnabled = false;
        // The app counts as enabled if any enabled input method belongs to this app's package.
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(getPackageName())) {
                isEnabled = true;
                break;
            }
        }
        
        // 检查是否为默认输入法
        String defaultInputMethod = android.provider.Settings.Secure.getString(
            getContentResolver(), 
            android.provider.Settings.Secure.DEFAULT_INPUT_METHOD
        );
        // The secure setting holds the default method's component id, so this is a substring check
        // of the package name against that string. A null value, meaning no default is set, counts
        // as not default.
        boolean isDefault = defaultInputMethod != null && defaultInputMethod.contains(getPackageName());
        
        return isEnabled && isDefault;
    }

    // 创建白天和夜间模式的 Context，用于独立获取颜色
    private void createThemeContexts() {
        // Works on a copy so the activity's own configuration is left unchanged.
        Configuration config = new Configuration(getResources().getConfiguration());

        // 创建白天模式的 Context
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
        dayContext = createConfigurationContext(config);

        // 创建夜间模式的 Context
        config = new Configuration(getResources().getConfiguration());
        // A fresh copy is needed because the first one was already set to day. The mask clears
        // only the night bits, so the other uiMode bits are kept.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        nightContext = createConfigurationContext(config);
    }

    // 设置白天/夜间模式切换 TabLayout
    private void setupModeTabs() {
        // 选中当前模式对应的标签
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(isDarkTheme() ? 1 : 0));
        // The listener is added after selectTab, so the first tab selection does not fire it, and
        // the screen keeps the colours set in setupViews until the user switches.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    // A static flag, so the value is shared with any other code that reads
                    // KeyboardGlobalConfig.
                    KeyboardGlobalConfig.skinPreviewNightMode = true;
                } else {
                    KeyboardGlobalConfig.skinPreviewNightMode = false;
                }
                // The colours change right away, while the keyboard comes back 200 ms later
                // through hideKeyboardThenShow.
                hideKeyboardThenShow();
                reapplyThemeColors();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 隐藏输入法再显示
     */
    private void hideKeyboardThenShow() {
        hideKeyboard();
        // A Handler made with no arguments posts to the looper of the calling thread, here the
        // main thread.
        new Handler().postDelayed(() -> {
            showKeyboard();
        }, 200);
    }

    // 重新应用根据主题确定的颜色（当模式切换时）
    private void reapplyThemeColors() {
        // All colours and drawables below come from this context, so they follow the chosen
        // preview mode and not the system theme.
        Context ctx = KeyboardGlobalConfig.skinPreviewNightMode ? nightContext : dayContext;

        // Dark status bar text and icons are used only for the day preview.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!(KeyboardGlobalConfig.skinPreviewNightMode))
                .statusBarView(binding.statusBarView)
                .navigationBarColorInt(ColorUtils.getColor(ctx, R.color.bg_page_default))
                .keyboardEnable(true)
                .navigationBarDarkIcon(!(KeyboardGlobalConfig.skinPreviewNightMode))
                .init();

        // 更新根视图背景
        binding.getRoot().setBackgroundColor(ColorUtils.getColor(ctx, R.color.bg_page_default));

        // 更新编辑框颜色
        binding.editText.setTextColor(ColorUtils.getColor(ctx, R.color.preview_bar_text_color));
        binding.editText.setHintTextColor(ColorUtils.getColor(ctx, R.color.preview_bar_hint_color));

        // 更新底部卡片背景
        binding.inputCard.setCardBackgroundColor(ColorUtils.getColor(ctx, R.color.skin_preview_bottom_edit_bg));
        binding.commentBtn.setCardBackgroundColor(ColorUtils.getColor(ctx, R.color.skin_preview_bottom_edit_bg));


        // 更新返回和分享按钮图标颜色
        binding.back.setImageDrawable(ColorUtils.getDrawable(ctx, R.mipmap.ic_page_back_right));
        binding.share.setImageDrawable(ColorUtils.getDrawable(ctx, R.mipmap.ic_share));
        // The colour filter tints the drawables set on the two lines above.
        binding.back.setColorFilter(ColorUtils.getColor(ctx, R.color.settings_item_color));
        binding.share.setColorFilter(ColorUtils.getColor(ctx, R.color.settings_item_color));

        // 更新提示图标
        binding.hintImage.setImageDrawable(ColorUtils.getDrawable(ctx, R.mipmap.ic_input_edit));
        binding.chatImage.setImageDrawable(ColorUtils.getDrawable(ctx, R.mipmap.ic_chat));

        // 更新 TabLayout 样式
        binding.tabLayout.setBackground(ColorUtils.getDrawable(ctx, R.drawable.skin_preview_tab_bg));
        binding.tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(ctx, R.color.skin_preview_tab_indicator_bg));
        binding.tabLayout.setTabTextColors(ColorUtils.getColor(ctx, R.color.skin_tab_layout_tab_text), ColorUtils.getColor(ctx, R.color.skin_tab_layout_tab_text_selected));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the edit field's window token.
            imm.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
        }
    }

    @Override
    protected ActivitySkinPreviewBinding createBinding() {
        return ActivitySkinPreviewBinding.inflate(getLayoutInflater());
    }

    public void showKeyboard() {
        // The field takes focus first, because showSoftInput is asked to show input for this view.
        binding.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.editText, 0);
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared whenever the activity leaves the foreground.
        super.onPause();
        // 设置为不在主题预览
        KeyboardGlobalConfig.isInSkinPreviewMode = false;
    }

    @Override
    protected void onResume() {
        // The flag is set again each time the activity returns, so it is true only while the
        // preview is resumed.
        super.onResume();
        // 设置为在主题预览
        KeyboardGlobalConfig.isInSkinPreviewMode = true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The first colours come from the activity's own theme, through resource IDs, not from
        // dayContext or nightContext.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .keyboardEnable(true)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        // 设置点击事件
        binding.back.setOnClickListener(v -> finish());
        binding.share.setOnClickListener(v -> {
            // Share closes the preview with RESULT_OK, while back closes it with no result set.
            setResult(RESULT_OK);
            finish();
        });
        // Starts out matching the current theme, the same mode that setupModeTabs selects.
        KeyboardGlobalConfig.skinPreviewNightMode = isDarkTheme();
        setupModeTabs();

        // 延迟后弹出键盘
        new Handler().postDelayed(() -> {
            // Runs after 300 ms and then waits another 200 ms, so the keyboard appears about 500
            // ms after setup.
            hideKeyboardThenShow();
        }, 300);

        // 创建白天和夜间模式的 Context
        createThemeContexts();

        // 检查输入法是否已启用且为默认输入法
        if (!isImeEnabledAndDefault()) {
            // 显示引导对话框
            ImeStartupGuideDialog dialog = ImeStartupGuideDialog.newInstance();
            // When the guide ends, the keyboard is shown again after 300 ms; any exception while
            // posting is ignored.
            dialog.setListener(() -> {
                // 引导完成后重新弹出键盘
                try {
                    binding.editText.postDelayed(() -> {
                        showKeyboard();
                    }, 300);
                } catch (Exception ignored) {
                }
            });
            // The dialog is shown under this fragment tag.
            dialog.show(getSupportFragmentManager(), "ime_startup_guide");
        }
    }
}
