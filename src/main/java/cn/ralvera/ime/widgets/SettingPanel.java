/*
 * Builds the keyboard's settings grid and carries out the action for whichever entry is tapped.
 * reInitItems fills btns with ButtonInfo entries, pads them to whole rows of four, reverses each
 * row and inflates one view per entry into items. As a result, index i in btns, in items and in
 * each view's tag refers to the same entry. onShow rebuilds the grid when asked, creates the
 * helper popups on first use and re-applies skin icons, colours and toggle states. onClick
 * dispatches on the entry's key to overlays, popups, activities or preference toggles, and
 * checkAntiIndentUsable asks a server whether that feature may be opened.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.App.Constant;
import com.ralvera.ime.App.FontListActivity;
import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.Skin.activity.BalanceShowActivity;
import com.ralvera.ime.Skin.config.JsonManager;
import com.ralvera.ime.lnag.LocalSPUtil;
import com.ralvera.ime.othor.activity.FanyiActivity;
import com.ralvera.ime.widget.SpUserInfo;
import com.ralvera.ime.widget.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SettingPanel extends SkbBaseOverlay implements View.OnClickListener {

	/**
	 * One settings entry: iconType selects the skin icon, key drives onClick, and iconsRes and
	 * namesRes are the drawable and label resources set when the grid is built.
	 */
	class ButtonInfo {
		int iconType, iconsRes, namesRes;
		String key;

		public ButtonInfo(int iconType, String key, int icon, int name) {
			this.iconType = iconType;
			this.key = key;
			this.iconsRes = icon;
			this.namesRes = name;
		}
	}

	/**
	 * Creates btns on first use, appends the entry and returns this so that calls can be chained.
	 */
	private SettingPanel addButton(int type, String key, int icon, int name) {
		if (btns == null) {
			btns = new LinkedList<ButtonInfo>();
		}
		btns.add(new ButtonInfo(type, key, icon, name));
		return this;
	}

	private List<ButtonInfo> btns;

	public SettingPanel(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_setting, this);
		reInitItems();
	}

	private List<View> items;

	private void reInitItems() {
		// btns is still null on the first call from init; later calls reuse the list and empty it.
		if (btns != null) {
			btns.clear();
		}
		GridLayout grid = (GridLayout) contentPanel.findViewById(R.id.settingGrid);
		grid.removeAllViews();
		Environment env = Environment.getInstance();
		// Clearing the flag means onShow rebuilds again only once something sets resetSettingItems
		// or super.onShow() returns true.
		env.resetSettingItems = false;
		// the first argument is the skin icon type of the item
		addButton(4, "skin", R.drawable.ic_setting_skin, R.string.skin);
		addButton(9, "sentences", R.drawable.ic_setting_sentences, R.string.setting_sentences);
		addButton(48, "clipboard", R.drawable.ic_app_green, R.string.setting_clipboard);
		addButton(5, "nightMode", R.drawable.ic_setting_night_mode, R.string.setting_night_mode);
		
		addButton(51, "pinyinHelper", R.drawable.ic_app_green, R.string.pinyin_helper);
		addButton(50, "autoSupplyYehEnable", R.drawable.ic_app_green, R.string.ai_supply_yeh);
		addButton(10, "keyVoice", R.drawable.ic_setting_voice, R.string.setting_key_voice);
		addButton(2, "translation", R.drawable.ic_setting_translation, R.string.setting_translation);
		
		addButton(46, "candidatesFontSize", R.drawable.ic_app_green, R.string.setting_candidates_font_size);
		addButton(45, "candidatesEnable", R.drawable.ic_app_green, R.string.setting_candidates_enable);
		addButton(8, "pinyin", R.drawable.ic_setting_pinyin, R.string.setting_pinyin);
		addButton(47, "keyboardFontSize", R.drawable.ic_app_green, R.string.setting_keyboard_font_size);
		
		addButton(7, "keyStatus", R.drawable.ic_setting_key_status, R.string.setting_key_status);
		addButton(1, "cursor", R.drawable.ic_setting_cursor, R.string.setting_cursor);
		addButton(44, "keyboardHeight", R.drawable.ic_app_green, R.string.setting_keyboard_height);
		addButton(3, "mic", R.drawable.ic_setting_mic, R.string.setting_voice_input);
		
		addButton(6, "font", R.drawable.ic_setting_font, R.string.setting_font);
		addButton(11, "share", R.drawable.ic_setting_share, R.string.setting_share);
		// With antiIndent the list holds 20 entries, and 19 without it.
		if (env.settingItemAntiIndentStatus) {
			addButton(49, "antiIndent", R.drawable.ic_app_green, R.string.setting_anti_indent);
		}
		addButton(12, "more", R.drawable.ic_setting_more, R.string.setting_more);
		

		// Pads to a multiple of four with blank entries that have an empty key and icon type 0;
		// e.g. 19 entries give rem = 3 and addNum = 1, for a total of 20, while 20 entries need no
		// padding.
		if (btns.size() % 4 != 0) {
			int rem = btns.size() - btns.size() / 4 * 4;
			int addNum = 4 - rem;
			for (int i = 0; i < addNum; i++) {
				addButton(0, "", R.drawable.ic_app_green, R.string.app_name);
			}
		}
		// reverse each row of four for right-to-left ordering
		for (int i = 0; i < btns.size(); i += 4) {
			// Swaps positions 0 and 3 and positions 1 and 2 within each row, so [font, share,
			// more, blank] becomes [blank, more, share, font]. This needs a size that is a
			// multiple of four, which the padding guarantees.
			for (int j = 0; j < 2; j++) {
				ButtonInfo temp = btns.get(j + i);
				btns.set(j + i, btns.get(3 - j + i));
				btns.set(3 - j + i, temp);
			}
		}
		// adding views
		items = new LinkedList<View>();
		// Stores App.selectLanguage through LocalSPUtil each time the grid is rebuilt.
		LocalSPUtil.getInstance(mService).saveLanguage(App.selectLanguage);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int gridItemWidth = 0;
		for (int i = 0; i < btns.size(); i++) {
			View item = inflater.inflate(R.layout.keypad_setting_grid_item, null, false);
			// The tag is the index after reversal, matching the positions that onClick and
			// refreshToggleItemStatus use in btns.
			item.setTag(i);
			((ImageView) item.findViewById(R.id.keypadIcon)).setImageResource(btns.get(i).iconsRes);
			MyTextView title = ((MyTextView) item.findViewById(R.id.itemName));
			mContext.getResources().getConfiguration();
			title.setText(mContext.getResources().getString(btns.get(i).namesRes));

			final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			int mar = Util.dip2px(getContext(), 3.3F);
			params.topMargin = mar;
			params.rightMargin = mar;
			params.leftMargin = mar;
			params.bottomMargin = mar;
			// Computed once from the first item's margins as four items plus five double margins,
			// e.g. 1080 px with mar = 10 gives (1080 - 5 * 20) / 4 = 245 px.
			if (gridItemWidth == 0) {
				int screenWidth = Environment.getInstance().getScreenWidth();
				int selfMargin = params.leftMargin + params.rightMargin;
				gridItemWidth = (screenWidth - 5 * selfMargin) / 4;
			}
			params.width = gridItemWidth;

			try {
				item.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
				item.setVisibility(View.INVISIBLE);
			}
			item.setOnClickListener(this);
			// Padding entries keep their grid cell but are hidden.
			if (btns.get(i) == null || btns.get(i).key == null || btns.get(i).key.isEmpty()) {
				item.setVisibility(View.INVISIBLE);
			}
			grid.addView(item);
			items.add(item);
		}

	}

	/**
	 * Finds the first entry with the given key; key must be present in btns, since items is
	 * indexed with the position found.
	 */
	private void refreshToggleItemStatus(String key, boolean selected) {
		int index = -1;
		for (int i = 0; i < btns.size(); i++) {
			if (btns.get(i).key.equals(key)) {
				index = i;
				break;
			}
		}
		View item = items.get(index);
		boolean ib = true;
		Skin skin = mService.currentSkin();
		if (skin == null) {
			return;
		}

		ImageView icon = ((ImageView) item.findViewById(R.id.keypadIcon));
		MyTextView title = ((MyTextView) item.findViewById(R.id.itemName));
		// For the night-mode entry, selected means the label shows the light-mode text and its
		// colour is left as it is; every other selected entry gets the selected text colour.
		if (key.equals("nightMode")) {
			ib = false;
			if (selected) {
				title.setText(getContext().getResources().getString(R.string.setting_light_mode));
			} else {
				title.setText(getContext().getResources().getString(R.string.setting_night_mode));
			}
		}
		if (selected) {
			// Selected entries get the skin's activated icon, and unselected ones get the icon-set
			// icon of the same type.
			icon.setImageDrawable(skin.drwableByActivitedIconType(btns.get(index).iconType));
			if (ib) {
				title.setTextColor(skin.global.selectedTextColor[Environment.nightMode]);
			}
		} else {
			icon.setImageDrawable(skin.drwableByIconSetType(btns.get(index).iconType));
			title.setTextColor(skin.global.textColor[Environment.nightMode]);
		}
	}

	@Override
	public boolean onShow() {
		boolean b = super.onShow();
		// The popups are created here on first show, so onClick and onBackPress depend on onShow
		// having run.
		if(pinyinHelperPopup==null){
			pinyinHelperPopup =new PinyinHelperPopup(mService);
		}
		// Rebuilds when the environment flag asks for it or when super.onShow() returns true.
		if (Environment.getInstance().resetSettingItems || b) {
			reInitItems();
		}
		if(keyStatusWindow==null){
			keyStatusWindow=new KeyStatusSettingWindow(mService, this);
		}
		if(soundWindow==null){
			soundWindow=new SoundSettingWindow(mService, this);
		}
		Skin skin = mService.currentSkin();
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			ButtonInfo button = btns.get(i);
			if (button == null) {
				continue;
			}
			item.setBackground(skin.getGlobalGridItemBg(true));
			// The four toggle keys take their state from Environment, and night mode counts as on
			// when nightMode is 1. Other entries with a positive iconType get the plain skin icon
			// and text colour, so padding entries (type 0) only get the background.
			if (button.key.equals("candidatesEnable")) {
				refreshToggleItemStatus(button.key, Environment.candidatesEnabled);
			}else if (button.key.equals("pinyin")) {
				refreshToggleItemStatus(button.key, Environment.showPinyinInCandidates);
			}else if (button.key.equals("autoSupplyYehEnable")) {
				refreshToggleItemStatus(button.key, Environment.autoSupplyYehEnabled);
			} else if (button.key.equals("nightMode")) {
				refreshToggleItemStatus(button.key, Environment.nightMode == 1);
			} else if (button.iconType > 0) {
				((ImageView) item.findViewById(R.id.keypadIcon)).setImageDrawable(skin.drwableByIconSetType(button.iconType));
				((MyTextView) item.findViewById(R.id.itemName)).setTextColor(skin.global.textColor[Environment.nightMode]);
			}
		}
		return b;
	}

	private SoundSettingWindow soundWindow;
	private KeyStatusSettingWindow keyStatusWindow;
	private PinyinHelperPopup pinyinHelperPopup;
	@Override
	public void onClick(View view) {
		if (null == view.getTag()) {
			return;
		}
		int pos = (int) view.getTag();
		ButtonInfo button = btns.get(pos);
		String key = button.key;
		// Padding entries have an empty key, so tapping them does nothing.
		if(key==null || key.isEmpty()){
			return;
		}
		switch (key) {
		case "sentences":
			mService.showOverlay(8);
			break;
		case "pinyinHelper":
			// On API 23 and later, the helper popup needs the draw-over-other-apps permission;
			// without it, the service shows its permission alert instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mService)) {
				mService.showPermissionAlert();
			}else{
				mService.onShowInnerPopup(pinyinHelperPopup, true).setContent();
			}
			break;
		case "keyStatus":
			keyStatusWindow.show();
			break;
		case "pinyin":
			mService.changeShowPinyinInCandidatesStatus(!Environment.showPinyinInCandidates);
			refreshToggleItemStatus(button.key, Environment.showPinyinInCandidates);
			break;
		case "candidatesEnable":
			// The saved value is the inverse of the current flag, so it matches the flag after the
			// next line flips it: 1 when enabled, 0 when disabled.
			AppConfig.saveInt("candidatesEnabled", (!Environment.candidatesEnabled) ? 1 : 0);
			Environment.candidatesEnabled = !Environment.candidatesEnabled;
			refreshToggleItemStatus(button.key, Environment.candidatesEnabled);
			mService.hideOverlay();
			break;
        case "autoSupplyYehEnable":
            AppConfig.saveInt("autoSupplyYehEnabled", (!Environment.autoSupplyYehEnabled) ? 1 : 0);
            Environment.autoSupplyYehEnabled = !Environment.autoSupplyYehEnabled;
            refreshToggleItemStatus(key, Environment.autoSupplyYehEnabled);
            mService.hideOverlay().invalidateKeyboard();
            break;
		case "nightMode":
			// Toggles between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0.
			int nMode = (Environment.nightMode + 1) % 2;
			mService.changeNightMode(nMode).hideOverlay();
			refreshToggleItemStatus(button.key, nMode == 1);
			break;
		case "mic":
			mService.startSpeech();
			break;
		case "more":
			openActivity(Main2Activity.class);
			break;
		case "share":
			openActivity(Main2Activity.class, "fragment", "share");
			break;
		case "font":
			openActivity(FontListActivity.class);
			break;
		case "cursor":
			mService.showOverlay(7);
			break;
		case "keyVoice":
			soundWindow.show();
			break;
		case "translation":
			openActivity(FanyiActivity.class);
			break;
		case "candidatesFontSize":
			//候选条字号
			KeyboardFontSizeSettingPanel.settingType = 2;
			mService.showOverlay(11);
			break;
		case "keyboardFontSize":
			//键盘字号
			KeyboardFontSizeSettingPanel.settingType = 1;
			mService.showOverlay(10);
			break;
		case "keyboardHeight":
			mService.showOverlay(12);
			break;
		case "clipboard":
			mService.showOverlay(13);
			break;
		case "antiIndent":
			checkAntiIndentUsable();
			break;
		// The "skin" key has no case of its own, so it lands here and opens Main2Activity just
		// like "more".
		default:
			openActivity(Main2Activity.class);
		}
	}

	private void checkAntiIndentUsable() {
		// Sends an asynchronous GET to Constant.API with the action, the tool id and the stored
		// token; the result arrives in one of the two callbacks below.
		OkHttpUtils.get().url(Constant.API).addParams("a", "tools_check_status").addParams("id", "7914").addParams("access_token", SpUserInfo.getToken()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.getInstance().showToast(mContext.getString(R.string.downloading_error));
			}

			@Override
			public void onResponse(String response, int id) {
				System.out.println("ddd======" + response);
				JsonManager jm = JsonManager.getInstance();

				JSONObject jsonInfo = jm.getJsonInfo(response);
				try {
					// A "normal" state opens overlay 14 when pay_status is "1", and otherwise
					// opens BalanceShowActivity with the same id. A "login" state clears the
					// stored user info and opens LoginActivity. Any other state only shows the
					// server's title.
					String state = jsonInfo.getString("state");
					if (state.equals("normal")) {
						if (jsonInfo.optString("pay_status").equals("1")) { // 1已经购买
							mService.showOverlay(14);
						} else {
							openActivity(BalanceShowActivity.class, "id", "7914");
							ToastUtils.getInstance().showToast(jsonInfo.getString("title"));
						}
					} else if (state.equals("login")) {
						SpUserInfo.clearUserInfo();
						openActivity(LoginActivity.class);
						ToastUtils.getInstance().showToast(jsonInfo.getString("title"));
					} else {
						ToastUtils.getInstance().showToast(jsonInfo.getString("title"));
					}
				
				} catch (Exception e) {
					// A missing "state" or "title" key throws here and is only printed, so no
					// toast appears.
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onBackPress() {
		// pinyinHelperPopup is created in onShow, so this must not run before the panel has been
		// shown.
		if(pinyinHelperPopup.isShowing()){
			pinyinHelperPopup.hide();
		}
	}
	/**
	 * Does nothing on hide; no popup opened from this panel is closed here.
	 */
	@Override
	public void onHide() {
		
	}

}
