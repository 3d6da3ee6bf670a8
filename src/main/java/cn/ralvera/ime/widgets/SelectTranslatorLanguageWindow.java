/*
 * A full-width popup that lists the translator language entries and reports which one the user
 * picks. The constructor builds one row per entry of languageTexts, splitting each entry into a
 * left and a right label and tagging the row with its index. show() displays the popup at the
 * bottom left of the parent's window, then colours the rows from the current skin and highlights
 * the one at CandidatesTopView.currentTransLangIndex. onClick dismisses the popup and hands the
 * index and the entry to the SelectLangListener.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class SelectTranslatorLanguageWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private NurIME mService;
	private View mParent;
	private View mContentView;
	private TextView title;
	private View content;
	private LinearLayout languagesPanel;
	private SelectLangListener mSelectListener;

	
	/**
	 * Skin icon types parallel to languageTexts: entry i is the icon for row i, so this array must
	 * be at least as long.
	 */
	public static int[] languageIconResTypes={
			30,
			31,
	};
	private String[] languageTexts={
			"\u0626\u06c7\u064a\u063a\u06c7\u0631\u0686\u06d5 \u4e2d\u6587",
			"\u0642\u0627\u0632\u0627\u0642\u0634\u0627 \u4e2d\u6587",
	};
	
	public SelectTranslatorLanguageWindow(NurIME nurIME, View parent, SelectLangListener listener) {
		super(nurIME, null, R.style.TransparentPopupStyle);
		this.mService = nurIME;
		this.mContext = nurIME;
		this.mParent = parent;
		this.mSelectListener = listener;

		// Lets the popup extend past the screen edges and keeps it from interacting with the input
		// method.
		setClippingEnabled(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.select_translator_language_panel, null, false);
		languagesPanel = ((LinearLayout) mContentView.findViewById(R.id.languagesPanel));
		content = mContentView.findViewById(R.id.content);
		title = (TextView) mContentView.findViewById(R.id.title);
		setWidth(Environment.getInstance().getScreenWidth());
		setHeight(Util.getSoftInputViewFullHeight(mService));
		setContentView(mContentView);
		
		
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for(int i=0;i<languageTexts.length;i++){
			View item=LayoutInflater.from(mContext).inflate(R.layout.select_translator_language_item, null, false);
			// Splits on a single space, so each entry needs a space followed by more text or index
			// 1 is out of range; part 0 becomes the left label and part 1 the right label.
			String[] languageText = languageTexts[i].split(" ");
			String rightText = languageText[1];
			String leftText = languageText[0];
			((MyTextView)item.findViewById(R.id.langItemRightText)).setText(rightText);
			((MyTextView)item.findViewById(R.id.langItemLeftText)).setText(leftText);
			// The row index is the tag that onClick reads back.
			item.setTag(i);
			item.setOnClickListener(this);
			languagesPanel.addView(item, lp);
		}
	}

	public SelectTranslatorLanguageWindow show() {
		// The popup is shown before it is styled; with no skin, the rows keep their inflated
		// colours and icons.
		showAtLocation(mParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		Skin skin=null;
		if(mService!=null) {
            skin = mService.currentSkin();
        }
		if (skin != null) {
			content.setBackground(skin.getGlobalLayoutBg(true));
			title.setTextColor(skin.global.textColor[Environment.nightMode]);
			title.setText(mContext.getResources().getString(R.string.select_translator));
			for(int i=0;i<languageTexts.length;i++){
				// Rows are read back by position, which relies on the constructor having added
				// them to languagesPanel in languageTexts order.
				View item=languagesPanel.getChildAt(i);
				ImageView icon=(ImageView) item.findViewById(R.id.langItemIcon);
				TextView leftText=(TextView)item.findViewById(R.id.langItemLeftText);
				TextView rightText=(TextView)item.findViewById(R.id.langItemRightText);
				if(i == CandidatesTopView.currentTransLangIndex){
					icon.setImageDrawable(skin.drwableByActivitedIconType(languageIconResTypes[i], true));
					leftText.setTextColor(skin.global.selectedTextColor[Environment.nightMode]);
					rightText.setTextColor(skin.global.selectedTextColor[Environment.nightMode]);
				}else{
					icon.setImageDrawable(skin.drwableByDefaultIconType(languageIconResTypes[i], true));
					leftText.setTextColor(skin.global.textColor[Environment.nightMode]);
					rightText.setTextColor(skin.global.textColor[Environment.nightMode]);
				}
			}
			
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		if (null == v.getTag()) {
			return;
		}
		// The listener receives the whole unsplit entry rather than the two labels;
		// mSelectListener must be non-null.
		int index = (int) v.getTag();
		dismiss();
		mSelectListener.onSelect(index, languageTexts[index]);
	}

	/**
	 * Returns this without changing anything; skin colours are only applied in show.
	 */
	public SelectTranslatorLanguageWindow onSkinChanged(){
		
		return this;
	}
	interface SelectLangListener {
		void onSelect(int index, String language);
	}
}
