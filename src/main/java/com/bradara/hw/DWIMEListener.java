/*
 * Receives cloud events, logs each one, and passes network errors and pinyin cloud candidates on
 * to at most one Listener. A candidate goes on only when IMDecoderService.hasKeyInput() is true,
 * py is non-null and py equals IMDecoderService.getInputString().
 */
package com.bradara.hw;

import android.util.Log;

public class DWIMEListener {

	private final String TAG = "DWIMEListener";
	
	private Listener mListener = null;
	
	public void onCloudError() {
		Log.d(TAG, "云功能：网络错误");
		if (mListener != null) {
			mListener.onCloudError();
		}
	}

	public void onCloudRelease() {
		Log.d(TAG, "Cloud release");
	}

	public void onCloudRequestBegin() {
		Log.d(TAG, "Cloud request begin");
	}

	public void onPYCloudCand(String py, String cand, String result) {
		Log.d(TAG, py + ", " + cand + ", " + result);
		if (IMDecoderService.hasKeyInput() && py != null) {
			// 云功能需要验证拼音，防止返回旧结果
			if (py.equals(IMDecoderService.getInputString())) {
				if (mListener != null) {
					mListener.onPYCloudCand(py, cand, result);
				}
			}
		}
	}

	public void onCloudEnd() {
		Log.d(TAG, "云功能：请求结束");
	}
	
	public void setListener(Listener listener) {
		// A later call replaces the earlier listener, and null stops forwarding, since both
		// forwarders check for null.
		mListener = listener;
	}
	
	public interface Listener {
		void onPYCloudCand(String py, String cand, String extra);	// 云拼音
		void onCloudError();
	}
	
}
