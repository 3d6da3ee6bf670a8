/*
 * An overlay with a vertical slider for the keyboard height scale, stored as "keyboardHeightScale"
 * with default 4. onShow loads the stored value into the slider and colors the panel from the
 * current skin. Moving the slider only updates val, with no live preview. Confirm saves val,
 * copies it into Environment.keyboardHeightScale, then hides the overlay, clears the inner input
 * connection and forces a configuration change so the keyboard is rebuilt at the new height.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.seekbar.VerticalSeekBar;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;

import com.ralvera.ime.R;

public class KeyboardHeightSettingPanel extends SkbBaseOverlay implements View.OnClickListener {

    private VerticalSeekBar seekbar;
    private TextView confirmBtn;
    private TextView resetBtn;
    private TextView title;

    /**
     * The pending slider value; nothing is saved until confirm is pressed.
     */
    private int val;

    public KeyboardHeightSettingPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keyboard_height_setting_window_content, this);
        confirmBtn = (TextView) contentPanel.findViewById(R.id.confirmBtn);
        resetBtn = (TextView) contentPanel.findViewById(R.id.resetBtn);
        title = (TextView) contentPanel.findViewById(R.id.title);
        seekbar = (VerticalSeekBar) contentPanel.findViewById(R.id.seekbar);
        confirmBtn.setOnClickListener(this);
        seekbar.setOnValueChangeListener(new VerticalSeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(VerticalSeekBar seekBar, int value) {
                val = value;
            }
        });
        resetBtn.setOnClickListener(this);
    }

    @Override
    public boolean onShow() {
        boolean result = super.onShow();
        val = AppConfig.getInt("keyboardHeightScale", 4);
        // The slider is loaded before the result check, so it shows the stored value even when the
        // base onShow returns false.
        seekbar.setValue(val);
        if (!result) {
            return result;
        }
        Skin skin = mService.currentSkin();
        if (skin != null) {
            setBackground(skin.getGlobalLayoutBg(false));
            seekbar.setColor(skin.global.sliderColor[Environment.nightMode]);
            seekbar.setThumbColor(skin.global.sliderThumbColor[Environment.nightMode]);
            seekbar.setThumb(skin.getBitmap(skin.global.sliderThumbResId[Environment.nightMode]));
            title.setTextColor(skin.global.textColor[Environment.nightMode]);
            resetBtn.setTextColor(skin.global.textColor[Environment.nightMode]);
            GradientDrawable bg = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.blue_bg_round);
            bg.setColor(skin.global.confirmButtonColor[Environment.nightMode]);
            confirmBtn.setBackground(bg);
            confirmBtn.setTextColor(skin.global.confirmButtonTextColor[Environment.nightMode]);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (confirmBtn == v) {
            AppConfig.saveInt("keyboardHeightScale", val);
            // The value is both saved and set directly on Environment, so the forced configuration
            // change can use it without reading the config again.
            Environment.getInstance().keyboardHeightScale = val;
            // The calls run in this order: hide the overlay, clear the inner input connection,
            // then force the configuration change that applies the new height.
            mService.hideOverlay().setInnerInputConnection(null).forceConfigurationChanged();
        } else if (v == resetBtn) {
            // Reset only moves val and the slider back to the default of 4; the user must still
            // press confirm to save it.
            val = 4;
            seekbar.setValue(4);
        }
    }

}
