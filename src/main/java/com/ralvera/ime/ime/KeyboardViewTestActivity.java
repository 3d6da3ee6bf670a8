/*
 * Debug screen for the keyboard view. It reads the current skin from SkinManager, logs its
 * version, size and the counts of layouts, toolbar keys and resources, and shows one image from
 * the first layout. Its buttons write one-hand mode and height scale straight into the shared
 * KeyboardConfig singleton and toggle the margin views of the included keyboard layout. The height
 * buttons then make the keyboard view recompute its height before the container is laid out and
 * redrawn.
 */
package com.ralvera.ime.ime;

import android.os.Bundle;
import android.view.View;

import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityKeyboardviewTestBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;

import logging.Logger;
import app.dialog.DrawableLoader;
import app.dialog.Skin;
import app.dialog.SkinManager;

public class KeyboardViewTestActivity extends BaseActivity<ActivityKeyboardviewTestBinding>{

    @Override
    protected ActivityKeyboardviewTestBinding createBinding() {
        return ActivityKeyboardviewTestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Skin currentSkin = SkinManager.getInstance(activityContext).getCurrentSkin();
        Logger.log((int) currentSkin.getVersion()+"-"+currentSkin.getHeight()+"-"+currentSkin.getWidth());

        Logger.log(currentSkin.getLayouts().size()+"--");
        Logger.log(currentSkin.getToolbar().getKeys().size()+"--");
        Logger.log(currentSkin.getResources().size()+"--");

        // getBounds() is indexed by the night-mode int from KeyboardGlobalConfig, which is 0
        // unless setNightMode stored another value. The skin therefore needs at least one layout
        // whose bounds array covers that index, and the chosen int is handed to DrawableLoader.
        int label = currentSkin.getLayouts().get(0).getBounds()[KeyboardGlobalConfig.isNightMode()];
        binding.resTest.setImageDrawable(DrawableLoader.getDrawable(activityContext, label));

        // Showing only the end margin pushes the keyboard toward the start edge; the right-hand
        // button mirrors this and the reset button hides both margins.
        binding.leftHand.setOnClickListener(v->{
            binding.includeKeyboardLayout.endMarginView.setVisibility(View.VISIBLE);
            binding.includeKeyboardLayout.startMarginView.setVisibility(View.GONE);
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE =1;
        });
        binding.rightHand.setOnClickListener(v->{
            binding.includeKeyboardLayout.startMarginView.setVisibility(View.VISIBLE);
            binding.includeKeyboardLayout.endMarginView.setVisibility(View.GONE);
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE =2;
        });
        binding.resetHand.setOnClickListener(v->{
            binding.includeKeyboardLayout.startMarginView.setVisibility(View.GONE);
            binding.includeKeyboardLayout.endMarginView.setVisibility(View.GONE);
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE =0;
        });

        // updateKeyboardHeight must run before requestLayout so the new 1.5 scale is used in the
        // next measure pass; invalidate then redraws.
        binding.changeHeight.setOnClickListener(v->{
            KeyboardConfig.getInstance().KEYBOARD_HEIGHT_SCALE =1.5f;
            binding.includeKeyboardLayout.myKeyboardView.updateKeyboardHeight();
            binding.includeKeyboardLayout.keyboardContainer.requestLayout();
            binding.includeKeyboardLayout.keyboardContainer.invalidate();
        });
        binding.resetHeight.setOnClickListener(v->{
            // Reset takes the scale from the Y offset in KeyScaleSettings rather than a fixed
            // value.
            KeyboardConfig.getInstance().KEYBOARD_HEIGHT_SCALE = KeyScaleSettings.getInstance().getOffsetY();
            binding.includeKeyboardLayout.myKeyboardView.updateKeyboardHeight();
            binding.includeKeyboardLayout.keyboardContainer.requestLayout();
            binding.includeKeyboardLayout.keyboardContainer.invalidate();
        });
    }
}
