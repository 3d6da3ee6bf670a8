/*
 * Builds the header bar of the emoji overlay: a back button on the left and a right-aligned row of
 * four type buttons, one per smile type. Each int type constant is used both as a button's tag and
 * as the icon-set key passed to the current Skin. The selected type is kept in currentEmojiType.
 * onShow and onClick change it, refreshTypeBtns repaints the buttons to match, and
 * EmojiContentPanel.instance, when it exists, is told the type through onChangeType. init must run
 * before onShow or onClick, because both index emojiTypeBtns.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class EmojiHeadPanel extends SkbBaseOverlay implements View.OnClickListener{
	/**
	 * Type ids 0x0D to 0x10; each one becomes a button tag and is the key used to look up that
	 * type's icons in the skin.
	 */
	public static final int SMILE_TYPE_EMOJI = 0x000D;
	public static final int SMILE_TYPE_PACK= 0x000E;
	public static final int SMILE_TYPE_SOLO = 0x000F;
	public static final int SMILE_TYPE_TEXT = 0x0010;
	/**
	 * Left-to-right order of the type buttons; emojiTypeBtns[i] always belongs to emojiTypes[i],
	 * which onShow and refreshTypeBtns rely on.
	 */
	private static int[] emojiTypes = {SMILE_TYPE_TEXT, SMILE_TYPE_SOLO, SMILE_TYPE_PACK, SMILE_TYPE_EMOJI};
	
	/**
	 * Starts on the emoji type and goes back to it whenever App.reloadSmiles is set at show time.
	 */
	private int currentEmojiType = SMILE_TYPE_EMOJI;
	private ImageButton backBtn;
	private ImageButton[] emojiTypeBtns;   
	private LinearLayout typesPanel;
	
	public EmojiHeadPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}   
	
	public EmojiHeadPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiHeadPanel(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		setClickable(true);
		
		// Buttons are square at the candidate bar height with 20% padding, so a 50 px height gives
		// 10 px of padding on each side.
		int btnSize = Environment.getInstance().getHeightForCandidates();
		int padding = (int) (btnSize * 0.2f);
		
		backBtn = new ImageButton(getContext());
		backBtn.setBackground(null);
		backBtn.setImageResource(R.drawable.logo);
		backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backBtn.setPadding(padding, padding, padding, padding);
		backBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(btnSize, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.leftMargin = Util.dip2px(getContext(), 9.9f);
		addView(backBtn, rlp);

		typesPanel = new LinearLayout(getContext());
		typesPanel.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(typesPanel, rlp2);
		
		// One slot per type, filled in emojiTypes order so the indexes line up.
		emojiTypeBtns = new ImageButton[emojiTypes.length];
		
		for(int i = 0; i < emojiTypes.length; i++){
			emojiTypeBtns[i] = addTypeBtn(emojiTypes[i], btnSize);
		}
	}
	
	private ImageButton addTypeBtn(int emojiType, int size){
		int padding = (int) (size * 0.2f);
		
		ImageButton btn = new ImageButton(getContext());
		btn.setBackground(null);
		btn.setImageResource(R.drawable.logo);
		btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The tag carries the type id, which onClick reads back to tell which type was chosen.
		btn.setTag(emojiType);
		btn.setPadding(padding, padding, padding, padding);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size, LayoutParams.MATCH_PARENT);
		llp.leftMargin = Util.dip2px(getContext(), 6.6f);
		llp.rightMargin = Util.dip2px(getContext(), 6.6f);
		
		typesPanel.addView(btn, llp);
		
		btn.setOnClickListener(this);
		
		return btn;
	}
	
	@Override
	public boolean onShow() {
		boolean ret = super.onShow();
		
		Skin skin = mService.currentSkin(); 
		
		// A pending smile reload resets the content panel and selects the emoji type again;
		// clearing the flag makes this happen once per reload.
		if(App.reloadSmiles){
			if(EmojiContentPanel.instance != null){
				EmojiContentPanel.instance.reset();
			}			
			App.reloadSmiles = false;
			currentEmojiType = SMILE_TYPE_EMOJI;
		}
		
		if(skin != null){
			setBackground(skin.getGlobalBarBg(true));
		}
		
		// Skin icons are applied only when the base overlay reports it was shown; if icon set 33
		// exists, it replaces the icon from set 16 on the back button.
		if(ret && skin != null){
			Drawable dd = skin.drwableByIconSetType(16);
			if(dd != null){
				backBtn.setImageDrawable(dd);
			}
			
			for(int i = 0; i < emojiTypes.length; i++){
				if(skin.drwableByIconSetType(emojiTypes[i]) != null){
					emojiTypeBtns[i].setImageDrawable(skin.drwableByIconSetType(emojiTypes[i]));
				}				
			}
			
			dd = skin.drwableByIconSetType(33);
			if(dd != null){
				backBtn.setImageDrawable(dd);
			}
		}
		
		// Runs even without a skin; it sets the final image of every type button, so it decides
		// how the selected one looks.
		refreshTypeBtns();
		
		if(EmojiContentPanel.instance != null){
			EmojiContentPanel.instance.onChangeType(currentEmojiType);
		}
		
		return ret;
	}

	private void refreshTypeBtns(){
		Skin skin = mService.currentSkin();
		
		for(int i = 0; i < emojiTypes.length; i++){
			// A type counts as skinned only when its inactive icon exists; then the activated icon
			// marks the selection, otherwise built-in drawables are used.
			Drawable ddInactive = skin != null ? skin.drwableByIconSetType(emojiTypes[i]) : null;
			if (emojiTypes[i] == currentEmojiType){
				if (ddInactive != null){
					emojiTypeBtns[i].setImageDrawable(skin.drwableByActivitedIconType(emojiTypes[i]));
				} else {
					emojiTypeBtns[i].setImageResource(R.drawable.ic_app_green);
				}
			} else {
				if (ddInactive != null){
					emojiTypeBtns[i].setImageDrawable(ddInactive);
				} else {
					emojiTypeBtns[i].setImageResource(R.drawable.logo);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn){
			mService.hideOverlay();
		} else {
			for(int i = 0; i < emojiTypes.length; i++){
				Object t =v.getTag();
				// Only a tagged button of a different type changes the selection; tapping the
				// current type does nothing.
				if ( t != null && emojiTypes[i] == (int)t 
						&& currentEmojiType != emojiTypes[i]){
					currentEmojiType = (int)t;
					refreshTypeBtns();
					
					if(EmojiContentPanel.instance != null){
						EmojiContentPanel.instance.onChangeType(currentEmojiType);
					}
					// Stops at the match so the buttons are repainted and the content panel
					// notified once per click.
					return;
				}
			}
		}
	}
	


}
