/*
 * Builds one key of the symbol keypad as a RelativeLayout with an optional centered label and an
 * optional icon. The keypad constructor stores the label and code before init runs, so init can
 * build the text view and a SoftKey carrying both, and register the keypad as click listener. The
 * style methods set text size, color and background and return this, so a key can be configured in
 * one chained expression.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvera.ime.SoftKey;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class KeyButton extends RelativeLayout {
	private Context mContext;
	private MyTextView mTextView;
	private int code;
	private String label;
	private SoftKey key;
	private ImageButton iconBtn;
	private SymbolKeypad mKeypad;
	
	/**
	 * The fields are set after super and before init reads them; the other constructors leave
	 * label null, code 0 and mKeypad null, so they get no text view and a null click listener.
	 */
	public KeyButton(SymbolKeypad keypad, String label, int code) {
		super(keypad.getContext());
		this.mKeypad = keypad;
		this.label = label;
		this.code = code;
		
		init(mKeypad.getContext());
	}

	public KeyButton(Context context, AttributeSet set){
		super(context, set);
		init(context);
	};
	
	public KeyButton(Context context, AttributeSet set, int arg1){
		super(context, set, arg1);
		init(context);
	};
	
	public KeyButton(Context context){
		super(context);
		init(context);
	};
	
	
	private void init(Context context){
		mContext = context;
		setClickable(true);
		
		// A key without a label gets no text view, and the style methods then change only its
		// background.
		if(label != null){
			mTextView = new MyTextView(mContext);
			mTextView.setText(label);
			mTextView.setGravity(Gravity.CENTER);
			addView(mTextView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The SoftKey returned by key() carries the same code and label as this button.
		key = new SoftKey();
		key.setKeyCode(code);
		key.setKeyLabel(label);
		
		// Clicks anywhere on the key are handled by the keypad.
		setOnClickListener(mKeypad);
	}
	
	public KeyButton normalButton(){
		if(mTextView != null){
			// Text sizes are passed through Util.sp2px; normal keys use 6.0 with dark text on the
			// normal key background.
			mTextView.setTextSize(Util.sp2px(mContext.getResources(), 6.0f));	
			mTextView.setTextColor(Color.parseColor("#424242"));
		}
		setBackgroundResource(R.drawable.normal_key_bg);
		return this;
	}
	
	public KeyButton defaultButton(){
		if(mTextView != null){
			mTextView.setTextSize(Util.sp2px(mContext.getResources(), 5.0f));	
			mTextView.setTextColor(Color.parseColor("#ffffff"));
		}
		setBackgroundResource(R.drawable.normal_key_hl_bg);
		return this;
	}
	
	public KeyButton leftButton(){
		if(mTextView != null){
			mTextView.setTextSize(Util.sp2px(mContext.getResources(), 4.5f));	
			mTextView.setTextColor(Color.parseColor("#424242"));
		}
		
		// Left keys have no background, only text.
		setBackground(null);		
		return this;
	}
	
	public KeyButton hlButton(){
		if(mTextView != null){
			mTextView.setTextSize(Util.sp2px(mContext.getResources(), 4.5f));		
			mTextView.setTextColor(Color.parseColor("#ffffff"));
		}
		
		setBackgroundResource(R.drawable.key_bg_enter);	
		return this;
	}
	
	public KeyButton icon(int iconRes){		
		// The icon view is created once and reused, so later calls only swap the image; it is not
		// clickable, so taps reach the key itself.
		if (iconBtn == null){
			iconBtn = new ImageButton(mContext);
			iconBtn.setBackground(null);
			iconBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iconBtn.setClickable(false);
			addView(iconBtn, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		iconBtn.setImageResource(iconRes);		
	
		return this;
	}
	
	public int code(){
		return code;
	}
	
	public SoftKey key(){
		return key;
	}
}
