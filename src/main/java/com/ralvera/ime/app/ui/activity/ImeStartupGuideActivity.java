/*
 * Walks the user through turning on this app's keyboard in two steps. The first step enables it in
 * the system input settings, and the second chooses it as the current input method. Guide text is
 * localized in a language picked from the tabs. updateSetupStep reads the enabled input method
 * list and the default input method, sets setupStep to 1, 2 or 0, and then restyles the buttons
 * and the animation. It runs at start, when the settings screen returns with request code 1, and
 * when the system broadcasts an input method change. At step 0, or when close is tapped, the
 * activity finishes with the selected language and country as result extras.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.FullPrivacyPolicyDialog;
import com.ralvera.ime.databinding.ActivityImeStartupGuideBinding;

import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;

import java.util.List;
import java.util.Locale;

public class ImeStartupGuideActivity extends BaseActivity<ActivityImeStartupGuideBinding> {

    /**
     * Registered in setupViews and unregistered in onDestroy, so it hears input method changes
     * only while this activity exists.
     */
    private BroadcastReceiver inputMethodReceiver;
    /**
     * Setup progress: 1 means the keyboard is not enabled, 2 means enabled but not the default,
     * and 0 means it is the default input method, which makes the guide finish.
     */
    private int setupStep;
    /**
     * Language code used for every guide text and returned in the result; it starts from the saved
     * locale and changes when a tab is selected.
     */
    private String selectedLanguage;
    private String selectedCountry;
    /**
     * Assigned in updateSetupStep, which setupViews calls before the step 2 button's listener is
     * installed, so the picker call below has a manager to use.
     */
    private InputMethodManager inputMethodManager;

    public ImeStartupGuideActivity() {
        // Stays at step 1 until updateSetupStep has checked the system state.
        setupStep = 1;
    }
    
    @Override
    protected ActivityImeStartupGuideBinding createBinding() {
        return ActivityImeStartupGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the input method settings screen opened by the step 1 button,
        // so coming back from it re-checks whether the keyboard is now enabled.
        if (requestCode == 1) {
            updateSetupStep();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if setupViews did not reach the registration.
        if (inputMethodReceiver != null) {
            unregisterReceiver(inputMethodReceiver);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Setup immersive status bar
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .navigationBarDarkIcon(false)
                .transparentNavigationBar()
                .init();

        // Initialize selected language/country from user's saved locale preference
        Locale savedLocale = LocaleHelper.getSavedLocale(activityContext);
        // These two values are what the result carries if the user never selects a tab.
        selectedLanguage = savedLocale.getLanguage();
        selectedCountry = savedLocale.getCountry();

        // Close button
        binding.closeBtn.setOnClickListener(v -> finishWithResult());

        // Setup the tabs, and set default tab to the saved language
        int defaultIndex = 0;
        // Maps the saved language to its tab: ug to 3, kz to 1, zh to 2, and anything else to 0.
        // This mirrors setLocaleForTab, where tab 0 is kg.
        switch(LocaleHelper.getSavedLanguage(activityContext)) {
            case "ug":
                defaultIndex = 3;
                break;
            case "kz":
                defaultIndex = 1;
                break;
            case "zh":
                defaultIndex = 2;
                break;
        }
        // The tab listener is added later, so this selection does not run setLocaleForTab or
        // updateTexts, and selectedLanguage keeps the saved locale. For the same reason the bold
        // style is applied by hand below.
        binding.tabLayout.getTabAt(defaultIndex).select();

        // 初始化时将选中的标签设为粗体
        {
            TabLayout.Tab selectedTab = binding.tabLayout.getTabAt(defaultIndex);
            if (selectedTab != null) {
                setTabBold(selectedTab, true);
            }
        }

        // 根据导航栏高度调整 navigationBarView，post 确保布局完成后读取高度
        binding.navigationBarView.post(() -> {
            ViewGroup.LayoutParams lp = binding.navigationBarView.getLayoutParams();
            lp.height = ImmersionBar.getNavigationBarHeight(activityContext);
            binding.navigationBarView.setLayoutParams(lp);
        });

        // Handle tab selection and refresh texts
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab leaves the locale as it is and only redraws the
                // texts.
                updateTexts();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab, true);
                final int index = tab.getPosition();
                // The locale must change before updateTexts, because localizedString reads
                // selectedLanguage.
                setLocaleForTab(index);
                updateTexts();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab, false);
            }
        });

        // Sets setupStep and inputMethodManager before anything uses them; if the keyboard is
        // already the default, this finishes the activity at once.
        updateSetupStep();
        updateTexts();
        showPrivacyDialog();

        // Step 1 button
        binding.step1Btn.setOnClickListener(v -> {
            // Request code 1 is the one onActivityResult waits for to refresh the step.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 1);
        });
        // Step 2 button
        binding.step2Btn.setOnClickListener(v -> {
            // The picker returns no result; the user's choice arrives through inputMethodReceiver
            // instead.
            inputMethodManager.showInputMethodPicker();
        });

        // BroadcastReceiver to listen for input method changes
        inputMethodReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction())) {
                    String defaultIme = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    // DEFAULT_INPUT_METHOD holds a component string, so a substring match on the
                    // package name counts any of this app's input methods as the default.
                    boolean isDefault = defaultIme != null && defaultIme.contains(getPackageName());
                    handleInputMethodChange(isDefault);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        registerReceiver(inputMethodReceiver, filter);

        // Disable back press
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing
            }
        });
    }

    private void updateTexts() {
        // Guard for calls that arrive when no binding is set.
        if (binding == null) return;

        binding.selectLanguage.setText(localizedString(R.string.add_keyboard_other_lang));
        binding.step1Btn.setText(localizedString(R.string.add_keyboard_title_first));
        binding.step2Btn.setText(localizedString(R.string.choose_keyboard_title_first));

        // Step 0 leaves the title unchanged, since the activity is already closing.
        if (setupStep == 1) {
            binding.title.setText(localizedString(R.string.add_keyboard_title));
        } else if (setupStep == 2) {
            binding.title.setText(localizedString(R.string.choose_keyboard_title));
        }
    }

    private void updateSetupStep() {
        // Recomputed from scratch on each call. It starts at 1, rises to 2 if an enabled input
        // method belongs to this package, and drops to 0 if this package is also the default, so 0
        // wins over 2.
        setupStep = 1;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methods = inputMethodManager.getEnabledInputMethodList();
        String myPackageName = getPackageName();

        for (InputMethodInfo method : methods) {
            if (method.getPackageName().equals(myPackageName)) {
                setupStep = 2;
            }
        }

        String defaultIme = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultIme != null && defaultIme.contains(getPackageName())) {
            setupStep = 0;
        }

        // Texts are set first, so the title matches the new step before the buttons are restyled.
        updateTexts();

        // The current step's button gets the blue gradient, white text and is enabled, while the
        // other button is dimmed to translucent white and disabled.
        if (setupStep == 1) {
            binding.guideImage.setAnimation(R.raw.keyboard_guide_startup_step1);

            binding.step1Btn.getShapeDrawableBuilder()
                    .setSolidGradientColors(Color.parseColor("#16B0FF"), Color.parseColor("#3F84FF"))
                    .intoBackground();
            binding.step1Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#ffffff"))
                    .intoTextColor();
            binding.step1Btn.setEnabled(true);

            binding.step2Btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#1aFFFFFF"))
                    .intoBackground();
            binding.step2Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#66FFFFFF"))
                    .intoTextColor();
            binding.step2Btn.setEnabled(false);
        }

        if (setupStep == 2) {
            binding.guideImage.setAnimation(R.raw.keyboard_guide_startup_step2);

            binding.step2Btn.getShapeDrawableBuilder()
                    .setSolidGradientColors(Color.parseColor("#16B0FF"), Color.parseColor("#3F84FF"))
                    .intoBackground();
            binding.step2Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#ffffff"))
                    .intoTextColor();
            binding.step2Btn.setEnabled(true);

            binding.step1Btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#1aFFFFFF"))
                    .intoBackground();
            binding.step1Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#66FFFFFF"))
                    .intoTextColor();
            binding.step1Btn.setEnabled(false);
        }

        // Fully set up: both buttons are dimmed and disabled, then the activity closes with the
        // chosen locale.
        if (setupStep == 0) {
            binding.step1Btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#1aFFFFFF"))
                    .intoBackground();
            binding.step1Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#66FFFFFF"))
                    .intoTextColor();
            binding.step1Btn.setEnabled(false);

            binding.step2Btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#1aFFFFFF"))
                    .intoBackground();
            binding.step2Btn.getTextColorBuilder()
                    .setTextColor(Color.parseColor("#66FFFFFF"))
                    .intoTextColor();
            binding.step2Btn.setEnabled(false);

            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // Both extras hold the tab choice if one was made, otherwise the saved locale read in
        // setupViews.
        resultIntent.putExtra("com.ralvera.ime.extra.SELECTED_LANGUAGE", selectedLanguage);
        resultIntent.putExtra("com.ralvera.ime.extra.SELECTED_COUNTRY", selectedCountry);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 为指定语言获取本地化字符串
     */
    private String localizedString(int resId) {
        // Falls back to ug when no language has been set.
        String lang = selectedLanguage != null ? selectedLanguage : "ug";
        return LocaleHelper.getLocalizedString(activityContext, resId, lang);
    }

    private void handleInputMethodChange(boolean isDefault) {
        // Runs the view updates on the UI thread; updateSetupStep re-reads both system settings,
        // so the shown step follows the current system state.
        runOnUiThread(() -> {
            if (isDefault) {
                setupStep = 0;
            }
            updateSetupStep();
        });
    }

    /**
     * 通过 SpannableString 设置标签加粗
     */
    private void setTabBold(TabLayout.Tab tab, boolean bold) {
        if (tab == null || tab.getText() == null) return;
        // Rebuilding from the plain string drops any earlier span, so passing false removes the
        // bold, while passing true spans the whole text.
        SpannableString spannable = new SpannableString(tab.getText().toString());
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tab.setText(spannable);
    }

    /**
     * 未同意隐私政策时，延迟显示隐私政策弹窗
     */
    private void showPrivacyDialog() {
        // Nothing is scheduled once the policy has been accepted.
        if (PrivacyGuard.isPrivacyAgreed(activityContext)) return;
        binding.getRoot().postDelayed(() -> {
            // Checked again after the one-second delay, because the user may have agreed in the
            // meantime or the activity may be closing. Showing the dialog after the state is saved
            // would throw, and the tag lookup prevents a second copy of the dialog.
            if (!PrivacyGuard.isPrivacyAgreed(activityContext)
                    && !isFinishing() && !isDestroyed()
                    && !getSupportFragmentManager().isStateSaved()
                    && getSupportFragmentManager().findFragmentByTag("privacy_policy_full") == null) {
                FullPrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(), "privacy_policy_full");
            }
        }, 1000);
    }

    private void setLocaleForTab(int index) {
        // Tab order: 0 is kg/KG, 1 is kz/KZ and 2 is zh/CN; tab 3 and any other index fall through
        // to ug/CN.
        switch (index) {
            case 0:
                this.selectedLanguage = "kg";
                this.selectedCountry = "KG";
                break;
            case 1:
                this.selectedLanguage = "kz";
                this.selectedCountry = "KZ";
                break;
            case 2:
                this.selectedLanguage = "zh";
                this.selectedCountry = "CN";
                break;
            default:
                this.selectedLanguage = "ug";
                this.selectedCountry = "CN";
                break;
        }
    }
}
