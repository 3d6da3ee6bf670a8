/*
 * Lets the user withdraw consent to the privacy policy. Setup styles the system bars, wires the
 * back and cancel buttons, and turns the policy name inside both the Chinese and the English body
 * text into a tappable link handed to DeepLinkHandler. Withdrawal only goes ahead once the
 * confirmation radio is checked; otherwise a warning toast appears and the confirmation row
 * shakes. When it is checked, PrivacyGuard records consent as false, a success toast shows and the
 * screen closes.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityPrivacyPolicyCancelBinding;
import com.ralvera.ime.util.ClickableTextUtils;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.ime.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import compat.ColorUtils;
import app.helper.PrivacyGuard;

public class PrivacyPolicyCancelActivity extends BaseActivity<ActivityPrivacyPolicyCancelBinding> {
    @Override
    protected ActivityPrivacyPolicyCancelBinding createBinding() {
        return ActivityPrivacyPolicyCancelBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Immersive status bar and navigation bar setup
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        bindListeners();
        setupPolicyLinks();
    }

    /**
     * Each body text is read back from its inflated view, and one highlight pairs the policy
     * phrase with the policy address; both languages use the same accent colour, and taps go to
     * DeepLinkHandler with this activity as context.
     */
    private void setupPolicyLinks() {
        String cn = binding.privacyContentCn.getText().toString();
        List<ClickableTextUtils.Highlight> highlights = new ArrayList<>();
        highlights.add(new ClickableTextUtils.Highlight("《隐私协议》", "https://docs.example/secrecy/imeapp6.shtml"));
        ClickableTextUtils.setClickableText(
                binding.privacyContentCn,
                cn,
                highlights,
                ColorUtils.getColor(this, R.color.main_tab_active_color),
                false,
                link -> DeepLinkHandler.dispatchLink(this, link)
        );

        String en = binding.privacyContent.getText().toString();
        List<ClickableTextUtils.Highlight> highlightsEn = new ArrayList<>();
        // The English phrase comes from a string resource, so the highlight follows whatever that
        // resource holds rather than a literal.
        highlightsEn.add(new ClickableTextUtils.Highlight(getString(R.string.privacy_link_privacy), "https://docs.example/secrecy/imeapp6.shtml"));
        ClickableTextUtils.setClickableText(
                binding.privacyContent,
                en,
                highlightsEn,
                ColorUtils.getColor(this, R.color.main_tab_active_color),
                false,
                link -> DeepLinkHandler.dispatchLink(this, link)
        );
    }

    private void bindListeners() {
        binding.back.setOnClickListener(v -> finish());

        binding.btnCancelPolicy.setOnClickListener(v -> cancelPolicy());
    }

    private void cancelPolicy() {
        // The radio button is the only gate: unchecked, nothing about consent is changed and the
        // user stays on the screen.
        boolean choose = binding.radioPolicy.isChecked();
        if (!choose) {
            ToastUtils.showDefault(this, getString(R.string.setting_privacy_cancel_choose_warning));
            shakeCheckLayout();
            return;
        }

        // Consent is written as false before finish() so the change is already recorded when the
        // screen closes.
        PrivacyGuard.applyPrivacyConsent(this, false);
        ToastUtils.showSuccess(this, getString(R.string.setting_privacy_cancel_success));
        finish();
    }

    // Shakes the confirmation row horizontally to draw attention to it
    private void shakeCheckLayout() {
        LinearLayout target = binding.policyCheckLayout;
        // Returns without animating when the binding exposes no row.
        if (target == null) {
            return;
        }

        // Amplitude is 8dp in pixels, e.g. 16px at density 2.0; the keyframes swing to +16, -16,
        // then +9.6, -9.6 and back to 0, so the row ends where it started.
        float distance = getResources().getDisplayMetrics().density * 8f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX",
                0f, distance, -distance, distance * 0.6f, -distance * 0.6f, 0f);
        animator.setDuration(420L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
