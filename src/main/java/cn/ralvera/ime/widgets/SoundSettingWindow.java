/*
 * Shows a full-width popup over the keyboard area where the user turns key sound, key vibration
 * and animation on or off and sets the sound volume and vibration length. The constructor inflates
 * the layout and wires the listeners, and show() applies the current skin colours, loads saved
 * values and places the window. Switch changes are pushed to Settings at once and kept in three
 * boolean fields. Dismissing writes those fields and both slider values to the default
 * SharedPreferences.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.Settings;
import cn.ralvera.ime.seekbar.SeekBar;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

/**
 * Acts as its own click and checked-change listener, so each callback tells controls apart by view
 * id or by comparing the view reference.
 */
public class SoundSettingWindow extends PopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private View mParent;
    private View mContentView;
    private SharedPreferences mSharedPref;
    private NurIME mService;
    /**
     * These three flags mirror the switches; refreshButtonStatus loads them, onCheckedChanged
     * updates them, and writeBack persists them.
     */
    private boolean mVibrate;
    private boolean mKeySound;
    private boolean mAnimation;

    private View content;
    private TextView title, sound, vibrate;
    private ImageView icSound, icVibrate, icAnimation;
    private SeekBar soundBar, vibBar;
    private ImageButton closeBtn;
    private Switch soundSwitch, verbSwitch, animSwitch;

    public SoundSettingWindow(NurIME context, View parentView) {
        super(context, null, R.style.TransparentPopupStyle);
        mService = context;
        mContext = mService;
        mParent = parentView;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The popup is sized to the screen width and the full soft-input height below, so it
        // covers the keyboard's whole area rather than a small floating box.
        setClippingEnabled(false);
        setInputMethodMode(2);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.sound_setting_window_content, null, false);
        content = mContentView.findViewById(R.id.content);
        title = (TextView) mContentView.findViewById(R.id.title);
        sound = (TextView) mContentView.findViewById(R.id.sound_tv);
        vibrate = (TextView) mContentView.findViewById(R.id.vib_tv);
        icSound = (ImageView) mContentView.findViewById(R.id.icSound);
        icVibrate = (ImageView) mContentView.findViewById(R.id.icVibrate);
        icAnimation = (ImageView) mContentView.findViewById(R.id.icAnim);
        soundBar = (SeekBar) mContentView.findViewById(R.id.sound_seekbar);
        vibBar = (SeekBar) mContentView.findViewById(R.id.vib_seekbar);
        closeBtn = (ImageButton) mContentView.findViewById(R.id.closeBtn);
        soundSwitch = (Switch) mContentView.findViewById(R.id.soundSwitch);
        verbSwitch = (Switch) mContentView.findViewById(R.id.verbSwitch);
        animSwitch = (Switch) mContentView.findViewById(R.id.animSwitch);

        // A tap anywhere on the root view outside the inner panel closes the window, which also
        // saves the settings through the overridden dismiss.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Giving the inner panel a listener makes it clickable, so taps on its background are
        // consumed there and never reach the root's dismiss listener; onClick ignores them.
        content.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        verbSwitch.setOnCheckedChangeListener(this);
        animSwitch.setOnCheckedChangeListener(this);

        // Slider moves go to Settings at once, so the new volume or vibration length applies
        // before the window closes and writeBack stores it.
        soundBar.setOnValueChangeListener(new SeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(SeekBar seekBar, int value) {
                Settings.setKeySoundVolume(value);
            }
        });
        vibBar.setOnValueChangeListener(new SeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(SeekBar seekBar, int value) {
                Settings.setKeyVibrateMs(value);
            }
        });
        setWidth(Environment.getInstance().getScreenWidth());
        setHeight(Util.getSoftInputViewFullHeight(mService));
        setContentView(mContentView);
    }

    private void refreshButtonStatus() {
        mKeySound = mSharedPref.getBoolean("Sound", false);
        mVibrate = mSharedPref.getBoolean("Vibrate", false);
        mAnimation = mSharedPref.getBoolean("Animation", true);
        soundBar.setValue(AppConfig.getInt("SoundVolume", 20));
        vibBar.setValue(AppConfig.getInt("VibrateMillis", 50));
        soundSwitch.setChecked(mKeySound);
        verbSwitch.setChecked(mVibrate);
        animSwitch.setChecked(mAnimation);
    }

    @Override
    public void onClick(View v) {
        // Only the panel and the close button are registered with this listener; the panel is
        // ignored and the close button dismisses.
        if (v.getId() == R.id.content) return;
        if (v.getId() == R.id.closeBtn) {
            dismiss();
            return;
        }
        boolean keyStatus = v.getId() == R.id.keyStatusSimpleBtn;
        mService.changeKeyStatus(keyStatus);
        dismiss();
    }

    /**
     * Call after construction each time the window opens; it restyles every control from the
     * current skin, so a skin or night-mode change made while the window was hidden is picked up.
     */
    public SoundSettingWindow show() {
        Skin currentSkin = mService.currentSkin();
        content.setBackground(currentSkin.getGlobalLayoutBg(true));
        // Environment.nightMode indexes each skin colour array, picking the day or night entry for
        // every control below.
        title.setTextColor(currentSkin.global.textColor[Environment.nightMode]);
        sound.setTextColor(currentSkin.global.textColor[Environment.nightMode]);
        vibrate.setTextColor(currentSkin.global.textColor[Environment.nightMode]);
        soundBar.setRange(0, 100);
        // The sliders start at fixed defaults of 20 and 50, but refreshButtonStatus later replaces
        // both with saved values, so this order must be kept or saved values would be overwritten.
        soundBar.setValue(20);
        soundBar.setScale(false);
        soundBar.setColor(currentSkin.global.sliderColor[Environment.nightMode]);
        soundBar.setThumbColor(currentSkin.global.sliderThumbColor[Environment.nightMode]);
        soundBar.setThumb(currentSkin.getBitmap(currentSkin.global.sliderThumbResId[Environment.nightMode]));

        vibBar.setRange(0, 100);
        vibBar.setValue(50);
        vibBar.setScale(false);
        vibBar.setColor(currentSkin.global.sliderColor[Environment.nightMode]);
        vibBar.setThumbColor(currentSkin.global.sliderThumbColor[Environment.nightMode]);
        vibBar.setThumb(currentSkin.getBitmap(currentSkin.global.sliderThumbResId[Environment.nightMode]));

        //soundswitch track
        StateListDrawable soundSwitchTrackDrawable = new StateListDrawable();
        // Each switch gets its own track StateListDrawable with its own on and off drawables; the
        // entry for state_checked is added first, and the negated attribute matches any unchecked
        // state.
        GradientDrawable soundTrackOffDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_gray_track);
        soundTrackOffDrawable.setColor(currentSkin.global.switchColor[Environment.nightMode]);
        GradientDrawable soundTrackOnDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_blue_track);
        soundTrackOnDrawable.setColor(currentSkin.global.switchCheckColor[Environment.nightMode]);
        soundSwitchTrackDrawable.addState(new int[]{android.R.attr.state_checked}, soundTrackOnDrawable);
        soundSwitchTrackDrawable.addState(new int[]{-android.R.attr.state_checked}, soundTrackOffDrawable);
        //vibswitch track
        StateListDrawable vibSwitchTrackDrawable = new StateListDrawable();
        GradientDrawable vibTrackOffDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_gray_track);
        vibTrackOffDrawable.setColor(currentSkin.global.switchColor[Environment.nightMode]);
        GradientDrawable vibTrackOnDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_blue_track);
        vibTrackOnDrawable.setColor(currentSkin.global.switchCheckColor[Environment.nightMode]);
        vibSwitchTrackDrawable.addState(new int[]{android.R.attr.state_checked}, vibTrackOnDrawable);
        vibSwitchTrackDrawable.addState(new int[]{-android.R.attr.state_checked}, vibTrackOffDrawable);
        //animswitch track
        StateListDrawable animSwitchTrackDrawable = new StateListDrawable();
        GradientDrawable animTrackOffDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_gray_track);
        animTrackOffDrawable.setColor(currentSkin.global.switchColor[Environment.nightMode]);
        GradientDrawable animTrackOnDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_blue_track);
        animTrackOnDrawable.setColor(currentSkin.global.switchCheckColor[Environment.nightMode]);
        animSwitchTrackDrawable.addState(new int[]{android.R.attr.state_checked}, animTrackOnDrawable);
        animSwitchTrackDrawable.addState(new int[]{-android.R.attr.state_checked}, animTrackOffDrawable);
        //switch thumb
        StateListDrawable sSwitchThumbDrawable = new StateListDrawable();
        // One thumb drawable serves both states, so the thumb keeps the same colour checked or
        // not; the same StateListDrawable is then given to all three switches.
        GradientDrawable thumbDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.switch_gray_thumb);
        thumbDrawable.setColor(currentSkin.global.switchThumbColor[Environment.nightMode]);
        sSwitchThumbDrawable.addState(new int[]{android.R.attr.state_checked}, thumbDrawable);
        sSwitchThumbDrawable.addState(new int[]{-android.R.attr.state_checked}, thumbDrawable);

        soundSwitch.setTrackDrawable(soundSwitchTrackDrawable);
        soundSwitch.setThumbDrawable(sSwitchThumbDrawable);
        verbSwitch.setTrackDrawable(vibSwitchTrackDrawable);
        verbSwitch.setThumbDrawable(sSwitchThumbDrawable);
        animSwitch.setTrackDrawable(animSwitchTrackDrawable);
        animSwitch.setThumbDrawable(sSwitchThumbDrawable);

        // Loads saved state before the icons are chosen, because each icon depends on the flag it
        // reads. Calling setChecked on a CompoundButton fires onCheckedChanged only when the
        // checked state changes, so loading can also push the stored values to Settings.
        refreshButtonStatus();
        // Each icon type number is paired with one switch, and the same pair is used again in
        // onCheckedChanged; the flag selects the on or off image.
        icSound.setImageBitmap(currentSkin.getIconBitmapByType(52, mKeySound));
        icVibrate.setImageBitmap(currentSkin.getIconBitmapByType(53, mVibrate));
        icAnimation.setImageBitmap(currentSkin.getIconBitmapByType(54, mAnimation));

        // The window is anchored at the parent's bottom-left corner with no offset, so it lines up
        // with the keyboard view it covers.
        showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is shared by three switches, so the view reference picks the branch; only
        // one branch runs per call.
        Skin currentSkin = mService.currentSkin();
        if (soundSwitch == buttonView) {
            mKeySound = isChecked;
            Settings.setKeySound(isChecked);
            // Turning sound or vibration on or off also sends the slider's current value, so
            // Settings holds a level that matches what the user sees.
            Settings.setKeySoundVolume(soundBar.getValue());
            icSound.setImageBitmap(currentSkin.getIconBitmapByType(52, mKeySound));
        }
        if (verbSwitch == buttonView) {
            mVibrate = isChecked;
            Settings.setVibrate(isChecked);
            Settings.setKeyVibrateMs(vibBar.getValue());
            icVibrate.setImageBitmap(currentSkin.getIconBitmapByType(53, mVibrate));
        }
        if (animSwitch == buttonView) {
            mAnimation = isChecked;
            Settings.setAnimation(isChecked);
            icAnimation.setImageBitmap(currentSkin.getIconBitmapByType(54, mAnimation));
        }
    }

    @Override
    public void dismiss() {
        // Saving runs before the superclass dismiss, so every way of closing the window (root tap,
        // close button or an outside call) persists the current state first.
        writeBack();
        super.dismiss();
    }

    /**
     * Writes the three switch flags and both slider values under the same keys refreshButtonStatus
     * reads, so the next show() restores them.
     */
    public void writeBack() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean("Vibrate", mVibrate);
        editor.putBoolean("Sound", mKeySound);
        editor.putBoolean("Animation", mAnimation);
        editor.putInt("VibrateMillis", vibBar.getValue());
        editor.putInt("SoundVolume", soundBar.getValue());
        // commit writes synchronously and returns only when the store is updated, so the values
        // are saved before dismiss finishes.
        editor.commit();
    }
}
