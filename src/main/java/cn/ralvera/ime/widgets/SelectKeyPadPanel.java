/*
 * Overlay that lets the user choose among the keyboard layouts of the current input language.
 * onShow rebuilds a three-column grid on every show from the skin's layouts whose type is 0 and
 * whose language matches the current locale value, and it highlights the layout in use. Each cell
 * carries its layout's language index as a tag. onClick stores the chosen index in AppConfig,
 * saves it and switches language, or only closes the overlay when that index is already stored.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Layout;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

import java.util.ArrayList;

public class SelectKeyPadPanel extends SkbBaseOverlay implements View.OnClickListener {
	public SelectKeyPadPanel(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context){
		super.init(context);
		
		contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_select_lang, this);
	
	}
	
	@Override
	public boolean onShow() {
		boolean result = super.onShow();
		
		int languageValue = mService.getCandidatesContainer().getInputModeSwitcher().getCurrentLanguage().getLocaleValue();
		
		ArrayList<Layout> langLayoutList = new ArrayList<>();
		Skin skin = mService.currentSkin();
		for (int i = 0; i < skin.layouts.size(); i++) {
			Layout lay = skin.layouts.get(i);
			if (lay.type == 0 && lay.language == languageValue) {
				langLayoutList.add(lay);
			}
		}
		GridLayout grid = (GridLayout) contentPanel.findViewById(R.id.grid);
		// Cells from a previous show are removed so the grid reflects the current language and
		// skin.
		grid.removeAllViews();
		
		int margin = Util.dip2px(mContext, 3.3F);
		// Cell width is the screen width less four margins, split in three; e.g. a 1080 px screen
		// with a 10 px margin gives (1080 - 40) / 3 = 346 px.
		int width = (Environment.getInstance().getScreenWidth() - margin * 4) ;
		width = width / 3;
		for(int index = 0, position = 0; index < langLayoutList.size(); index ++, position ++){
			Layout layout = langLayoutList.get(index);
			
			// Position 4 lands in row 1, column 1; the row weight 1f lets rows share extra height.
			GridLayout.Spec rowSpec = GridLayout.spec(position / 3, 1f);	//每3个一行
			GridLayout.Spec columnSpec = GridLayout.spec(position % 3);

			GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(rowSpec, columnSpec);
			gridLayoutParam.setMargins(margin, margin, margin, margin);
			gridLayoutParam.setGravity(Gravity.RIGHT);
			gridLayoutParam.width = width;

			View item = LayoutInflater.from(mContext).inflate(R.layout.keypad_select_lang_grid_item, null, false);
			
			// An identity check against the layout in use picks the highlighted icon and text
			// colour; both arrays are indexed by Environment.nightMode.
			boolean isCurrentLanguage = (mService.currentLayout() == layout);
			
			item.setBackground(skin.getGlobalGridItemBg(true));
			
			ImageView icon = (ImageView) item.findViewById(R.id.keypadIcon);
			if (isCurrentLanguage) {
				icon.setImageDrawable(
						skin.resDrawable(layout.selectedIconResId[Environment.nightMode]));
			}
			else {
				icon.setImageDrawable(
						skin.resDrawable(layout.iconResId[Environment.nightMode]));
			}
			
			MyTextView text = (MyTextView) item.findViewById(R.id.itemName);
			text.setText(layout.tag);
			
			text.setTextColor(
					isCurrentLanguage ? skin.global.selectedTextColor[Environment.nightMode] : skin.global.textColor[Environment.nightMode]);
			
			// Stored as a Short so onClick can cast the tag back with (short).
			item.setTag((short)(layout.languageIndex));
			item.setOnClickListener(this);
			
			grid.addView(item, gridLayoutParam);
		}
		  return result;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		
		NurIME.KeyboardLocale keyboardLocale = mService.getCandidatesContainer().getInputModeSwitcher().getCurrentLanguage();
		
		int languageValue = keyboardLocale.getLocaleValue();
		short index = (short) (0 + (short)v.getTag());
		// A locale's stored index sits at slot locale value minus 101; picking the index already
		// stored only closes the overlay.
		if (index == AppConfig.languageIndex[languageValue - 101]) {
			mService.hideOverlay();
		}
		else {
			// A new choice is written and persisted, then applied through switchLanguage, whose
			// returned object closes the overlay.
			AppConfig.languageIndex[languageValue - 101] = index;
			AppConfig.saveLanguageIndexes();
			
			mService.switchLanguage(
				keyboardLocale).hideOverlay();
		}
	}
}
