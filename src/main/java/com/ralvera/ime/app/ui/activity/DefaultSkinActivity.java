/*
 * Shows the built-in skin with id "1" and a single button that applies it. setupViews styles the
 * system bars, wires the back and use buttons, then draws the button. Each press goes through
 * SkinManager. On success, updateButton re-reads the stored skin id from KeyboardPreferences and
 * switches the button between its applied and unapplied looks.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityDefaultSkinBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import compat.ColorUtils;
import app.dialog.SkinManager;

public class DefaultSkinActivity extends BaseActivity<ActivityDefaultSkinBinding> {
    @Override
    protected ActivityDefaultSkinBinding createBinding() {
        return ActivityDefaultSkinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());
        // Pressing use while the skin is already applied does nothing. After a failed switch the
        // button keeps its current look.
        binding.btnUse.setOnClickListener(v -> {
            if (!isSkinApplied()) {
                boolean success = SkinManager.getInstance(activityContext).setCurrentSkin("1");
                if (success) {
                    updateButton();
                }
            }
        });
        // Draws the initial state, so opening the screen while skin "1" is active shows the
        // applied label at once.
        updateButton();
    }

    /**
     * True only when the stored current skin id equals "1". A null id gives false because the
     * literal is the receiver of equals.
     */
    private boolean isSkinApplied() {
        return "1".equals(KeyboardPreferences.getInstance(activityContext).getCurrentSkinId());
    }

    private void updateButton() {
        // The applied state gets flat common button colours. Otherwise a start-to-end gradient
        // background marks the button as an action.
        if (isSkinApplied()) {
            binding.btnUse.setText(R.string.detail_bottom_is_install);
            binding.btnUse.getTextColorBuilder()
                    .setTextColor(ColorUtils.getColor(activityContext, R.color.common_btn_text_color))
                    .intoTextColor();
            binding.btnUse.getShapeDrawableBuilder()
                    .setSolidColor(ColorUtils.getColor(activityContext, R.color.common_btn_bg_color))
                    .intoBackground();
        } else {
            binding.btnUse.setText(R.string.detail_bottom_use);
            binding.btnUse.getTextColorBuilder()
                    .setTextColor(ColorUtils.getColor(activityContext, R.color.action_btn_text_color))
                    .intoTextColor();
            binding.btnUse.getShapeDrawableBuilder()
                    .setSolidGradientColors(ColorUtils.getColor(activityContext, R.color.action_btn_gradient_start),
                            ColorUtils.getColor(activityContext, R.color.action_btn_gradient_end))
                    .intoBackground();
        }
    }
}
