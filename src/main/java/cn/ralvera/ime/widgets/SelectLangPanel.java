/*
 * Shows a grid of keyboard layouts from the current skin and switches the input language when one
 * is tapped. On each show, onShow looks up to four layouts with getLayout, rebuilds the grid from
 * scratch and highlights the one whose language matches the current layout. When fewer than three
 * layouts are found, empty spacer cells push them to the right. Each real cell carries its Layout
 * as its view tag, and onClick reads that tag back to save the locale and call switchLanguage.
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
import java.util.List;

public class SelectLangPanel extends SkbBaseOverlay implements View.OnClickListener {

	public SelectLangPanel(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		// With a root given, inflate attaches the layout to this view and returns it, so
		// contentPanel is the panel itself.
		contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_select_lang, this);
	}

	@Override
	public boolean onShow() {
		boolean b = super.onShow();

		GridLayout grid = (GridLayout) contentPanel.findViewById(R.id.grid);
		Skin skin = mService.currentSkin();
		List<Layout> twoKeypadKlks = new ArrayList<Layout>();
		// Each lookup may return null, and only found layouts enter the list, in the fixed order
		// 103, 104, 105, 106.
		Layout twoKeyPad = getLayout(skin, 103);
		if (twoKeyPad != null) twoKeypadKlks.add(twoKeyPad);
		Layout twoKeypadHandwriting = getLayout(skin, 104);
		if (twoKeypadHandwriting != null) twoKeypadKlks.add(twoKeypadHandwriting);
		Layout twoKeyPadNurInput = getLayout(skin, 105);
		if (twoKeyPadNurInput != null) twoKeypadKlks.add(twoKeyPadNurInput);
        Layout twoKeyPadCyrillic = getLayout(skin, 106);
        if (twoKeyPadCyrillic != null) twoKeypadKlks.add(twoKeyPadCyrillic);


		grid.removeAllViews();

		int mar = Util.dip2px(mContext, 3.3F);
		// Three columns per row, e.g. a 1080 px screen with mar = 10 gives (1080 - 40) / 3 = 346
		// px per cell.
		int itemWidth = (Environment.getInstance().getScreenWidth() - mar * 4) / 3;

		// i walks the layouts and j counts grid cells, spacers included; i does not advance when a
		// spacer is added.
		for (int i = 0, j = 0; i < twoKeypadKlks.size(); i++) {
			Layout twoKeypadKlk = twoKeypadKlks.get(i);

			int r = j / 3;
			GridLayout.Spec rowSpec = GridLayout.spec(r, 1F);
			GridLayout.Spec columnSpec = GridLayout.spec(j % 3);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
			layoutParams.setMargins(mar, mar, mar, mar);
			layoutParams.setGravity(Gravity.RIGHT);
			layoutParams.width = itemWidth;

			// In the first row (r = 0) this holds only when there are at most 2 - j two-keypad
			// layouts; the cell gets an empty view and the layout at i moves to the next cell.
			if (2 + r - j >= twoKeypadKlks.size()) {
				// With one layout, j = 0 and j = 1 get spacers and the layout lands in column 2.
				// With two layouts, only j = 0 is a spacer. From row 1 on, 2 + r - j is at most 0,
				// so spacers never appear after the first row.
				View view = new View(mContext);// adding empty view for right aligned sticking
				grid.addView(view, layoutParams);
				i--;
				j++;
				continue;
			}
			j++;

			View item = LayoutInflater.from(mContext).inflate(R.layout.keypad_select_lang_grid_item, null, false);
			// Selection compares language values, not Layout identity.
			boolean selected = mService.currentLayout().language == twoKeypadKlk.language;

			item.setBackground(skin.getGlobalGridItemBg(true));
			ImageView icon = ((ImageView) item.findViewById(R.id.keypadIcon));
			if (selected) {
				// Icon arrays are indexed by Environment.nightMode, so each needs an entry for
				// every mode value.
				icon.setImageDrawable(skin.resDrawable(twoKeypadKlk.selectedIconResId[Environment.nightMode]));
			} else {
				icon.setImageDrawable(skin.resDrawable(twoKeypadKlk.iconResId[Environment.nightMode]));
			}
			MyTextView title = ((MyTextView) item.findViewById(R.id.itemName));
			title.setText(twoKeypadKlk.name);
			title.setTextColor(selected ? skin.global.selectedTextColor[Environment.nightMode] : skin.global.textColor[Environment.nightMode]);

			item.setTag(twoKeypadKlk);
			item.setOnClickListener(this);
			grid.addView(item, layoutParams);
		}
		return b;
	}

	/**
	 * Returns the first layout in skin.layouts whose type is 0 and whose language equals
	 * layoutSubType, or null if none matches; layouts of any other type are skipped even when the
	 * language matches.
	 */
	private Layout getLayout(Skin skin, int layoutSubType) {
		Layout twoKeyPad = null;
		for (int i = 0; i < skin.layouts.size(); i++) {
			Layout klk = skin.layouts.get(i);
			if (klk.type != 0) {
				continue;
			}
			if (klk.language == layoutSubType) {
				twoKeyPad = klk;
				break;
			}
		}
		return twoKeyPad;
	}

	@Override
	public void onClick(View v) {
		if (null == v.getTag()) {
			return;
		}

		Layout kl = (Layout) v.getTag();
		// Tapping the current layout hides the overlay here, but execution still continues: the
		// locale is saved and switchLanguage is called as for any other layout.
		if (kl == mService.currentLayout()) {
			mService.hideOverlay();
		}
		NurIME.KeyboardLocale locale = kl.locale();
		AppConfig.saveLocale("localLastMoreLanguage", locale);
		mService.switchLanguage(locale).hideOverlay();
	}

}
