/*
 * Walks a view tree depth first and sets App.UIFont on every TextView, which covers buttons, edit
 * texts and radio buttons because they extend TextView; any other ViewGroup is descended into
 * recursively.
 */
package com.ralvera.ime.App.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ralvera.ime.app.App;

public class FontManager {
	public static void changeFonts(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(App.UIFont);
			} else if (v instanceof Button) {
				((Button) v).setTypeface(App.UIFont);
			} else if (v instanceof EditText) {
				((EditText) v).setTypeface(App.UIFont);
			} else if (v instanceof RadioButton) {
				((RadioButton) v).setTypeface(App.UIFont);
			} else if (v instanceof ViewGroup) {
				changeFonts((ViewGroup) v);
			}
		}
	}


}
