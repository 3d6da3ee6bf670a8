/*
 * Shows the keyboard's privacy policy text with a tab bar that switches its language, and records
 * whether the user agrees. The default tab is 0 when the saved language is "zh" and 1 otherwise.
 * Selecting a tab, or calling applyLanguage, fills each present text view through LocaleHelper,
 * either by language code or by the saved Locale. Agree and disagree both store the choice via
 * PrivacyGuard and then notify the PanelCloseListener. refresh re-runs the default-tab selection
 * so the texts follow a changed saved language.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;

import java.util.Locale;

import callback.PanelCloseListener;

import ui.Refreshable;

public class PrivacyPolicyPanel extends FrameLayout implements View.OnClickListener, Refreshable {
    private final Context context;

    private TabLayout tabLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView descView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private PanelCloseListener callback;

    public PrivacyPolicyPanel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void closePanel() {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * The choice is passed to PrivacyGuard before the close listener runs; both buttons end by
     * closing the panel, and only the stored value differs.
     */
    private void recordAgreement(boolean accepted) {
        PrivacyGuard.setPrivacyAgreed(context, accepted);
        closePanel();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_privacy_policy, this, true);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        titleView = findViewById(R.id.privacyTitle);
        contentView = findViewById(R.id.privacyContent);
        descView = findViewById(R.id.privacyDesc);
        disagreeButton = findViewById(R.id.disagree);
        agreeButton = findViewById(R.id.agree);

        // Each view lookup is null-checked, so a layout without one of these ids just leaves that
        // control out.
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(v -> recordAgreement(false));
        }
        if (agreeButton != null) {
            agreeButton.setOnClickListener(v -> recordAgreement(true));
        }

        if (tabLayout != null) {
            // Two of the listener's callbacks re-apply the language for tab.getPosition(); the third does
            // nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselection also re-applies the texts, which matters when refresh selects
                    // the tab that is already current.
                    applyLanguage(tab.getPosition());
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    applyLanguage(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }

        selectDefaultTab();
    }

    private boolean isChineseLocale() {
        return "zh".equals(LocaleHelper.getSavedLanguage(context));
    }

    private void selectDefaultTab() {
        // A saved language of "zh" opens tab 0; any other value, including null, opens tab 1.
        int defaultTab = isChineseLocale() ? 0 : 1;
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(defaultTab);
            if (tab != null) {
                // Selecting fires the listener's onTabSelected, or onTabReselected if the tab is
                // already current, and either one applies the language.
                tab.select();
            }
        }

        // The language is also applied directly, so the texts are set even when the tab layout or
        // the tab at that index is missing; with both present the texts are set twice.
        applyLanguage(defaultTab);
    }

    /**
     * Looks up each string for an explicit language code; this path serves the fixed "zh" and "ug"
     * choices.
     */
    private void applyLanguageTexts(String language) {
        if (titleView != null) {
            titleView.setText(LocaleHelper.getLocalizedString(context, R.string.privacy_protocol_title, language));
        }
        if (contentView != null) {
            contentView.setText(LocaleHelper.getLocalizedString(context, R.string.keyboard_privacy_content, language));
        }
        if (descView != null) {
            descView.setText(LocaleHelper.getLocalizedString(context, R.string.keyboard_privacy_des, language));
        }
        if (agreeButton != null) {
            agreeButton.setText(LocaleHelper.getLocalizedString(context, R.string.privacy_agree, language));
        }
        if (disagreeButton != null) {
            disagreeButton.setText(LocaleHelper.getLocalizedString(context, R.string.privacy_reject, language));
        }
    }

    /**
     * Fills the same set of views as applyLanguageTexts, but resolves each string for a Locale
     * object; this path serves the saved locale of non-Chinese users.
     */
    private void applyLocaleTexts(Locale locale) {
        if (titleView != null) {
            titleView.setText(LocaleHelper.getStringForLocale(context, R.string.privacy_protocol_title, locale));
        }
        if (contentView != null) {
            contentView.setText(LocaleHelper.getStringForLocale(context, R.string.keyboard_privacy_content, locale));
        }
        if (descView != null) {
            descView.setText(LocaleHelper.getStringForLocale(context, R.string.keyboard_privacy_des, locale));
        }
        if (agreeButton != null) {
            agreeButton.setText(LocaleHelper.getStringForLocale(context, R.string.privacy_agree, locale));
        }
        if (disagreeButton != null) {
            disagreeButton.setText(LocaleHelper.getStringForLocale(context, R.string.privacy_reject, locale));
        }
    }

    // Tab 0 shows Chinese; the other tab shows Uyghur for Chinese users, otherwise the saved locale
    private void applyLanguage(int tabPosition) {
        if (tabPosition == 0) {
            applyLanguageTexts("zh");
            return;
        }

        // Example: with saved language "zh", tab 1 shows the "ug" texts; with a saved locale of
        // another language, tab 1 shows that locale's texts.
        if (isChineseLocale()) {
            applyLanguageTexts("ug");
        } else {
            applyLocaleTexts(LocaleHelper.getSavedLocale(context));
        }
    }

    @Override
    public void refresh() {
        selectDefaultTab();
    }

    @Override
    public void onClick(View v) {
    }

    public void setCallback(PanelCloseListener callback) {
        this.callback = callback;
    }

}
