/*
 * Shows a slider for the keyboard height level with reset and save buttons, and reports each
 * choice to a HeightChangeListener. The panel itself writes no preference.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.lib_common.view.DurationSliderView;

import ui.Refreshable;

/**
 * The slider and reset report a level with isSave false; only Save passes true. heightLevel
 * is loaded from the stored level at setup and refresh, so Save before any change reports that level.
 */
public class KeyboardHeightAdjustPanel extends RelativeLayout implements Refreshable {
    private Context context;
    DurationSliderView durationSlider;
    private HeightChangeListener callback;
    /**
     * The level currently on the slider. The initial 2 is replaced by the stored level in
     * initViews.
     */
    private int heightLevel = 2;

    public KeyboardHeightAdjustPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_height_adjust, this, true);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
        // An empty listener that makes the panel take clicks itself, so taps on blank space do not
        // reach views behind it.
        setOnClickListener((View v) -> {

        });
        durationSlider = findViewById(R.id.durationSlider);
        heightLevel = KeyboardPreferences.getInstance(context).getKeyboardHeightLevel();
        durationSlider.setPositionSilently(heightLevel);
        // Copies each final slider position into heightLevel and reports it as unsaved.
        durationSlider.setOnPositionFinalChangeListener(position -> {
            heightLevel = position;
            if (callback != null)
                callback.onHeightChanged(heightLevel, false);
        });
        findViewById(R.id.reset).setOnClickListener((View v) -> {
            // Reset loads the default level rather than the stored one, moves the slider to it and
            // reports it as unsaved. Nothing is written to preferences here.
            heightLevel = KeyboardPreferences.getInstance(context).getDefaultKeyboardHeightLevel();
            durationSlider.setPositionSilently(heightLevel);
            if (callback != null)
                callback.onHeightChanged(heightLevel, false);
        });
        findViewById(R.id.save).setOnClickListener((View v) -> {
            // Save reports whatever heightLevel holds, whether it came from the slider, from reset
            // or from the stored value.
            if (callback != null)
                callback.onHeightChanged(heightLevel, true);
        });
    }

    @Override
    public void refresh() {
        // This re-reads the stored level into heightLevel and the slider.
        heightLevel = KeyboardPreferences.getInstance(context).getKeyboardHeightLevel();
        // Skips the slider if the layout did not provide one.
        if (durationSlider != null)
            durationSlider.setPositionSilently(heightLevel);
    }

    public void setKeyboardHeightAdjustPanelCallback(HeightChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the chosen level. isSave separates a confirmed level from an in-progress one.
     */
    public interface HeightChangeListener {
        void onHeightChanged(int heightLevel, boolean isSave);
    }
}
