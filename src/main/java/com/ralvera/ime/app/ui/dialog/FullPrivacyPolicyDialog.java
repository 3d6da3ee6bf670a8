/*
 * Blocking full-screen privacy consent dialog that stores the agree or disagree choice through
 * PrivacyGuard and then dismisses. Outside touch, cancel and the back key are all blocked, so only
 * the two buttons close it. Tabs pick the text language: position 0 gives "zh" and any other
 * position gives "ug". Every switch rebuilds the texts, text appearance and text sizes through
 * bindContent. It always opens on tab 0 with "zh".
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogFullPrivacyPolicyBinding;
import com.ralvera.ime.util.ClickableTextUtils;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.lib_common.R.dimen;

import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;
import app.media.DimenUtils;
import app.settings2.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import compat.ColorUtils;

public class FullPrivacyPolicyDialog extends DialogFragment {
    private DialogFullPrivacyPolicyBinding binding;
    /**
     * Current text language, "zh" or "ug"; it is null only before initViews runs, and localized
     * treats null as "ug".
     */
    private String languageCode;

    public static FullPrivacyPolicyDialog newInstance() {
        return new FullPrivacyPolicyDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returns true for the back key on both key down and key up, consuming it so back cannot
        // dismiss the dialog.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFullPrivacyPolicyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Set after super.onStart has shown the dialog, so the window fills the screen over a
            // transparent background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once when the view is created, so a theme change while the dialog is shown does not
        // update the value handed to statusBarDarkFont.
        boolean darkMode = ThemeManager.getInstance(requireContext()).isDarkMode();
        // Dark status bar font in light mode and light font in dark mode.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(!darkMode)
                .statusBarView(binding.statusBarView)
                .init();
        initViews();
    }

    private void initViews() {
        // Tab 0 and "zh" are set up before the listener is registered, so this first selection
        // fires no callback, and bindContent is called once directly.
        languageCode = "zh";
        binding.disagree.setOnClickListener(v -> finishWithChoice(false));
        binding.agree.setOnClickListener(v -> finishWithChoice(true));
        TabLayout.Tab selectedTab = binding.tabLayout.getTabAt(0);
        if (selectedTab != null) {
            selectedTab.select();
        }
        TabLayout.Tab defaultTab = binding.tabLayout.getTabAt(0);
        if (defaultTab != null) {
            setTabBold(defaultTab, true);
        }
        setLanguageByTab(0);
        bindContent();
        // onTabSelected passes the tab's position to selectLanguage, so 0 gives "zh" and anything
        // else gives "ug". onTabReselected only rebinds.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refresh();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab, true);
                selectLanguage(tab.getPosition());
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab, false);
            }
        });
    }

    /**
     * Rebinds every text with the current languageCode.
     */
    private void refresh() {
        bindContent();
    }

    /**
     * Order matters here. applyLocale resets the text appearance before applyTextSizes runs,
     * because setTextAppearance takes any text size the style defines and would overwrite sizes
     * set earlier. The two link phrases are passed with their links to ClickableTextUtils in the
     * active tab color, and a tap dispatches the link through DeepLinkHandler.
     */
    private void bindContent() {
        if (binding == null) return;
        applyLocale();
        applyTextSizes();
        binding.privacyTitle.setText(localized(R.string.privacy_protocol_title));
        String content = localized(R.string.privacy_install_content);
        List<ClickableTextUtils.Highlight> highlights = new ArrayList<>();
        highlights.add(new ClickableTextUtils.Highlight(localized(R.string.privacy_link_use), "https://security.vendor.example/use/imeapp.shtml"));
        highlights.add(new ClickableTextUtils.Highlight(localized(R.string.privacy_link_privacy), "https://security.vendor.example/secrecy/imeapp6.shtml"));
        ClickableTextUtils.setClickableText(
                binding.privacyContent,
                content,
                highlights,
                ColorUtils.getColor(requireContext(), R.color.main_tab_active_color),
                false,
                link -> DeepLinkHandler.dispatchLink(requireContext(), link)
        );
        binding.privacyAllTitle.setText(localized(R.string.privacy_install_all_title));
        binding.privacyAllDesc.setText(localized(R.string.privacy_choose_all_des));
        binding.privacyLiteTitle.setText(localized(R.string.privacy_choose_lite_title));
        binding.privacyLiteDesc.setText(localized(R.string.privacy_choose_lite_des));
        binding.agree.setText(localized(R.string.privacy_agree));
        binding.disagree.setText(localized(R.string.privacy_reject));
    }

    /**
     * Builds a configuration context for languageCode with region "CN" and uses it only to resolve
     * the fontMedium style for each text view; the strings themselves come from localized. With a
     * null languageCode the fragment's own context is used.
     */
    private void applyLocale() {
        Context appContext = requireContext();
        Context context = appContext;
        if (languageCode != null) {
            Locale locale = new Locale(languageCode, "CN");
            Configuration config = new Configuration(appContext.getResources().getConfiguration());
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            context = appContext.createConfigurationContext(config);
        }
        applyTextAppearance(binding.privacyTitle, context);
        applyTextAppearance(binding.privacyContent, context);
        applyTextAppearance(binding.privacyAllTitle, context);
        applyTextAppearance(binding.privacyAllDesc, context);
        applyTextAppearance(binding.privacyLiteTitle, context);
        applyTextAppearance(binding.privacyLiteDesc, context);
        applyTextAppearance(binding.agree, context);
        applyTextAppearance(binding.disagree, context);
    }

    private void applyTextAppearance(TextView view, Context context) {
        if (view == null) return;
        view.setTextAppearance(context, R.style.fontMedium);
    }

    private void applyTextSizes() {
        // Example: "zh" gives a 16 dp title, a 14 dp body, 16 dp option texts and 18 dp buttons,
        // and any other code makes each one 2 dp smaller. Each dimension resource is read with the
        // matching number passed as its fallback.
        if ("zh".equals(languageCode)) {
            setTextSizeDp(binding.privacyTitle, dimen.dp_16, 16);
            setTextSizeDp(binding.privacyContent, dimen.dp_14, 14);
            setTextSizeDp(binding.privacyAllTitle, dimen.dp_16, 16);
            setTextSizeDp(binding.privacyAllDesc, dimen.dp_16, 16);
            setTextSizeDp(binding.privacyLiteTitle, dimen.dp_16, 16);
            setTextSizeDp(binding.privacyLiteDesc, dimen.dp_16, 16);
            setTextSizeDp(binding.agree, dimen.dp_18, 18);
            setTextSizeDp(binding.disagree, dimen.dp_18, 18);
        } else {
            setTextSizeDp(binding.privacyTitle, dimen.dp_14, 14);
            setTextSizeDp(binding.privacyContent, dimen.dp_12, 12);
            setTextSizeDp(binding.privacyAllTitle, dimen.dp_14, 14);
            setTextSizeDp(binding.privacyAllDesc, dimen.dp_14, 14);
            setTextSizeDp(binding.privacyLiteTitle, dimen.dp_14, 14);
            setTextSizeDp(binding.privacyLiteDesc, dimen.dp_14, 14);
            setTextSizeDp(binding.agree, dimen.dp_16, 16);
            setTextSizeDp(binding.disagree, dimen.dp_16, 16);
        }
    }

    /**
     * Resolves the string for an explicit language through LocaleHelper instead of the fragment's
     * current configuration.
     */
    private String localized(int resId) {
        String lang = languageCode == null ? "ug" : languageCode;
        return LocaleHelper.getLocalizedString(requireContext(), resId, lang);
    }

    private void setTextSizeDp(TextView view, int dimenRes, float fallbackDp) {
        if (view == null) return;
        float size = DimenUtils.getDimenValue(requireContext(), dimenRes, fallbackDp);
        // The value from DimenUtils is applied as dp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void selectLanguage(int index) {
        setLanguageByTab(index);
    }

    /**
     * Any index other than 0, including -1 from a tab that is not in a layout, selects "ug".
     */
    private void setLanguageByTab(int index) {
        if (index == 0) {
            languageCode = "zh";
        } else {
            languageCode = "ug";
        }
    }

    /**
     * Rebuilds the title from its plain text, which drops earlier spans; with bold set it adds one
     * bold span over the full length. A null tab or null text leaves the title unchanged.
     */
    private void setTabBold(TabLayout.Tab tab, boolean bold) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        SpannableString title = new SpannableString(tab.getText().toString());
        if (bold) {
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tab.setText(title);
    }

    /**
     * Stores the choice, false included, before dismissing; dismissAllowingStateLoss also works
     * after the state has been saved.
     */
    private void finishWithChoice(boolean agreed) {
        PrivacyGuard.setPrivacyAgreed(requireContext(), agreed);
        dismissAllowingStateLoss();
    }
}
