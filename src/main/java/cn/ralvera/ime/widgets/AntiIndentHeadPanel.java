/*
 * A header overlay, as tall as the candidate bar, with a back button at the left and a text label
 * centred across the full width. init builds both views in code and sizes the button from the
 * candidate bar height. onShow repaints the background and the button icon from the current skin
 * when one exists. Tapping the button asks the service to hide the overlay.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class AntiIndentHeadPanel extends SkbBaseOverlay implements View.OnClickListener {
	private ImageButton backBtn;
	
	public AntiIndentHeadPanel(Context context) {
		super(context);
	}
	
	public AntiIndentHeadPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AntiIndentHeadPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		setClickable(true);
		Environment env = Environment.getInstance();
		int toolbarH = env.getHeightForCandidates();
		backBtn = new ImageButton(getContext());
		backBtn.setBackground(null);
		// The static logo stays until onShow swaps in the skin's icon.
		backBtn.setImageResource(R.drawable.logo);
		backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Padding is 20% of the toolbar height on each side. A 100 px toolbar gives a 100 px wide
		// button with a 60 px wide icon area.
		int padding = (int) (toolbarH * 0.2f);
		backBtn.setPadding(padding, padding, padding, padding);
		backBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toolbarH, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = Util.dip2px(getContext(), 9.9f);
		addView(backBtn, params);
		// The label matches the parent, so its text centres over the whole header width, not just
		// the space to the right of the button.
		MyTextView sloganTv = new MyTextView(mContext);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sloganTv.setGravity(Gravity.CENTER);
		sloganTv.setText(R.string.circle);
		addView(sloganTv, params);
	}
	
	@Override
	public boolean onShow() {
		boolean result = super.onShow();
		Skin skin = mService.currentSkin();
		// With no skin, the background and the icon set in init stay unchanged.
		if(skin != null) {
			setBackground(skin.toolbarBgColorDrawable(true));
			backBtn.setImageDrawable(skin.drwableByIconSetType(33));
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn) {
			mService.hideOverlay();
		}
	}
}
