/*
 * Extends KeyEvent so that an event can also carry the SoftKey that produced it and an explicit
 * text to commit. Only the four-argument (action, code, softKey, commitText) constructor stores
 * these extras; all the others just mirror KeyEvent's constructors. keyKeyText works out which
 * text the event stands for.
 */
package cn.ralvera.ime;

import android.view.KeyEvent;

public class SKeyEvent extends KeyEvent {

	private String commitText;
	private SoftKey mSoftKey;

	public SKeyEvent(int action, int code) {
		super(action, code);
	}

	public SKeyEvent(int action, int code, SoftKey softKey, String commitText) {
		super(action, code);
		this.mSoftKey = softKey;
		this.commitText = commitText;
	}

	public SKeyEvent(long downTime, long eventTime, int action, int code,
			int repeat) {
		super(downTime, eventTime, action, code, repeat);
	}

	public SKeyEvent(KeyEvent origEvent) {
		super(origEvent);
	}

	public SKeyEvent(long downTime, long eventTime, int action, int code,
			int repeat, int metaState) {
		super(downTime, eventTime, action, code, repeat, metaState);
	}

	public SKeyEvent(long downTime, long eventTime, int action, int code,
			int repeat, int metaState, int device, int scanCode) {
		super(downTime, eventTime, action, code, repeat, metaState, device,
				scanCode);
	}

	public SKeyEvent(long downTime, long eventTime, int action, int code,
			int repeat, int metaState, int device, int scanCode, int flags) {
		super(downTime, eventTime, action, code, repeat, metaState, device,
				scanCode, flags);
	}

	public SKeyEvent(long downTime, long eventTime, int action, int code,
			int repeat, int metaState, int device, int scanCode, int flags,
			int source) {
		super(downTime, eventTime, action, code, repeat, metaState, device,
				scanCode, flags, source);
	}

	public SKeyEvent(long time, String characters, int device, int flags) {
		super(time, characters, device, flags);
	}

	/**
	 * Returns commitText if it is set, otherwise the soft key's label, otherwise null. Events
	 * built with any constructor other than the four-argument one therefore always return null.
	 */
	public String keyKeyText() {
		if (commitText != null) {
			return commitText;
		}

		if (mSoftKey != null) {
			return mSoftKey.mKeyLabel;
		}
		return null;
	}
}
