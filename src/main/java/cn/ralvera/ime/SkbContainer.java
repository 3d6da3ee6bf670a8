/*
 * Lays out the keyboard view beside an overlay frame, tracks the popups opened above it, and turns
 * raw touches into key events for the service. Each touch is first shifted into keyboard-view
 * coordinates. ACTION_DOWN records the pressed key, and ACTION_MOVE scrolls a group key or lets a
 * key without swipes follow the finger. ACTION_UP sends either a swipe code with the pressed key
 * or the released key through responseSoftKeyEvent. The inner LongPressTimer shares mSoftKeyDown
 * and mLongPressHandled with this touch code, and once the timer has fired for a key, the release
 * sends nothing more.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.widgets.CandidatesTopPopup;
import cn.ralvera.ime.widgets.SkbBaseOverlay;

import com.ralvera.ime.R;

import java.util.LinkedList;
import java.util.List;

/**
 * The keyboard area: the soft keyboard view, the overlay panels shown in its place, and the
 * popups opened from it. It turns touches into key presses, swipes, long presses and repeats.
 */
public class SkbContainer extends RelativeLayout {
    /**
     * Swipe codes passed to the service with the key: up, right, down, left.
     */
    public static final int SWIPE_UP = 91;
    public static final int SWIPE_RIGHT = 92;
    public static final int SWIPE_DOWN = 93;
    public static final int SWIPE_LEFT = 94;

    /**
     * Milliseconds after startTimer before the first long-press callback.
     */
    private static final int LONG_PRESS_TIMEOUT = 500;
    /**
     * Milliseconds between repeats of a held repeatable key.
     */
    private static final int REPEAT_INTERVAL = 60;

    private NurIME mService;
    private InputModeSwitcher mInputModeSwitcher;
    private SoftKeyboardView mSoftKeyboardView;
    private FrameLayout mOverlayContainer;
    private BalloonHint mBalloonPopup;
    private LongPressTimer mLongPressTimer;
    private final List<CandidatesTopPopup> mPopups = new LinkedList<>();

    /**
     * Key pressed in the current gesture, or null; it is cleared on release, on cancel and by
     * resetKeyPress, and LongPressTimer reads it.
     */
    private SoftKey mSoftKeyDown;
    /**
     * Set by the timer once it has typed for the key; from then on moves are ignored and the
     * release types nothing.
     */
    private boolean mLongPressHandled;
    /**
     * Previous y of the gesture, so a group key receives the drag distance since the last move.
     */
    private int mLastY;
    private final int[] mSkvPosition = new int[2];

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLongPressTimer = new LongPressTimer();
    }

    public void setService(NurIME service) {
        mService = service;
    }

    public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher) {
        mInputModeSwitcher = inputModeSwitcher;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSoftKeyboardView = findViewById(R.id.alpha_view);
        mOverlayContainer = findViewById(R.id.skbOverlay);
        mBalloonPopup = new BalloonHint(getContext(), this, MeasureSpec.AT_MOST);
        mSoftKeyboardView.setBalloonHint(null, mBalloonPopup, false);
    }

    public SoftKeyboardView getSoftKeyboardView() {
        return mSoftKeyboardView;
    }

    public SoftKeyboard getSoftKeyboard() {
        return mSoftKeyboardView.getSoftKeyboard();
    }

    /**
     * Builds the keyboard the mode switcher asks for from the current skin.
     */
    public void updateInputMode() {
        // mService is dereferenced before the null checks, so setService must have been called
        // first.
        Skin skin = mService.currentSkin();
        if (skin == null || mInputModeSwitcher == null) {
            return;
        }
        Environment env = Environment.getInstance();
        // Sized to the same screen width and keyboard height that onMeasure forces on this view.
        SoftKeyboard keyboard = skin.getSoftKeyboard(mInputModeSwitcher.getSkbLanguage(),
                mInputModeSwitcher.getSkbLanguageIndex(), env.getScreenWidth(), env.getSkbHeight());
        mSoftKeyboardView.setSoftKeyboard(keyboard);
        mSoftKeyboardView.setInputModeSwitcher(mInputModeSwitcher);
        updateToggleStates();
        requestLayout();
        invalidate();
    }

    /**
     * Shift keys show their selected icon while shift is on.
     */
    public void updateToggleStates() {
        SoftKeyboard keyboard = mSoftKeyboardView.getSoftKeyboard();
        if (keyboard != null && mInputModeSwitcher != null) {
            keyboard.setToggled(android.view.KeyEvent.KEYCODE_SHIFT_LEFT, mInputModeSwitcher.isShiftPressed());
        }
        mSoftKeyboardView.invalidate();
    }

    public void invalidateKeyboard() {
        mSoftKeyboardView.invalidate();
    }

    public void showOverlay(SkbBaseOverlay overlay) {
        mOverlayContainer.removeAllViews();
        mOverlayContainer.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlayContainer.setVisibility(View.VISIBLE);
        mOverlayContainer.bringToFront();
        // Drops any pending long press, so a key held when the overlay opens does not fire behind
        // it.
        resetKeyPress();
    }

    public void hideOverlay() {
        mOverlayContainer.removeAllViews();
        mOverlayContainer.setVisibility(View.GONE);
    }

    public boolean isOverlayShowing() {
        return mOverlayContainer.getVisibility() == View.VISIBLE && mOverlayContainer.getChildCount() > 0;
    }

    /**
     * Popups opened above the keyboard are closed with it.
     */
    public void addPopup(CandidatesTopPopup popup) {
        if (!mPopups.contains(popup)) {
            mPopups.add(popup);
        }
    }

    public void dismissPopups() {
        for (CandidatesTopPopup popup : mPopups) {
            popup.hide();
        }
        // The list is emptied after hiding, so a popup must be added again to be closed next time.
        mPopups.clear();
        mBalloonPopup.dismiss();
    }

    public void resetKeyPress() {
        mLongPressTimer.removeTimer();
        mSoftKeyboardView.resetKeyPress(0);
        mSoftKeyDown = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Environment env = Environment.getInstance();
        // Ignores the parent's specs and takes exactly the size held by Environment.
        super.onMeasure(MeasureSpec.makeMeasureSpec(env.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(env.getSkbHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an overlay shows or no keyboard is set, touches get the default handling and no
        // key is pressed.
        if (isOverlayShowing() || mSoftKeyboardView.getSoftKeyboard() == null) {
            return super.onTouchEvent(event);
        }
        mSoftKeyboardView.getLocationInWindow(mSkvPosition);
        int[] self = new int[2];
        getLocationInWindow(self);
        // Shifts the point by the keyboard view's offset inside this container; for example, a
        // touch at y 250, with the view 200 px lower in the window than this container, maps to
        // key y 50.
        int x = (int) event.getX() - (mSkvPosition[0] - self[0]);
        int y = (int) event.getY() - (mSkvPosition[1] - self[1]);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressHandled = false;
                mLastY = y;
                // Hands the timer to the keyboard view along with the press; the timer's run reads
                // the key stored here.
                mSoftKeyDown = mSoftKeyboardView.onKeyPress(x, y, mLongPressTimer, false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSoftKeyDown == null || mLongPressHandled) {
                    break;
                }
                // Group keys scroll by the upward drag since the last move: moving from y 120 to
                // 100 gives 20.
                if (mSoftKeyDown.keyType == 3) {
                    mSoftKeyboardView.onKeyMove(x, y, 0, mLastY - y);
                    mLastY = y;
                } else if (!canSwipe(mSoftKeyDown)) {
                    // Keys without swipes follow the finger to the key under it.
                    SoftKey key = mSoftKeyboardView.onKeyMove(x, y, 0, 0);
                    if (key != null) {
                        mSoftKeyDown = key;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSoftKeyDown == null) {
                    break;
                }
                SoftKey downKey = mSoftKeyDown;
                // Only keys with swipe codes or side swipes are tested for a swipe; a zero code
                // falls back to typing the released key.
                int swipeCode = canSwipe(downKey) ? mSoftKeyboardView.onSwipeKey(x, y) : 0;
                SoftKey released = mSoftKeyboardView.onKeyRelease(x, y);
                mLongPressTimer.removeTimer();
                if (!mLongPressHandled) {
                    if (swipeCode != 0) {
                        // A swipe is sent with the key pressed at ACTION_DOWN, not with the key
                        // under the release point.
                        mService.responseSoftKeyEvent(downKey, swipeCode);
                    } else if (released != null) {
                        mService.responseSoftKeyEvent(released, 0);
                    }
                }
                mSoftKeyDown = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                resetKeyPress();
                break;
        }
        return true;
    }

    private boolean canSwipe(SoftKey key) {
        return key.swipeUpCodes != null || key.swipeDownCodes != null || key.leftSwipeEnabled
                || key.rightSwipeEnabled;
    }

    /**
     * Drives long presses of the key under the finger: a repeatable key repeats while held, a key
     * with a minor text types it once instead of its own text.
     */
    public class LongPressTimer extends Handler implements Runnable {
        public long lastPressedTime;
        public SoftKey lastClickedKey;
        public long lastClickTime;
        /**
         * Callbacks run since the last startTimer; zero means none has run yet.
         */
        private int mRepeatCount;

        public void startTimer() {
            removeTimer();
            mRepeatCount = 0;
            postAtTime(this, SystemClock.uptimeMillis() + LONG_PRESS_TIMEOUT);
        }

        public void removeTimer() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // Reads the key the touch code holds now, so a key changed by a move is the one
            // repeated.
            SoftKey key = mSoftKeyDown;
            if (key == null) {
                return;
            }
            if (key.isRepeatable()) {
                mRepeatCount++;
                mLongPressHandled = true;
                mService.responseSoftKeyEvent(key, 0);
                // Reposts itself until removeTimer is called: held for 800 ms, a repeatable key
                // types at 500, 560, 620, 680, 740 and 800 ms, six times in all.
                postAtTime(this, SystemClock.uptimeMillis() + REPEAT_INTERVAL);
            } else if (key.longPressable && key.swipeUpCodes != null && mRepeatCount == 0) {
                mLongPressHandled = true;
                mRepeatCount++;
                mService.responseSoftKeyEvent(key, SWIPE_UP);
                // The view's press is reset at once; the later release types nothing because
                // mLongPressHandled is set.
                mSoftKeyboardView.resetKeyPress(0);
            }
        }
    }
}
