/*
 * Hosts the soft keyboard view and builds the keyboard for the current layout id. It turns raw
 * touches into key presses, repeats, long-press actions and a centred popup keyboard. onTouchEvent
 * maps each point into the main view or, while the popup shows, into the popup view, and records
 * the pressed key in currentKey. The popup sends its own touches back through onTouch, which first
 * shifts them into container coordinates. Once scheduled, RepeatHandler ticks on that key and
 * either opens the popup, tries a mode switch, repeats the key, or sends an alternate code once.
 * Both paths share the flags isTouching, suppressTouch, isPopupShowing and popupJustShown, which
 * decide whether a release sends its key.
 */
package com.fenvidor.pinyinime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ralvera.ime.App.Utils.DensityUtil;
import com.fenvidor.pinyinime.util.PrefHelper;
import com.ralvera.ime.R;

public class SkbContainer extends RelativeLayout implements View.OnTouchListener {
	/**
	 * Movement threshold in pixels. A move whose x and y each change by at most 6 from the last
	 * kept point is dropped.
	 */
	private static final int TOUCH_SLOP = 6;
	private int lastTouchX;
	private int lastTouchY;

	private InputModeSwitcher inputModeSwitcher;
	private KeyboardManager keyboardManager;

	/**
	 * Layout resource id of the keyboard last built. It starts at 0, so the first refreshTheme
	 * with a nonzero layout id triggers a rebuild.
	 */
	private int currentThemeId = 0;

	private KeyboardHolder mainHolder;
	/**
	 * Static and false, so secondaryHolder stays null and null is passed as the first holder to
	 * setKeyHolders.
	 */
	private static boolean enableSecondaryView = false;

	private KeyboardHolder secondaryHolder = null;

	private PopupWindow popupWindow;

	private boolean isPopupShowing = false;
	/**
	 * Set when the popup opens during a long press, so lifting that same finger neither sends a
	 * key nor closes the popup; the next ACTION_UP clears it.
	 */
	private boolean popupJustShown = false;
	/**
	 * Read by RepeatHandler.run, where a tick arriving after release does nothing.
	 */
	private volatile boolean isTouching = false;
	/**
	 * Once set, later MOVE and UP events of the gesture only cancel pending work; ACTION_DOWN
	 * clears it.
	 */
	private volatile boolean suppressTouch = false;

	/**
	 * Popup origin in container coordinates, used both for hit tests and to shift touches coming
	 * from the popup.
	 */
	private int popupX;
	private int popupY;
	private SoftKeyboardView popupKeyboardView;

	/**
	 * Added to every touch y in onTouchEvent and subtracted again in onTouch. With the default of
	 * -10, each touch is treated as 10 pixels higher than where it landed.
	 */
	private static final int DEFAULT_Y_OFFSET = -10;
	private int yOffset = 0;
	/**
	 * Filled by findKeyboardAt with the hit view's origin, and subtracted from the touch point
	 * before it is passed to that view.
	 */
	private int[] keyboardOffset = new int[2];

	private InputMethodService inputService;
	private RepeatHandler repeatHandler;
	private GestureDetector gestureDetector;

	private SoftKeyboardView currentKeyboardView;
	private SoftKeyboardView touchedKeyboardView;
	private TouchKey currentKey = null;

	Context context;
	private ViewFlipper keyboardFlipper;

	/**
	 * True while setCompactMode has enabled the switcher's toggle state; refreshTheme resets it to
	 * false.
	 */
	private boolean inModeSwitch;

	private int[] windowLocation = new int[2];

	public SkbContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.keyboardManager = KeyboardManager.getInstance();

		this.repeatHandler = new RepeatHandler(this);
		this.yOffset = DEFAULT_Y_OFFSET;

		mainHolder = new KeyboardHolder(context, this, Integer.MIN_VALUE);

		if (enableSecondaryView) {
			secondaryHolder = new KeyboardHolder(context, this, Integer.MIN_VALUE);
		}

		this.popupWindow = new PopupWindow(this.context);
		this.popupWindow.setBackgroundDrawable(null);
		this.popupWindow.setClippingEnabled(false);
	}

	public void setService(InputMethodService inputService) {
		this.inputService = inputService;
	}

	public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher) {
		this.inputModeSwitcher = inputModeSwitcher;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	/**
	 * Reports idle unless the current keyboard exists and says otherwise, so with no view or no
	 * keyboard the answer is true.
	 */
	public boolean isKeyboardIdle() {
		boolean feedback = true;
		if (currentKeyboardView != null) {
			SoftKeyboard currentSkb = currentKeyboardView.getSoftKeyboard();
			if (currentSkb != null) {
				feedback = currentSkb.isIdle();
			}
		}
		return feedback;
	}

	/**
	 * Returns early when there is no view, toggling is disabled, or the value is unchanged, so a
	 * repeated call with the same value does nothing. Turning compact off disables the mode's
	 * toggle and then re-applies all of the switcher's toggle states. Turning it on only enables
	 * that one state.
	 */
	public void setCompactMode(boolean compact) {
		if (currentKeyboardView == null)
			return;
		if (!inputModeSwitcher.isToggleEnabled())
			return;

		if (inModeSwitch == compact)
			return;
		inModeSwitch = compact;
		SoftKeyboard currentSkb = currentKeyboardView.getSoftKeyboard();
		if (currentSkb != null) {
			int modeId = inputModeSwitcher.getToggleStateId();
			if (!compact) {
				currentSkb.disableToggleState(modeId, false);
				currentSkb.applyToggleStates(inputModeSwitcher.getToggleStates());
			} else {
				currentSkb.enableToggleState(modeId, false);
			}
			currentKeyboardView.invalidate();
		}
	}

	/**
	 * Rebuilds when the switcher's layout id has changed. It also rebuilds when the stored
	 * themeNumClose int (default 0) differs from the live theme index, so a theme change rebuilds
	 * even if the layout is the same. Afterwards the current toggle states are re-applied to the
	 * keyboard.
	 */
	public void refreshTheme() {
		int theme_no;
		theme_no = inputModeSwitcher.getSkbLayout();
		if (currentThemeId != theme_no) {
			currentThemeId = theme_no;
			rebuildKeyboard();
		}

		if (PrefHelper.getInt(this.context,
				"themeNumClose", 0) != ImeService.themeIndex) {
			// Theme is changed.
			currentThemeId = inputModeSwitcher.getSkbLayout();
			rebuildKeyboard();
		}

		inModeSwitch = false;

		if (currentKeyboardView == null)
			return;
		SoftKeyboard currentSkb = currentKeyboardView.getSoftKeyboard();
		if (currentSkb != null) {
			currentSkb.applyToggleStates(inputModeSwitcher.getToggleStates());
			invalidate();
		}
	}

	/**
	 * Uses the flipper's first child as the keyboard view and asks KeyboardFactory for the
	 * keyboard matching currentThemeId, at the manager's size. An id with no matching case leaves
	 * keyboard null, so the view keeps its old keyboard. Holders are set and the view redrawn only
	 * when setSoftKeyboard returns true.
	 */
	public void rebuildKeyboard() {
		int skbWidth;
		int skbHeight;
		SoftKeyboard keyboard = null;

		skbWidth = this.keyboardManager.getSkbWidth();
		this.keyboardManager.getKeyHeight();
		skbHeight = this.keyboardManager.getSkbHeight();
		context.getResources();

		// The flipper is looked up once and then reused.
		if (keyboardFlipper == null) {
			keyboardFlipper = (ViewFlipper) findViewById(R.id.alpha_floatable);
		}

		currentKeyboardView = (SoftKeyboardView) keyboardFlipper.getChildAt(0);
		currentKeyboardView.setInputMode(this.inputModeSwitcher);

		KeyboardFactory factory = KeyboardFactory.getInstance();
		switch (currentThemeId) {
		case R.xml.skb_kazak:
			keyboard = factory.getSoftKeyboard(R.xml.skb_kazak,
					R.xml.skb_kazak, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_kazak_shift:
			keyboard = factory.getSoftKeyboard(
					R.xml.skb_kazak_shift,
					R.xml.skb_kazak_shift,
					skbWidth, skbHeight, context);
			break;
		case R.xml.skb_kirgiz:
			keyboard = factory.getSoftKeyboard(R.xml.skb_kirgiz,
					R.xml.skb_kirgiz, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_kirgiz_shift:
			keyboard = factory.getSoftKeyboard(
					R.xml.skb_kirgiz_shift,
					R.xml.skb_kirgiz_shift,
					skbWidth, skbHeight, context);
			break;
		case R.xml.skb_phone:
			keyboard = factory.getSoftKeyboard(R.xml.skb_phone,
					R.xml.skb_phone, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_qwerty:
			keyboard = factory.getSoftKeyboard(R.xml.skb_qwerty,
					R.xml.skb_qwerty, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_smiley:
			keyboard = factory.getSoftKeyboard(R.xml.skb_smiley,
					R.xml.skb_smiley, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_sym1:
			keyboard = factory.getSoftKeyboard(R.xml.skb_sym1,
					R.xml.skb_sym1, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_sym2:
			keyboard = factory.getSoftKeyboard(R.xml.skb_sym2,
					R.xml.skb_sym2, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_uyghur:
			keyboard = factory.getSoftKeyboard(R.xml.skb_uyghur,
					R.xml.skb_uyghur, skbWidth, skbHeight, context);
			break;
		case R.xml.skb_uyghur_shift:
			keyboard = factory.getSoftKeyboard(
					R.xml.skb_uyghur_shift,
					R.xml.skb_uyghur_shift,
					skbWidth, skbHeight, context);
			break;
		}

		if (null != keyboard) {
			if (currentKeyboardView.setSoftKeyboard(keyboard)) {
				currentKeyboardView.setKeyHolders(secondaryHolder, mainHolder, false);
				currentKeyboardView.invalidate();
			}
		}
	}

	/**
	 * Null keys are ignored; the cast requires the service set through setService to be an
	 * ImeService.
	 */
	private void sendKey(TouchKey curTouchKey) {
		if (null != curTouchKey) {
			((ImeService) inputService).handleSoftKey(curTouchKey);
		}
	}

	/**
	 * While the popup shows, only points inside its half-open rectangle hit anything, and offset
	 * receives the popup origin. Otherwise the main view is returned and offset is reset to zero.
	 */
	private SoftKeyboardView findKeyboardAt(int x, int y, int[] offset) {
		SoftKeyboardView keyboardView;
		if (isPopupShowing) {
			if (popupX <= x && popupX + popupWindow.getWidth() > x
					&& popupY <= y && popupY + popupWindow.getHeight() > y) {
				offset[0] = popupX;
				offset[1] = popupY;
				popupKeyboardView.setOffsetToSkbContainer(offset);
				keyboardView = popupKeyboardView;
			} else {
				keyboardView = null;
			}
		} else {
			offset[0] = 0;
			offset[1] = 0;
			keyboardView = currentKeyboardView;
		}
		return keyboardView;
	}

	/**
	 * Only keys with a positive popup id open a popup. It is built at 80% of the container width
	 * and 23% of its height, then centred. For example, a 1000 x 600 container and an 800 x 138
	 * keyboard give popupX 100 and popupY 231. The window is shown at popupY plus the container's
	 * y in its window, with popupX unchanged.
	 */
	@SuppressLint("WrongCall") private void showPopupKeyboard() {
		int keyboardId = this.currentKey.getPopupSkbId();
		if (keyboardId > 0) {
			final int skbWidth = this.getWidth();
			final int skbHeight = this.getHeight();
			SoftKeyboard keyboard = KeyboardFactory.getInstance().getSoftKeyboard(keyboardId,
					keyboardId, (int) (skbWidth * 0.8),
					(int) (skbHeight * 0.23), context);
			if (keyboard != null) {
				popupX = (skbWidth - keyboard.getSkbTotalWidth()) / 2;
				popupY = (skbHeight - keyboard.getSkbTotalHeight()) / 2;
				if (popupKeyboardView == null) {
					popupKeyboardView = new SoftKeyboardView(context, null);
					popupKeyboardView.setInputMode(this.inputModeSwitcher);
				}
				// Touches on the popup come back through onTouch, which maps them into container
				// coordinates before calling onTouchEvent.
				popupKeyboardView.setOnTouchListener(this);
				popupKeyboardView.setSoftKeyboard(keyboard);
				popupKeyboardView.setKeyHolders(secondaryHolder, mainHolder, true);
				popupWindow.setContentView(popupKeyboardView);
				// Window size is the keyboard's core size plus the popup view's padding on each
				// side.
				popupWindow.setWidth(keyboard.getSkbCoreWidth() + popupKeyboardView.getPaddingLeft()
						+ popupKeyboardView.getPaddingRight());
				popupWindow.setHeight(keyboard.getSkbCoreHeight() + popupKeyboardView.getPaddingTop()
						+ popupKeyboardView.getPaddingBottom());

				this.getLocationInWindow(windowLocation);
				popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, popupX,
						popupY + windowLocation[1]);
				isPopupShowing = true;
				popupJustShown = true;
				// Dims the main keyboard while the popup is up, then clears the pressed key and
				// any pending repeat.
				setKeyboardActive(true);
				cancelPendingTouch(0);
			}
		}
	}

	private void setKeyboardActive(boolean active) {
		currentKeyboardView.dimSoftKeyboard(active);
	}

	private void dismissPopup() {
		popupWindow.dismiss();
		isPopupShowing = false;
		setKeyboardActive(false);
		cancelPendingTouch(0);
	}

	/**
	 * reservedTime is passed on to resetKeyPress; every call in this class passes 0.
	 */
	private void cancelPendingTouch(long reservedTime) {
		this.repeatHandler.cancelRepeat();
		if (null != touchedKeyboardView) {
			touchedKeyboardView.resetKeyPress(reservedTime);
		}
	}

	/**
	 * Returns true whenever the popup is showing, even when excuKey is false and the popup is left
	 * open. Only with excuKey true is it closed and the rest of the gesture suppressed.
	 */
	public boolean dismissPopupIfShowing(boolean excuKey) {
		boolean isDismiss = true;
		if (isPopupShowing) {
			if (excuKey) {
				dismissPopup();
				suppressTouch = true;
			}
		} else {
			isDismiss = false;
		}
		return isDismiss;
	}

	public void hidePopup() {
		dismissPopupIfShowing(true);
		cancelPendingTouch(0);
	}

	/**
	 * Both dimensions come from KeyboardManager and are EXACTLY: width is the keyboard width, and
	 * height is top padding plus keyboard height. onTouchEvent subtracts the same 50dp from touch
	 * y.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int skbWidth;
		int skbHeight;
		KeyboardManager manager = KeyboardManager.getInstance();
		skbWidth = manager.getSkbWidth();
		skbHeight = getPaddingTop() + manager.getSkbHeight();
		// The extra 50dp is added onto the height measure spec.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(skbWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(skbHeight, MeasureSpec.EXACTLY)
						+ DensityUtil.dipToPx(this.context, 50));
	}

	public boolean onTouchEvent(MotionEvent event) {

		super.onTouchEvent(event);

		// While the flipper animates, the pending press is cancelled and the event consumed.
		if (keyboardFlipper.isFlipping()) {
			cancelPendingTouch(0);
			return true;
		}

		boolean feedback = true;
		int touchX = (int) event.getX();
		int touchY = (int) event.getY()
				- DensityUtil.dipToPx(this.context,
						50) + yOffset;
		// Small moves return before lastTouch is updated, so a slow drag builds up until it passes
		// the slop. For example, two 4-pixel moves drop the first and keep the second, since it is
		// 8 from the last kept point.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int deltaX = touchX - lastTouchX;
			int deltaY = touchY - lastTouchY;
			if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {
				lastTouchX = touchX;
				lastTouchY = touchY;
			} else {
				return true;
			}
		}
		lastTouchX = touchX;
		lastTouchY = touchY;

		// Gestures are only checked while no popup shows; a recognised gesture cancels the press
		// and suppresses the rest of the touch.
		if (!isPopupShowing) {
			if (this.gestureDetector.onTouchEvent(event)) {
				cancelPendingTouch(0);
				this.suppressTouch = true;
				return true;
			}
		}
		int action = event.getAction();
		switch (action) {
		// DOWN resets all per-touch state before the hit test. While the popup shows, a press
		// outside it finds no view, so no key is pressed.
		case MotionEvent.ACTION_DOWN:
			cancelPendingTouch(0);
			isTouching = true;
			suppressTouch = false;
			touchedKeyboardView = null;
			currentKey = null;
			touchedKeyboardView = findKeyboardAt(touchX, touchY, keyboardOffset);
			if (null != touchedKeyboardView) {
				currentKey = touchedKeyboardView.onKeyPress(touchX
						- keyboardOffset[0], touchY
						- keyboardOffset[1], this.repeatHandler, false);
			}
			break;
		// The key is sent unless this is the release of the press that just opened the popup.
		case MotionEvent.ACTION_UP:
			if (suppressTouch) {
				cancelPendingTouch(0);
				break;
			}
			isTouching = false;
			if (touchedKeyboardView != null) {
				touchedKeyboardView.onKeyRelease(touchX - keyboardOffset[0],
						touchY - keyboardOffset[1]);
			}
			if (!isPopupShowing || !popupJustShown)
				sendKey(this.currentKey);
			// A release on the popup closes it, except the release of the press that opened it.
			if (touchedKeyboardView == popupKeyboardView && !popupJustShown) {
				dismissPopup();
			}
			popupJustShown = false;
			break;
		// Points outside the container are ignored.
		case MotionEvent.ACTION_MOVE:
			if (touchX < 0 || touchX >= getWidth() || touchY < 0
					|| touchY >= getHeight())
				break;
			// The suppress check comes after the bounds check, so an out-of-bounds move does not
			// cancel anything.
			if (suppressTouch) {
				cancelPendingTouch(0);
				break;
			}

			// After a long press opens the popup, moves are ignored until that finger lifts.
			if (isPopupShowing && popupJustShown) {
				break;
			}
			SoftKeyboardView keyboardView;
			keyboardView = findKeyboardAt(touchX, touchY, keyboardOffset);

			if (null != keyboardView) {
				// Sliding into a different view starts a fresh press there. Sliding within the
				// same view lets that view report the key under the finger, and a null key
				// suppresses the rest of the gesture.
				if (keyboardView != touchedKeyboardView) {
					touchedKeyboardView = keyboardView;
					currentKey = this.touchedKeyboardView.onKeyPress(touchX
							- keyboardOffset[0], touchY
							- keyboardOffset[1], repeatHandler, true);
				} else if (null != keyboardView && null != touchedKeyboardView) {
					currentKey = touchedKeyboardView.onKeyMove(touchX - keyboardOffset[0],
							touchY - keyboardOffset[1]);
					if (null == currentKey) {
						suppressTouch = true;
					}
				}
			}
			break;
		default:
			break;
		}
		// Returns false when no view was hit, so the event counts as unhandled.
		if (null == touchedKeyboardView) {
			feedback = false;
		}

		return feedback;
	}

	/**
	 * The popup point is shifted by the popup origin, plus the 50dp and minus the yOffset that
	 * onTouchEvent undoes. After that adjustment it lands at popupX + x, popupY + y in container
	 * space.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return onTouchEvent(MotionEvent.obtain(event.getDownTime(),
				event.getEventTime(), event.getAction(), event.getX() + popupX,
				event.getY() + popupY + DensityUtil.dipToPx(this.context, 50) - yOffset,
				event.getPressure(), event.getSize(),
				event.getMetaState(), event.getXPrecision(),
				event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags()));
	}

	/**
	 * Posts itself as a Runnable; each run is one tick while the finger is down. scheduleRepeat
	 * queues a tick 300 ms ahead and zeroes tickCount, and cancelRepeat removes any queued tick.
	 */
	class RepeatHandler extends Handler implements Runnable {

		public static final int REPEAT_DELAY_MS = 300;
		private static final int REPEAT_INTERVAL_MS = 100;
		public static final int FIRST_TICK = 1;
		public static final int LONG_PRESS_TICKS = 3;
		SkbContainer container;
		private static final int MIN_INTERVAL_MS = 100;
		private int tickCount = 0;

		public RepeatHandler(SkbContainer container) {
			this.container = container;
		}

		public void scheduleRepeat() {
			postAtTime(this, SystemClock.uptimeMillis() + REPEAT_DELAY_MS);
			this.tickCount = 0;
		}

		public boolean cancelRepeat() {
			removeCallbacks(this);
			return true;
		}

		/**
		 * Keys are checked in order. A key that is not repeatable, not an alternate-code key and
		 * has no long-press switch opens the popup on the first tick. Otherwise a long-press mode
		 * or long-press switch is tried once. Keys that are not alternate-code keys repeat, and
		 * the remaining alternate keys send an alternate code once.
		 */
		public void run() {
			if (isTouching) {
				this.tickCount += 1;
				if ((!container.currentKey.isRepeatable())
						&& (!KeyCodes.isFirstAlternateKey(container.currentKey.keyCode))
						&& (!KeyCodes.isSecondAlternateKey(container.currentKey.keyCode))
						&& (!KeyCodes.isThirdAlternateKey(container.currentKey.keyCode))
						&& (!container.currentKey.hasLongPressSwitch())) {
					if (1 == tickCount) {
						showPopupKeyboard();
					}
				} else if (container.currentKey.hasLongPressMode()) {
					if (1 == tickCount) {
						if (inputModeSwitcher.tryLongPressModeSwitch(container.currentKey.keyCode)) {
							suppressTouch = true;
							cancelPendingTouch(0);
						}
					}
				} else if (container.currentKey.hasLongPressSwitch()) {
					if (1 == tickCount) {
						if (inputModeSwitcher.tryLongPressSwitch(container.currentKey.keyCode)) {
							suppressTouch = true;
							cancelPendingTouch(0);
						}
					}
				} else if ((!KeyCodes.isFirstAlternateKey(container.currentKey.keyCode))
						&& (!KeyCodes.isSecondAlternateKey(container.currentKey.keyCode))
						&& (!KeyCodes.isThirdAlternateKey(container.currentKey.keyCode))) {
					SkbContainer.this.sendKey(currentKey);
					long interval;
					// With REPEAT_INTERVAL_MS and MIN_INTERVAL_MS both 100, the middle branch
					// gives max(100, 100 - 10 * tick), which is 100. So each repeat follows the
					// previous one by 100 ms.
					if (tickCount < FIRST_TICK) {
						interval = REPEAT_DELAY_MS;
					} else if (tickCount < LONG_PRESS_TICKS) {
						interval = Math.max(MIN_INTERVAL_MS,
								REPEAT_INTERVAL_MS - tickCount * 10);
					} else {
						interval = MIN_INTERVAL_MS;
					}
					// Re-posting keeps the repeat going until cancelRepeat runs or the finger
					// lifts.
					postAtTime(this, interval + SystemClock.uptimeMillis());
				} else {
					if (1 == tickCount) {
						// Long press sends the key's alternate code once.
						suppressTouch = true;
						// The alternate code is written into the shared key only for this one send
						// and restored right after it.
						int oldKeyCode = currentKey.keyCode;
						if (inputModeSwitcher.isFirstMode()
								|| inputModeSwitcher.isFirstModeAlt()) {
							currentKey.keyCode = KeyCodes
									.toFirstAlternate(currentKey.keyCode);
						} else if (inputModeSwitcher.isSecondMode()
								|| inputModeSwitcher.isSecondModeAlt()) {
							currentKey.keyCode = KeyCodes
									.toSecondAlternate(currentKey.keyCode);
							// When the mode's mapping leaves the code unchanged, the
							// first-alternate mapping is used instead, except for code 1583.
							if ((currentKey.keyCode == oldKeyCode)
									&& (currentKey.keyCode != 1583)) {
								currentKey.keyCode = KeyCodes
										.toFirstAlternate(currentKey.keyCode);
							}
						} else if (inputModeSwitcher.isThirdMode()
								|| inputModeSwitcher.isThirdModeAlt()) {
							currentKey.keyCode = KeyCodes
									.toThirdAlternate(currentKey.keyCode);
							if ((currentKey.keyCode == oldKeyCode)
									&& (currentKey.keyCode != 1583)) {
								currentKey.keyCode = KeyCodes
										.toFirstAlternate(currentKey.keyCode);
							}
						}
						sendKey(currentKey);
						currentKey.keyCode = oldKeyCode;
						// Cancelling stops further ticks, and the suppressTouch set above keeps
						// the release from also sending the original key.
						cancelPendingTouch(0);
					}
				}
			}
		}
	}

}
