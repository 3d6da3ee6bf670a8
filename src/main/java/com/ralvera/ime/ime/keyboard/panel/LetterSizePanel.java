/*
 * Shows a letter-size settings panel in which a slider picks a keyboard text size level and a
 * preview view renders sample keys at that size. Moving the slider converts the level's dp size to
 * pixels, redraws the preview and saves the level through KeyboardPreferences. refresh re-reads
 * the saved level, the night-mode colours and the one-hand scale. The back control forwards to the
 * registered LetterSizeCallback's onClose.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.view.LetterSizePreviewView;
import com.ralvera.lib_common.view.DurationSliderView;

import callback.LetterSizeCallback;

import compat.ColorUtils;

import ui.Refreshable;

import logging.Logger;

public class LetterSizePanel extends FrameLayout implements View.OnClickListener, Refreshable {
    DurationSliderView slider;
    LetterSizeCallback callback;
    LetterSizePreviewView previewView;
    Context context;

    /**
     * Both colour arrays are indexed by KeyboardGlobalConfig.isNightMode(), so that call must
     * return 0 or 1; index 0 pairs dark text with a white key, and index 1 pairs translucent white
     * text with a translucent white key.
     */
    private int[] keyTextColors = {Color.parseColor("#131519"), Color.parseColor("#66FFFFFF")};
    private int[] keyBackgroundColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#0DFFFFFF")};

    public LetterSizePanel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void notifyClosed() {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Converts density-independent pixels using the display density, e.g. 16dp on a density of 2.0
     * yields 32px.
     */
    private float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value,
                context.getResources().getDisplayMetrics());
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_letter_size, this, true);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOnClickListener(this);
        // The views must be looked up before refreshStyle runs, because it dereferences
        // previewView and slider.
        previewView = (LetterSizePreviewView) findViewById(R.id.previewView);
        slider = (DurationSliderView) findViewById(R.id.slider);
        refreshStyle();
        // Slider positions are zero-based, text size levels start at 1
        slider.setOnPositionChangeListener(position -> {

            Logger.d("position = " + position);
            // Position 2 becomes level 3, whose dp size is fetched, converted to pixels and
            // applied before the redraw.
            previewView.setTextSize(dpToPx(KeyboardPreferences.getInstance(context).getKeyboardTextSize(position+1)));

            previewView.invalidate();
            KeyboardPreferences.getInstance(context).setKeyboardTextSizeLevel(position+1);
        });

        findViewById(R.id.letterSizeBack).setOnClickListener(v -> {
            notifyClosed();
        });

    }

    private void refreshStyle() {
        previewView.setTextSize(dpToPx(KeyboardPreferences.getInstance(context).getKeyboardTextSize()));
        previewView.updateTypeface();
        // Saved levels start at 1, so a saved level 3 places the slider at position 2.
        slider.setPosition(KeyboardPreferences.getInstance(context).getKeyboardTextSizeLevel()-1);
        previewView.setKeyTextColor(keyTextColors[KeyboardGlobalConfig.isNightMode()]);
        previewView.setKeyBackgroundColor(keyBackgroundColors[KeyboardGlobalConfig.isNightMode()]);
        previewView.setKeyBackgroundDrawable(ColorUtils.getDrawable(context, R.mipmap.k_letter_preview_key_bg));
        // Keys shrink to 80% only in one-hand mode while the screen is portrait; any other case
        // restores full scale.
        if (KeyboardConfig.getInstance().IS_ONE_HAND_MODE != 0 &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            previewView.setKeyScale(0.80f);
        } else {
            previewView.setKeyScale(1.0f);
        }
    }

    @Override
    public void refresh() {
        refreshStyle();
    }

    /**
     * setOnClickListener in initView makes the panel clickable, so taps on its empty area stop
     * here instead of reaching views behind it.
     */
    @Override
    public void onClick(View v) {
    }

    public void setLetterSizePanelCallback(LetterSizeCallback callback) {
        this.callback = callback;
    }

}
