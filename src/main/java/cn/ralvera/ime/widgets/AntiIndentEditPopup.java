/*
 * A full-width popup where the user edits the text held by an AntiIndentPanel. setContent must be
 * called before any click, because the edit button writes the field's text back into that stored
 * panel. After writing back, the popup asks the service to skip one overlay hide, shows overlay 14
 * and closes itself. Its own dismiss() does nothing, so only hide() closes it.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.SkbContainer;
import cn.ralvera.ime.tools.MyEditText;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

public class AntiIndentEditPopup extends PopupWindow implements View.OnClickListener{
	private NurIME        mService;
	private Context   mContext;
	private View      mContentView;
	private MyTextView btnEdit, btnCancel;
	private MyEditText contentText;
	private int        mHeight;
	private AntiIndentPanel panel;
	
	public AntiIndentEditPopup(NurIME service) {
		super(service, null, R.style.TransparentPopupStyle);
		mService = service;
		mContext = service;
		init();
	}
	
	private void init() {
		setClippingEnabled(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setFocusable(true);
		setOutsideTouchable(false);
		setTouchable(true);
		setTouchModal(false);
		Environment env = Environment.getInstance();
		int screenW = env.getScreenWidth();
		int screenH = env.getScreenHeight();
		int statusBarHeight = Util.getStatusBarHeight(mContext);
		// The height fills the screen above the keyboard and candidate bar, minus the status bar.
		// For example, a 2000 px screen with a 700 px keyboard, 100 px candidates and a 60 px
		// status bar gives 1140 px.
		mHeight = screenH - (env.getSkbHeight() + env.getHeightForCandidates()) - statusBarHeight;
		setWidth(screenW);
		setHeight(mHeight);
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.anti_indent_edit_content_layout
				, null, false);
		btnEdit = (MyTextView) mContentView.findViewById(R.id.btnEdit);
		btnCancel = (MyTextView) mContentView.findViewById(R.id.btnCancel);
		contentText = mContentView.findViewById(R.id.contentText);
		setContentView(mContentView);
		btnEdit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	/**
	 * Loads the panel's current text into the field and keeps the panel for the write-back. It
	 * returns this so the panel's edit handler can chain it onto onShowInnerPopup.
	 */
	public AntiIndentEditPopup setContent(AntiIndentPanel panel) {
		this.panel = panel;
		contentText.setText(panel.getClipContent());
		return this;
	}
	
	public void hide() {
		super.dismiss();
	}
	
	// Ignores outside dismiss requests; the popup is closed through hide()
	@Override
	public void dismiss() {
	
	}
	
	public PopupWindow show(SkbContainer container) {
		PopupWindow.setWindowType(this);
		return super.show(container);
	}
	
	public int height() {
		return mHeight;
	}
	
	@Override
	public void onClick(View v) {
		// Any click other than cancel is handled as the edit button.
		if(v == btnCancel) {
			hide();
		}
		else {
			// setClipContent also sets the panel's editedContent, so the panel's next onShow keeps
			// this text instead of reloading the clipboard.
			panel.setClipContent(contentText.getText().toString());
			mService.doNotHideOverlayOnce();
			mService.showOverlay(14);
			hide();
		}
	}
}
