/*
 * An overlay that types stored text into the input one character at a time on a background thread.
 * onShow picks the text in this order: edited text, else the first clipboard record, else a
 * placeholder. It also resets the position and pause state. The input button starts or resumes the
 * worker, the pause button sets a flag the worker polls, the edit button opens
 * AntiIndentEditPopup, and onHide cancels the run. The UI and the worker share currentPos, paused,
 * canceled, running and thread without locking.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.MyTextView;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;
import com.ralvera.ime.widget.ToastUtils;

public class AntiIndentPanel extends SkbBaseOverlay implements View.OnClickListener, Runnable {
	private MyTextView        btnEdit, btnPause, btnInput, contentText;
	private AntiIndentEditPopup editPopup;
	private String            clipContent;
	/**
	 * Set only by setClipContent. Once it is non-null, it wins over the clipboard on every later
	 * onShow.
	 */
	private String            editedContent;
	/**
	 * Index of the next character to commit. Resuming after a pause continues from here; a fresh
	 * start and onShow reset it to 0.
	 */
	private int               currentPos;
	private boolean           canceled;
	private Thread            thread;
	/**
	 * True from start until the worker returns, which blocks a second worker from starting.
	 */
	private boolean           running;
	private boolean           paused;
	
	public AntiIndentPanel(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		previousOverlayId = 2;
		contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_anti_indent_panel_layout, this);
		contentText = (MyTextView) findViewById(R.id.contentText);
		btnEdit = (MyTextView) findViewById(R.id.btnEdit);
		btnPause = (MyTextView) findViewById(R.id.btnPause);
		btnInput = (MyTextView) findViewById(R.id.btnInput);
		btnEdit.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		btnInput.setOnClickListener(this);
	}
	
	public String getClipContent() {
		return clipContent;
	}

	public AntiIndentPanel setClipContent(String clip) {
		editedContent = clip;
		clipContent = clip;
		contentText.setText(clipContent);
		return this;
	}
	
	@Override
	public boolean onShow() {
		boolean result = super.onShow();
		if(editPopup == null) {
			editPopup = new AntiIndentEditPopup(mService);
		}
		if(editedContent != null) {
			clipContent = editedContent;
		}
		else if(App.clipboardRecords.isEmpty()) {
			clipContent = mContext.getText(R.string.msg_anti_indent_place_holder).toString();
		} else {
			clipContent = App.clipboardRecords.get(0);
		}
		contentText.setText(clipContent);
		canceled = false;
		currentPos = 0;
		paused = false;
		return result;
	}
	
	@Override
	public void onClick(View v) {
		// This guard covers all three buttons, so with empty text even edit and pause only show
		// the toast.
		if(clipContent == null || clipContent.isEmpty()) {
			ToastUtils.getInstance().showToast(mContext.getString(R.string.msg_clipboard_empty));
			return;
		}
		if(v == btnInput) {
			// A paused run resumes by clearing the flag, and the same worker carries on from
			// currentPos.
			if(paused) {
				paused = false;
				btnInput.setText(R.string.input);
				return;
			}
			if(running) {
				return;
			}
			canceled = false;
			currentPos = 0;
			// thread is assigned before start because the worker exits as soon as thread no longer
			// refers to it.
			thread = new Thread(this);
			thread.start();
			running = true;
			btnInput.setText(R.string.input);
		} else if(v == btnEdit) {
			// On Android M and later, the edit popup needs overlay permission. Without it, the
			// user is sent to the settings screen instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mService)) {
				ToastUtils.getInstance().showToast(mService.getText(R.string.display_window).toString());
				Util.openPopupSetting(mService);
			} else {
				mService.onShowInnerPopup(editPopup, true).setContent(this);
			}
			if(running) {
				return;
			}
		} else if(v == btnPause) {
			if(running) {
				// Pause only takes effect while a worker runs, and the input button then reads as
				// continue.
				paused = true;
				btnInput.setText(R.string.continue_input);
			}
		}
	}
	
	@Override
	public void onHide() {
		// The worker sees canceled at the top of its next loop and exits. The thread is
		// interrupted and dropped here, not joined.
		canceled = true;
		if(thread != null) {
			thread.interrupt();
		}
		thread = null;
	}
	
	@Override
	public void onBackPress() {
		if(editPopup != null) {
			editPopup.hide();
		}
	}
	
	// Commits the content one character at a time until done, canceled or failed
	@Override
	public void run() {
		while(currentPos < clipContent.length()) {
			try {
				// The worker exits on cancel, or when thread no longer refers to it, for example
				// after onHide sets it to null or a new start replaces it.
				if(canceled || thread != Thread.currentThread()) {
					canceled = false;
					running = false;
					return;
				}
				if(paused) {
					// While paused, the loop polls every 500 ms without advancing.
					Thread.sleep(500);
					continue;
				}
				// Commits one UTF-16 unit every 100 ms, so a 30-character text takes about 3 s.
				String txt = clipContent.substring(currentPos, currentPos+1);
				mService.commitResultText(txt);
				++currentPos;
				Thread.sleep(100);
			} catch(Exception e) {
				running = false;
				return;
			}
		}
		running = false;
	}
}
