/*
 * Full-screen onboarding panel that steps through four guide images, one per tap anywhere on the
 * panel. The current step is read from KeyboardPreferences and saved back on each advance, so a
 * guide left halfway resumes on the same image. A tap on the last image marks the guide as shown
 * and asks the PanelCloseListener to close.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.PanelKeyboardGuideBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import callback.PanelCloseListener;

import ui.Refreshable;

public class GuidePanel extends FrameLayout implements Refreshable {
    private static final int[] guideImages = new int[]{R.mipmap.k_guide_img_1, R.mipmap.k_guide_img_2, R.mipmap.k_guide_img_3, R.mipmap.k_guide_img_4};
    Context context;
    PanelKeyboardGuideBinding binding;
    private int imageIndex;
    private PanelCloseListener callback;

    public GuidePanel(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.panel_keyboard_guide, this, true);
        this.setLayoutParams(new LayoutParams(-1, -1));
        this.binding = PanelKeyboardGuideBinding.bind(this);
        this.imageIndex = KeyboardPreferences.getInstance(this.context).getKeyboardGuideImageIndex();
        this.showCurrentImage();
        this.setOnClickListener(v -> this.showNextImage());
    }

    private void showNextImage() {
        // With four images the index runs from 0 to 3; a tap at 3 finishes the guide instead of
        // advancing.
        if (this.imageIndex < guideImages.length - 1) {
            ++this.imageIndex;
            KeyboardPreferences.getInstance(this.context).setKeyboardGuideImageIndex(this.imageIndex);
            this.showCurrentImage();
        } else {
            KeyboardPreferences.getInstance(this.context).setKeyboardGuideShowed();
            if (this.callback != null) {
                this.callback.onClose();
            }
        }

    }

    private void showCurrentImage() {
        // Clamps a stored index outside 0..3, so an out-of-range preference value cannot index
        // past the array.
        if (this.imageIndex < 0) {
            this.imageIndex = 0;
        }

        if (this.imageIndex >= guideImages.length) {
            this.imageIndex = guideImages.length - 1;
        }

        this.binding.guideImage.setImageResource(guideImages[this.imageIndex]);
    }

    @Override
    public void refresh() {
        // Re-reads the stored step instead of trusting the field, then shows the matching image.
        this.imageIndex = KeyboardPreferences.getInstance(this.context).getKeyboardGuideImageIndex();
        this.showCurrentImage();
    }

    public void setCallback(PanelCloseListener callback) {
        this.callback = callback;
    }
}
