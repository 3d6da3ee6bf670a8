/*
 * Settings screen that shows the keyboard options as switches, loads their values from preference
 * storage, and writes them back whenever the screen is paused. onCreate initialises PrefStore
 * before refreshSwitches reads from it, and onDestroy releases it again. onResume reloads the
 * switches, and onPause saves them. onCreate also checks whether this input method is enabled and
 * whether it is the system default. If either check fails, it opens SelectActivity on top of this
 * screen.
 */
package com.fenvidor.pinyinime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.pinyinime.util.PrefHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.ralvera.ime.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class SettingActivity extends Activity {

	TextView titleText;
	SwitchButton darkModeSwitch;
	SwitchButton soundSwitch;
	SwitchButton vibrateSwitch;
	SwitchButton lenovoSwitch;
	RelativeLayout themeLayout;
	TextView helpText;
	TextView aboutText;
	TextView shareText;

	/**
	 * Compared by plain equals with the ids from InputMethodManager and from the secure
	 * default-input-method setting, so it must match the form those return exactly.
	 */
	final String imeId = "com.ralvera.ime/.PinyinIME";
	/**
	 * Both flags start false and are only set to true inside onCreate, so they describe the state
	 * at creation time only.
	 */
	boolean imeEnabled = false;
	boolean isDefaultIme = false;
	boolean darkMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		UmengUpdateAgent.update(this);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		PushAgent.getInstance(this).onAppStart();
		mPushAgent.enable();

		// Must come before refreshSwitches, which reads the sound, vibrate and lenovo values
		// through PrefStore getters.
		PrefStore.init(PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()));

		findViews();
		refreshSwitches();
		// darkMode is read once here; onPause writes this field, not the switch state, back to the
		// isDarkMode key.
		darkMode = PrefHelper.getBoolean(this, "isDarkMode");
		if(darkMode){
			darkModeSwitch.setChecked(true);
		}else{
			darkModeSwitch.setChecked(false);
		}

		darkModeSwitch
				.setOnCheckedChangeListener(new DarkModeCheckListener(this));

		InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> mInputMethodProperties = imeManager
				.getEnabledInputMethodList();
		// Scans every enabled input method; an empty list or no match leaves imeEnabled false.
		for (int i = 0; i < mInputMethodProperties.size(); i++) {
			String imi = mInputMethodProperties.get(i).getId();
			if (imi.equals(imeId)) {
				imeEnabled = true;
			}
		}

		String id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// Calling equals on the constant means a null setting value just leaves isDefaultIme
		// false.
		if (imeId.equals(id)) {
			isDefaultIme = true;
		}

		// Ask the user to enable and select this IME if it is not yet active.
		if (!isDefaultIme || !imeEnabled) {
			Intent pickerIntent = new Intent(this, SelectActivity.class);
			startActivity(pickerIntent);
		}
		helpText.setOnClickListener(new HelpClickListener(this));
		aboutText.setOnClickListener(new AboutClickListener(this));
		themeLayout.setOnClickListener(new ThemeClickListener(this));
		shareText.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Must run after setContentView; each cast assumes the layout id refers to a view of that
	 * type.
	 */
	void findViews() {
		themeLayout = (RelativeLayout) findViewById(R.id.rl_theme_selected);
		darkModeSwitch = (SwitchButton) findViewById(R.id.sb_darkMode);
		soundSwitch = (SwitchButton) findViewById(R.id.sb_sound);
		vibrateSwitch = (SwitchButton) findViewById(R.id.sb_vibrate);
		lenovoSwitch = (SwitchButton) findViewById(R.id.sb_lenovo);
		helpText = (TextView) findViewById(R.id.tx_help);
		aboutText = (TextView) findViewById(R.id.tx_about);
		shareText = (TextView) findViewById(R.id.tx_share);
	}

	void refreshSwitches() {
		darkModeSwitch.setChecked(PrefHelper.getBoolean(this,
				"isDarkMode"));
		soundSwitch.setChecked(PrefStore.getKeySound());
		vibrateSwitch.setChecked(PrefStore.getVibrate());
		lenovoSwitch.setChecked(PrefStore.getLenovo());
	}

	/**
	 * Switches are reloaded every time the screen comes back, for example after returning from
	 * SelectActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshSwitches();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dark-mode value goes to two places: the field goes to PrefHelper, and the switch
		// state goes to PrefStore.
		PrefHelper.putBoolean(this,
				"isDarkMode", darkMode);
		PrefStore.setDarkMode(darkModeSwitch.isChecked());
		PrefStore.setKeySound(soundSwitch.isChecked());
		PrefStore.setVibrate(vibrateSwitch.isChecked());
		PrefStore.setLenovo(lenovoSwitch.isChecked());

		// Called after all four setters, so the saved state includes every switch.
		PrefStore.save();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes the init done in onCreate, before the superclass teardown.
		PrefStore.release();
		super.onDestroy();
	}

}
