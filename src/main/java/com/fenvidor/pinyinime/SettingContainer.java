/*
 * Settings panel shown in the keyboard area, made of up to three nested levels of option rows.
 * After setup and after each hide, only level one is visible. The constructor picks the panel
 * background from the static theme index on ImeService. setup must run after the layout's children
 * exist: it finds the rows, tints their icons and text with the current theme's key colour and
 * font, and attaches a click listener to each row. Each listener is given this container, so it
 * can use the package-private fields set by setup and setService. show only makes the panel
 * visible, while hide also resets the levels so the next show starts at level one.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvera.ime.NurImeAplication;
import com.ralvera.ime.R;

public class SettingContainer extends LinearLayout {

	Context context;
	/**
	 * Set by setService and null until then.
	 */
	ImeService imeService;
	/**
	 * Set by setup.
	 */
	CandidatesContainer candidatesContainer;

	/**
	 * setup and hide both leave level one VISIBLE and levels two and three GONE.
	 */
	LinearLayout levelOneLayout;
	LinearLayout levelTwoLayout;
	LinearLayout levelThreeLayout;

	LinearLayout changeKeyLayout;
	LinearLayout themeKeyLayout;
	LinearLayout stateKeyLayout;
	LinearLayout settingKeyLayout;

	LinearLayout changeUgLayout;
	LinearLayout changeKzLayout;
	LinearLayout changeKrLayout;

	LinearLayout stateStandardLayout;
	LinearLayout stateNormalLayout;

	Animation slideInAnimation;
	Animation slideOutAnimation;

	public SettingContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Theme index 1 uses a drawable background. Every other index uses the colour resource of
		// that entry in ImeService.themes, so the index must be valid for that list.
		if (ImeService.themeIndex == 1) {
			setBackgroundResource(R.drawable.skb_bg_new);
		} else {
			setBackgroundColor(getResources().getColor(
					ImeService.themes.get(ImeService.themeIndex).getBackgroundColor()));
		}

	}

	public void setup(CandidatesContainer candidatesContainer) {
		this.candidatesContainer = candidatesContainer;
		// The slide animations are built before the views are looked up; nothing in this class
		// starts them.
		createAnimations();

		// findViewById needs the inflated children, which is why these lookups live in setup
		// rather than in the constructor.
		levelOneLayout = (LinearLayout) findViewById(R.id.setting_lv1);
		levelTwoLayout = (LinearLayout) findViewById(R.id.setting_lv2);
		levelThreeLayout = (LinearLayout) findViewById(R.id.setting_lv3);

		levelOneLayout.setVisibility(View.VISIBLE);
		levelTwoLayout.setVisibility(View.GONE);
		levelThreeLayout.setVisibility(View.GONE);

		changeKeyLayout = (LinearLayout) findViewById(R.id.ll_key_change);
		themeKeyLayout = (LinearLayout) findViewById(R.id.ll_key_theme);
		stateKeyLayout = (LinearLayout) findViewById(R.id.ll_key_state);
		settingKeyLayout = (LinearLayout) findViewById(R.id.ll_key_setting);

		applyThemeToChildren(changeKeyLayout);
		applyThemeToChildren(themeKeyLayout);
		applyThemeToChildren(stateKeyLayout);
		applyThemeToChildren(settingKeyLayout);

		changeUgLayout = (LinearLayout) findViewById(R.id.ll_key_change_ug);
		changeKzLayout = (LinearLayout) findViewById(R.id.ll_key_change_kz);
		changeKrLayout = (LinearLayout) findViewById(R.id.ll_key_change_kr);

		applyThemeToChildren(changeUgLayout);
		applyThemeToChildren(changeKzLayout);
		applyThemeToChildren(changeKrLayout);

		stateStandardLayout = (LinearLayout) findViewById(R.id.ll_key_state_standard);
		stateNormalLayout = (LinearLayout) findViewById(R.id.ll_key_state_normal);

		applyThemeToChildren(stateStandardLayout);
		applyThemeToChildren(stateNormalLayout);

		changeKeyLayout.setOnClickListener(new KeyChangeClickListener(this));
		themeKeyLayout.setOnClickListener(new KeyThemeClickListener(this));
		stateKeyLayout.setOnClickListener(new KeyStateClickListener(this));
		settingKeyLayout.setOnClickListener(new KeySettingClickListener(this));

		changeUgLayout.setOnClickListener(new ChangeUgClickListener(this));
		changeKzLayout.setOnClickListener(new ChangeKzClickListener(this));
		changeKrLayout.setOnClickListener(new ChangeKrClickListener(this));

		stateStandardLayout
				.setOnClickListener(new StateStandardClickListener(this));
		stateNormalLayout.setOnClickListener(new StateNormalClickListener(this));
	}

	/**
	 * Only direct children are styled. ImageViews get the theme key colour as a colour filter, and
	 * TextViews get the shared typeface plus the key colour. Other view types, nested descendants
	 * and empty groups are left unchanged. The ImageView test comes first, so a child matching
	 * both types is treated as an image.
	 */
	public void applyThemeToChildren(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ImageView) {
				((ImageView) v).setColorFilter(getResources().getColor(
						ImeService.themes.get(ImeService.themeIndex).getKeyColor()));
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(NurImeAplication.basmaTypeface);
				((TextView) v).setTextColor(getResources().getColor(
						ImeService.themes.get(ImeService.themeIndex).getKeyColor()));
			}
		}
	}

	void createAnimations() {

		// Slide-in moves vertically from one own-height above (-1.0) to the resting position.
		// Slide-out moves from rest down by twice the view's own height (2.0). Both last 500 ms
		// and have no horizontal movement.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0f);
		slideInAnimation.setDuration(500);

		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				2F);
		slideOutAnimation.setDuration(500);
	}

	/**
	 * Set by the service that owns this panel; until then the imeService field is null.
	 */
	public void setService(ImeService imeService) {
		this.imeService = imeService;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Hide relies on setup having run, because the level fields are null before it.
	 */
	public void hide() {
		levelOneLayout.setVisibility(View.VISIBLE);
		levelTwoLayout.setVisibility(View.GONE);
		levelThreeLayout.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}
}
