/*
 * Settings screen that lists privacy and permission entries. Each button opens another screen: the
 * privacy withdrawal screen, the permission details screen, or a WebActivity given a fixed page
 * address in its "url" extra. The withdrawal entry first checks PrivacyGuard, and the back button
 * closes the screen.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityPermissionSettingsBinding;
import com.ralvera.ime.util.ToastUtils;

import app.helper.PrivacyGuard;

public class PermissionsActivity extends BaseActivity<ActivityPermissionSettingsBinding> {
    @Override
    protected ActivityPermissionSettingsBinding createBinding() {
        return ActivityPermissionSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Makes the status bar transparent, uses dark icons only on a light theme, and uses
        // statusBarView as the status bar spacer.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_page_default).navigationBarDarkIcon(!isDarkTheme()).init();

        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.back.setOnClickListener(v -> finish());

        binding.btnCancelPolicy.setOnClickListener(v -> {
            // When privacy has not been agreed there is nothing to withdraw, so a success message
            // is shown and the withdrawal screen is not opened.
            if (!PrivacyGuard.isPrivacyAgreed(activityContext)) {
                ToastUtils.showSuccess(activityContext, getString(R.string.setting_privacy_cancel_success));
                return;
            }
            startActivity(new Intent(activityContext, PrivacyPolicyCancelActivity.class));
        });

        binding.btnPhonePermission.setOnClickListener(v -> {
            // Opens the permission details screen unconditionally, with no extras.
            startActivity(new Intent(activityContext, PermissionsInfoActivity.class));
        });

        binding.btnPrivacyPolicy.setOnClickListener(v -> {
            // Any exception from building or starting the intent is caught and dropped, so the tap
            // then has no visible effect.
            try {
                Intent intent = new Intent(activityContext, WebActivity.class);
                intent.putExtra("url", "https://security.example/secrecy/imeapp6.shtml");
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });

        binding.btnUseAgreement.setOnClickListener(v -> {
            // Same pattern as the privacy policy entry: WebActivity with a different fixed page in
            // the "url" extra, with failures dropped.
            try {
                Intent intent = new Intent(activityContext, WebActivity.class);
                intent.putExtra("url", "https://security.example/use/imeapp.shtml");
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });

        binding.btnPermissionDesc.setOnClickListener(v -> {
            // Same WebActivity pattern, opening the permission description page.
            try {
                Intent intent = new Intent(activityContext, WebActivity.class);
                intent.putExtra("url", "https://security.example/use/imeapp3intro.shtml");
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });

        binding.btnThirdPartySDK.setOnClickListener(v -> {
            // Same WebActivity pattern, opening the third-party SDK page; exceptions are swallowed
            // as in the entries above.
            try {
                Intent intent = new Intent(activityContext, WebActivity.class);
                intent.putExtra("url", "https://security.example/use/imeapp3sdk.shtml");
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });
    }
}
