/*
 * A popup placed directly above a parent view, full screen width with a fixed height from a
 * dimension resource, that hosts a CandidatesTopView. show positions it, shows the content, and
 * registers it with the service's keyboard view when that view is a SkbContainer. Its dismiss() is
 * a no-op, so only hide() closes it, and onSkinChanged forwards to the content view.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.ralvera.ime.Environment;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.SkbContainer;
import cn.ralvera.ime.tools.MyEditText;

import com.ralvera.ime.R;

public class CandidatesTopPopup extends PopupWindow {
	private NurIME        mService;
	private Context   mContext;
	private View      mParent;
	private View      mSkbContainer;
	private CandidatesTopView mContentView;
	private int        mHeight;
	private MyEditText transEdit;
	
	public CandidatesTopPopup(NurIME service, View parent, View skbContainer) {
		super(service, null, R.style.TransparentPopupStyle);
		mService = service;
		mContext = service;
		mParent = parent;
		mSkbContainer = skbContainer;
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
		mHeight = mService.getResources().getDimensionPixelOffset(R.dimen.cendidates_top_window_height);
		setWidth(screenW);
		setHeight(mHeight);
		mContentView = new CandidatesTopView(mService);
		setContentView(mContentView);
		transEdit = mContentView.findViewById(R.id.transEdit);
	}
	
	public CandidatesTopPopup show(boolean canShowUseDict) {
		int[] pos = new int[2];
		// The popup's top is placed height() pixels above the parent's window position, so it sits
		// flush on top of the parent. For example, a parent at y=1200 with a 150 px popup puts the
		// popup at y=1050.
		mParent.getLocationInWindow(pos);
		showAtLocation(mParent, Gravity.LEFT| Gravity.TOP, pos[0], pos[1] - height());
		mContentView.show(canShowUseDict);
		View container = mService.skbContainerView();
		// Registration happens only when the service's view is a SkbContainer; otherwise the popup
		// still shows but is not added there.
		if(container != null && container instanceof SkbContainer) {
			((SkbContainer) container).addPopup(this);
		}
		return this;
	}
	
	public void hide() {
		super.dismiss();
	}
	
	public int height() {
		return mHeight;
	}
	
	public CandidatesTopPopup onSkinChanged() {
		mContentView.onSkinChanged();
		return this;
	}
	
	// Ignores outside dismiss requests; the popup is closed through hide()
	@Override
	public void dismiss() {
	
	}
}
