/*
 * An overlay with a slider that sets a font scale for either keyboard keys or candidates, chosen
 * by the static settingType before the panel is shown. onShow loads the stored value (default 3
 * for keys, 4 for candidates), previews it by scaling the title text, and colors the panel from
 * the current skin. Moving the slider updates val and the preview. The confirm button saves val
 * under the matching key, has Environment reload its font scales, hides the overlay and, for key
 * font size only, redraws the keyboard.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.seekbar.SeekBar;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class KeyboardFontSizeSettingPanel extends SkbBaseOverlay implements View.OnClickListener {

    public static final int SETTING_KEYBOARD_FONT_SIZE = 1;
    public static final int SETTING_CANDIDATES_FONT_SIZE = 2;
    /**
     * Static and shared by all instances. Callers must set it before the panel is shown, because
     * onShow and onClick both branch on it, and it keeps its value until it is set again.
     */
    public static int settingType = SETTING_KEYBOARD_FONT_SIZE;

    private SeekBar seekbar;
    private TextView confirmBtn;
    private MyTextView title;
    /**
     * The pending slider value. It is written to AppConfig only when confirm is pressed, so
     * closing the panel any other way discards it.
     */
    private int val;
    private float defaultTitleFontSize;

    public KeyboardFontSizeSettingPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.keyboard_font_size_setting_window_content, this);
        title = (MyTextView) contentPanel.findViewById(R.id.title);
        confirmBtn = (TextView) contentPanel.findViewById(R.id.confirmBtn);
        seekbar = (SeekBar) contentPanel.findViewById(R.id.seekbar);

        confirmBtn.setOnClickListener(this);
        // The stored defaults, 3 and 4, both lie inside this slider range.
        seekbar.setRange(1, 5);
        seekbar.setOnValueChangeListener(new SeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(SeekBar seekBar, int value) {
                val = value;
                title.setTextSize(defaultTitleFontSize * Environment.getInstance().fontScaleBySeekValue(val));
            }
        });
        // The title size is captured once, in sp, before any scaling. Each preview multiplies this
        // base value, so repeated slider moves never compound the scale.
        defaultTitleFontSize = Util.px2sp(mContext, title.getTextSize());
    }

    @Override
    public boolean onShow() {
        boolean result = super.onShow();
        // Any type other than the keyboard type is treated as the candidates setting.
        if(settingType == SETTING_KEYBOARD_FONT_SIZE) {
            title.setText(R.string.title_setting_keyboard_font_size);
            val = AppConfig.getInt("keyboardKeyFontScale", 3);
        } else {
            title.setText(R.string.title_setting_candidates_font_size);
            val = AppConfig.getInt("candidatesFontScale", 4);
        }
        // The slider and preview are reset before the result check, so they are up to date even
        // when the base onShow returns false.
        seekbar.setValue(val);
        title.setTextSize(defaultTitleFontSize * Environment.getInstance().fontScaleBySeekValue(val));
        if (!result) {
            return result;
        }
        Skin skin = mService.currentSkin();
        // With no skin, the colors from the layout are left unchanged.
        if (skin != null) {
            setBackground(skin.getGlobalLayoutBg(false));
            seekbar.setColor(skin.global.sliderColor[Environment.nightMode]);
            seekbar.setThumbColor(skin.global.sliderThumbColor[Environment.nightMode]);
            seekbar.setThumb(skin.getBitmap(skin.global.sliderThumbResId[Environment.nightMode]));
            title.setTextColor(skin.global.textColor[Environment.nightMode]);
            GradientDrawable bg = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.blue_bg_round);
            bg.setColor(skin.global.confirmButtonColor[Environment.nightMode]);
            confirmBtn.setBackground(bg);
            confirmBtn.setTextColor(skin.global.confirmButtonTextColor[Environment.nightMode]);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if(confirmBtn == v) {
            if(settingType == SETTING_KEYBOARD_FONT_SIZE) {
                AppConfig.saveInt("keyboardKeyFontScale", val);
            } else {
                AppConfig.saveInt("candidatesFontScale", val);
            }
            // Runs after the save so that Environment reads the new value.
            Environment.getInstance().refreshFontScales();
            mService.hideOverlay();
            // Only the key font size needs the keyboard redrawn here.
            if(settingType == SETTING_KEYBOARD_FONT_SIZE) {
                mService.invalidateKeyboard();
            }
        }
    }
}
