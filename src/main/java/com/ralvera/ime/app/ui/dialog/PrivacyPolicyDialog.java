/*
 * Compact privacy consent dialog, sized to its content. It stores agree or disagree through
 * PrivacyGuard, reports the choice to an optional ChoiceListener and then dismisses. It opens in
 * the language saved by LocaleHelper: exactly "zh" selects tab 0, and anything else, null
 * included, selects tab 1 with "ug". Switching tabs changes languageCode and rebuilds the texts
 * through bindContent. Outside touch and back cancel the dialog without storing a choice or
 * calling the listener.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogPrivacyPolicyBinding;
import com.ralvera.ime.util.ClickableTextUtils;
import com.ralvera.ime.util.DeepLinkHandler;

import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import compat.ColorUtils;

public class PrivacyPolicyDialog extends DialogFragment {
    public interface ChoiceListener {
        void onAgree();
        void onDisagree();
    }

    private DialogPrivacyPolicyBinding binding;
    /**
     * Kept only in memory, so it must be set again after recreation; without it the choice is
     * still stored.
     */
    private ChoiceListener listener;
    /**
     * Null only before initViews runs; localized reads null as "ug".
     */
    private String languageCode;

    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelling by back press or outside touch skips finishWithChoice.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPrivacyPolicyBinding.inflate(inflater, container, false);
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
            // WRAP_CONTENT lets the window take the layout's size, with a transparent background
            // behind it.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The tab index is chosen from the saved language before the listener is attached, so the
        // initial select fires no callback and the content is bound once directly.
        languageCode = "zh".equals(LocaleHelper.getSavedLanguage(requireContext())) ? "zh" : "ug";
        binding.disagree.setOnClickListener(v -> finishWithChoice(false));
        binding.agree.setOnClickListener(v -> finishWithChoice(true));
        int selectedIndex = "zh".equals(languageCode) ? 0 : 1;
        TabLayout.Tab selectedTab = binding.tabLayout.getTabAt(selectedIndex);
        if (selectedTab != null) {
            selectedTab.select();
        }
        TabLayout.Tab defaultTab = binding.tabLayout.getTabAt(selectedIndex);
        if (defaultTab != null) {
            setTabBold(defaultTab, true);
        }
        setLanguageByTab(selectedIndex);
        bindContent();
        // onTabSelected passes the tab's position to selectLanguage before rebinding.
        // onTabReselected only rebinds with the current language.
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

    private void refresh() {
        bindContent();
    }

    private void selectLanguage(int index) {
        setLanguageByTab(index);
    }

    /**
     * applyLocale resets the text appearance first, then the texts are set. The body gets two
     * links through ClickableTextUtils, and the all-data description is built with its own spans.
     */
    private void bindContent() {
        if (binding == null) return;
        applyLocale();
        binding.privacyTitle.setText(localized(R.string.privacy_protocol_title));
        String content = localized(R.string.privacy_mode_content);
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
        binding.privacyAllDesc.setText(buildAllDescription());
        binding.agree.setText(localized(R.string.privacy_agree));
        binding.disagree.setText(localized(R.string.privacy_reject));
    }

    /**
     * The configuration context with region "CN" serves only to resolve the fontMedium style for
     * the five text views; no text sizes are set in this dialog.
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
        applyTextAppearance(binding.privacyAllDesc, context);
        applyTextAppearance(binding.agree, context);
        applyTextAppearance(binding.disagree, context);
    }

    private void applyTextAppearance(TextView view, Context context) {
        if (view == null) return;
        view.setTextAppearance(context, R.style.fontMedium);
    }

    /**
     * Joins the two strings with a space and styles only the first part. With all "AB" and des
     * "xyz" the text is "AB xyz", and characters 0 to 2 get the settings item color at 1.1 times
     * the size.
     */
    private CharSequence buildAllDescription() {
        String all = localized(R.string.keyboard_privacy_all);
        String des = localized(R.string.keyboard_privacy_des);
        String full = all + " " + des;
        SpannableStringBuilder builder = new SpannableStringBuilder(full);
        int allLength = all.length();
        int color = ColorUtils.getColor(requireContext(), R.color.settings_item_color);
        builder.setSpan(new ForegroundColorSpan(color), 0, allLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.1f), 0, allLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * A null languageCode falls back to "ug", the same as any non-zero tab.
     */
    private String localized(int resId) {
        String lang = languageCode == null ? "ug" : languageCode;
        return LocaleHelper.getLocalizedString(requireContext(), resId, lang);
    }

    /**
     * Index 0 maps to "zh" and every other index to "ug", matching the tab order used in
     * initViews.
     */
    private void setLanguageByTab(int index) {
        if (index == 0) {
            languageCode = "zh";
        } else {
            languageCode = "ug";
        }
    }

    /**
     * Leaves the tab untouched when it or its text is null. Passing false rewrites the title
     * without a bold span.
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
     * Stores the choice first, then notifies the listener, then dismisses, so the choice is
     * already stored when the listener runs.
     */
    private void finishWithChoice(boolean agreed) {
        PrivacyGuard.setPrivacyAgreed(requireContext(), agreed);
        if (listener != null) {
            if (agreed) {
                listener.onAgree();
            } else {
                listener.onDisagree();
            }
        }
        dismissAllowingStateLoss();
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }
}
