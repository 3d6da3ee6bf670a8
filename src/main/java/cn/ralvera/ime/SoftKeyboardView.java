/*
 * A custom keyboard View that draws every key of a SoftKeyboard layout and turns touch positions
 * into the key being pressed. A container feeds touches in through onKeyPress, onKeyMove and
 * onKeyRelease, passing its LongPressTimer. These methods update mSoftKeyDown and mKeyPressed,
 * which onDraw reads to pick the highlighted background. Each press also gives feedback: sound,
 * vibration, animation and two balloon hints, placed in container coordinates through
 * mOffsetToSkbContainer. A keyboard, an input mode switcher and the popup balloon must be set
 * before keys are drawn or pressed, because those paths use them without null checks.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.ralvera.ime.app.App;

import java.util.List;

public class SoftKeyboardView extends View {
    private SoftKeyboard mSoftKeyboard;
    Context mContext;
    /**
     * The paddings are added to the measured size, applied as the canvas translation in onDraw,
     * and subtracted from touch points in onKeyRelease, so key rectangles stay in content
     * coordinates.
     */
    int mPaddingRight = 0;
    int mPaddingLeft = 0;
    int mPaddingTop = 0;
    int mPaddingBottom = 0;
    /**
     * True only after a press lands on a new key, until release or resetKeyPress; drawSoftKey
     * highlights a key only when this is set and the key is mSoftKeyDown.
     */
    private boolean mKeyPressed = false;

    private BalloonHint mBalloonOnKey;
    private BalloonHint mBalloonPopup;
    /**
     * Where this view sits inside the container; balloon positions are relative to the container,
     * so this offset is added to each one.
     */
    private int[] mOffsetToSkbContainer = new int[2];
    /**
     * Shared position buffer for both balloons; it is rewritten before every showBalloon call, so
     * neither balloon relies on its old contents.
     */
    private int[] mHintLocationToSkbContainer = new int[2];

    /**
     * When true, onKeyPress restarts the long-press timer at its end, and onKeyMove dismisses
     * balloons before remapping unless mMovingNeverHidePopupBalloon is also set.
     */
    private boolean mRepeatForLongPress = false;
    private boolean mMovingNeverHidePopupBalloon = false;

    private int mNormalKeyTextSize;
    private int mFunctionKeyTextSize;

    /**
     * Key under the current touch. onKeyRelease does not clear it, so resetKeyPress can still
     * repaint its rectangle after release.
     */
    private SoftKey mSoftKeyDown;

    /**
     * Timer from the latest press that reached the timer step; onKeyRelease reads lastPressedTime
     * from it to tell taps from long presses.
     */
    private SkbContainer.LongPressTimer mLongPressTimer;

    private Vibrator mVibrator;

    private SoundManager mSoundManager;

    private BalloonAnimationManager balloonAnimationManager;

    protected long[] mVibratePattern = new long[] {1, 20};

    /**
     * Union of key rectangles that need repainting; the touch methods grow it and onDraw empties
     * it after each draw.
     */
    private Rect mDirtyRect = new Rect();

    /**
     * The view is dimmed when either this flag or mDimSkbManual is set, so both must be off for
     * normal drawing.
     */
    private boolean mDimSkb = false;

    private boolean mDimSkbManual = false;

    private InputModeSwitcher mInputModeSwitcher;
    private Paint mPaint;
    private Typeface mFont;

    private Paint.FontMetricsInt mFmi;

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSoundManager = SoundManager.getInstance(context);
        balloonAnimationManager = new BalloonAnimationManager();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mFmi = mPaint.getFontMetricsInt();
    }

    /**
     * Returns false and keeps the current keyboard when given null. The view background is
     * replaced only when the keyboard supplies one, and no layout or redraw is requested here.
     */
    public boolean setSoftKeyboard(SoftKeyboard softkeyboard) {
        if (softkeyboard == null) {
            return false;
        }
        mSoftKeyboard = softkeyboard;
        Drawable background = softkeyboard.getSkbBackground();
        if (background != null) {
            setBackground(background);
        }
        return true;
    }

    public void setInputModeSwitcher(InputModeSwitcher mInputModeSwitcher) {
        this.mInputModeSwitcher = mInputModeSwitcher;
        // Balloon animations are rebuilt from the IME service's current skin, scaled by the global
        // skin scales, each time a switcher is set.
        balloonAnimationManager.setAnimations(mInputModeSwitcher.getImeService().currentSkin(), Environment.skinXScale, Environment.skinYScale);
    }

    public SoftKeyboard getSoftKeyboard() {
        return mSoftKeyboard;
    }

    public void resizeKeyboard(int width, int height) {
        // Needs a keyboard set first; it requests no remeasure itself.
        mSoftKeyboard.setSkbCoreSize(width, height);
    }

    public boolean isHandWrite() {
        if (mSoftKeyboard == null) {
            return  false;
        }
        return mSoftKeyboard.isHandWrite();
    }

    public SoftKey getHandWriteKey() {
        if (mSoftKeyboard == null) {
            return  null;
        }
        return mSoftKeyboard.getHandWriteKey();
    }

    /**
     * The on-key balloon may be null, which makes presses repaint the key in place instead. The
     * popup balloon is used without checks, so it must be non-null.
     */
    public void setBalloonHint(BalloonHint balloonOnKey, BalloonHint balloonPopup, boolean movingNeverHidePopupBalloon) {
        mBalloonOnKey = balloonOnKey;
        mBalloonPopup = balloonPopup;
        mMovingNeverHidePopupBalloon = movingNeverHidePopupBalloon;
    }

    public void setOffsetToSkbContainer(int[] offset) {
        // The two values are copied, so the caller's array must hold at least two entries and may
        // change afterwards without effect here.
        mOffsetToSkbContainer[0] = offset[0];
        mOffsetToSkbContainer[1] = offset[1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Size is the keyboard core size plus paddings, or 0 by 0
        // with no keyboard; for example, a core of 1080 by 600 with zero paddings measures 1080 by
        // 600.
        int skbContentWidth = 0;
        int skbContentHeight = 0;
        if (null != mSoftKeyboard) {
            skbContentWidth = mSoftKeyboard.getSkbCoreWidth();
            skbContentHeight = mSoftKeyboard.getSkbCoreHeight();
            skbContentWidth += (mPaddingLeft + mPaddingRight);
            skbContentHeight += (mPaddingTop + mPaddingBottom);
        }
        setMeasuredDimension(skbContentWidth, skbContentHeight);
    }

    private void showBalloon(BalloonHint balloonHint, int[] hintLocationToSkbContainer, boolean popupKey) {
        // A balloon that asks for a forced dismiss is closed at once. It is then either shown at
        // the location or, if still showing, moved there at its current size.
        if (balloonHint.needForceDismiss()) {
            balloonHint.delayedDismiss(0);
        }
        if (!balloonHint.isShowing()) {
            balloonHint.delayedShow(0, hintLocationToSkbContainer);
        } else {
            balloonHint.delayedUpdate(0, hintLocationToSkbContainer,
                    balloonHint.getWidth(), balloonHint.getHeight());
        }
    }
    /**
     * Recorded when a press lands on a new key; onSwipeKey measures every swipe from the start
     * point.
     */
    private int mTouchStartX = 0, mTouchStartY = 0;
    private int mTouchLastX = 0, mTouchLastY = 0;
    /**
     * Positive deltas mean the finger moved up or left from the start. A vertical swipe needs more
     * than 10 density units of travel with under 50 of sideways drift; a horizontal one needs more
     * than 50 with under 50 of vertical drift. Checks run up, down, right, left, each only if the
     * key allows that direction, and 0 means no swipe. Example: density 2, start y 300, now y 270,
     * same x: deltaY 30 exceeds 20, so a key with swipeUpCodes gives 91.
     */
    public int onSwipeKey(int x, int y) {
        int code = 0;
        if (null == mSoftKeyDown) {
            return code;
        }
        int deltaY = mTouchStartY - y;
        int deltaX = mTouchStartX - x;
        if (deltaY > 10 * Environment.density && Math.abs(deltaX) < 50 * Environment.density
                && null != mSoftKeyDown.swipeUpCodes) {
            code = 91;
        } else if (deltaY < -10 * Environment.density && Math.abs(deltaX) < 50 * Environment.density
                && null != mSoftKeyDown.swipeDownCodes) {
            code = 93;
        } else if (deltaX < -50 * Environment.density && Math.abs(deltaY) < 50 * Environment.density
                && mSoftKeyDown.rightSwipeEnabled) {
            code = 92;
        } else if (deltaX > 50 * Environment.density && Math.abs(deltaY) < 50 * Environment.density
                && mSoftKeyDown.leftSwipeEnabled) {
            code = 94;
        }
        return code;
    }

    /**
     * Does nothing unless a press is active. It clears the press state and schedules the on-key
     * balloon's dismissal, or repaints to remove the highlight. The popup balloon is always
     * dismissed after the same delay.
     */
    public void resetKeyPress(long delay) {
        if (!mKeyPressed) {
            return;
        }
        mKeyPressed = false;
        if (null != mBalloonOnKey) {
            mBalloonOnKey.delayedDismiss(delay);
        } else {
            if (mSoftKeyDown != null) {
                // An empty dirty rect is filled with the key's bounds; a non-empty one is
                // invalidated as it stands.
                if (mDirtyRect.isEmpty()) {
                    mDirtyRect.set(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
                }
                invalidate(mDirtyRect);
            } else {
                invalidate();
            }
        }
        mBalloonPopup.delayedDismiss(delay);
    }

    /**
     * Maps the point to a key and starts feedback for it. With isMovingNow set, staying on the
     * same key returns at once, so sliding within a key does not repeat feedback. A null key also
     * returns early.
     */
    public SoftKey onKeyPress(int x, int y, SkbContainer.LongPressTimer longPressTimer, boolean isMovingNow) {
        mKeyPressed = false;
        boolean sameAsLastOne = false;
        if (isMovingNow) {
            SoftKey lastSoftkey = mSoftKeyDown;
            mSoftKeyDown = mSoftKeyboard.mapToKey(x, y);
            sameAsLastOne = mSoftKeyDown == lastSoftkey;
        } else {
            mSoftKeyDown = mSoftKeyboard.mapToKey(x, y);
        }
        if (sameAsLastOne || null == mSoftKeyDown) {
            return mSoftKeyDown;
        }

        // The press start is stored here for onSwipeKey, and only for a key that differs from the
        // last one.
        mKeyPressed = true;
        mTouchStartX = x;
        mTouchStartY = y;
        mTouchLastX = x;
        mTouchLastY = y;
        // key type 4 is the hand-writing key
        if (4 == mSoftKeyDown.keyType) {
            // The handwriting key gets no sound, vibration, timer or balloon.
            Log.e("HWRKEY", "On key press, x=" + x + "  y=" + y);
            return mSoftKeyDown;
        }
        // Sound and vibration play only for a real touch-down, not when a finger slides onto
        // another key.
        if (!isMovingNow) {
            tryPlayKeyDown();
            tryVibrate();
        }
        mSoftKeyDown.scrolled = false;
        mLongPressTimer = longPressTimer;
        // A touch-down stamps the press time and starts the timer. A slide onto a key cancels the
        // pending timer and keeps the old stamp, so onKeyRelease measures from the original
        // touch-down.
        if (!isMovingNow) {
            longPressTimer.lastPressedTime = SystemClock.uptimeMillis();
            longPressTimer.startTimer();
        } else {
            longPressTimer.removeTimer();
        }

        Environment env = Environment.getInstance();

        if (null != mBalloonOnKey) {
            boolean zoom = mSoftKeyDown.hasBalloon();
            Drawable bg = mSoftKeyDown.zoomBg[Environment.nightMode];
            mBalloonOnKey.setBalloonBackground(bg);
            int yExtend = mSoftKeyboard.getKeyYMargin();
            // A key with its own balloon uses its zoom size and colours; other keys use their own
            // size plus the environment's extra balloon width and height.
            int width = zoom ? mSoftKeyDown.zoomWidth : mSoftKeyDown.width() + env.getKeyBalloonWidthPlus();
            int height = zoom ? mSoftKeyDown.zoomHeight : mSoftKeyDown.height() + env.getKeyBalloonHeightPlus();
            int textColor = zoom ? mSoftKeyDown.zoomTextColor[Environment.nightMode] : mSoftKeyDown.getColorBalloon();
            // The larger function-key text size is used for zoomed keys and for any key whose type
            // is not 1.
            float textSize = env.getKeyTextSize(zoom || 1 != mSoftKeyDown.keyType);
            Drawable icon = mSoftKeyDown.getKeyIcon();
            if (null != icon) {
                mBalloonOnKey.setBalloonConfig(icon, width, height);
            } else {
                String lable = null;
                // With shift on, a key that has a swipe-up label shows that label in the balloon
                // instead of its normal one.
                if (mInputModeSwitcher.isShiftPressed() && null != mSoftKeyDown.swipeUpLabel) {
                    lable = mSoftKeyDown.swipeUpLabel.toString();
                } else {
                    lable = mSoftKeyDown.getKeyLabel();
                }
                mBalloonOnKey.setBalloonConfig(lable, textSize, true, textColor, width, height, mSoftKeyDown);
            }

            // Center the balloon horizontally over the key, its bottom on the key's bottom
            mHintLocationToSkbContainer[0] = mPaddingLeft + mSoftKeyDown.mLeft
                    - (mBalloonOnKey.getWidth() - mSoftKeyDown.width()) / 2;
            mHintLocationToSkbContainer[0] += mOffsetToSkbContainer[0];
            // The balloon's bottom sits on the key's bottom minus the vertical key margin.
            // Example: key left 100 and width 80, balloon 120 by 150, key bottom 200, margin 5,
            // zero padding and offset: x is 100 minus 20, or 80, and y is 195 minus 150, or 45.
            mHintLocationToSkbContainer[1] = mPaddingTop + (mSoftKeyDown.mBottom - yExtend) - mBalloonOnKey.getHeight();
            mHintLocationToSkbContainer[1] += mOffsetToSkbContainer[1];
            showBalloon(mBalloonOnKey, mHintLocationToSkbContainer, isMovingNow);
        } else {
            // With no on-key balloon, onDraw shows the highlight, so only the key's area is marked
            // for repaint.
            mDirtyRect.union(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
            invalidate(mDirtyRect);
        }

        // The popup balloon is sized like the on-key one but uses the balloon text size. Its label
        // comes from the switcher, with uppercase only when shift is on outside Chinese text mode.
        if (mSoftKeyDown.needBalloon()) {
            boolean zoom = mSoftKeyDown.hasBalloon();
            Drawable bg = mSoftKeyDown.zoomBg[Environment.nightMode];
            mBalloonPopup.setBalloonBackground(bg);
            int width = zoom ? mSoftKeyDown.zoomWidth : mSoftKeyDown.width() + env.getKeyBalloonWidthPlus();
            int height = zoom ? mSoftKeyDown.zoomHeight : mSoftKeyDown.height() + env.getKeyBalloonHeightPlus();
            int textColor = zoom ? mSoftKeyDown.zoomTextColor[Environment.nightMode] : mSoftKeyDown.getColorBalloon();
            float textSize = env.getBalloonTextSize(zoom || 1 != mSoftKeyDown.keyType);
            Drawable icon = mSoftKeyDown.getKeyIconPopup();
            if (null != icon) {
                mBalloonPopup.setBalloonConfig(icon, width, height);
            } else {
                boolean uppercase = mInputModeSwitcher.isShiftPressed() && !mInputModeSwitcher.isChineseTextWithSkb();
                String lable = mSoftKeyDown.getKeyLabel(mInputModeSwitcher, uppercase, env.lastCharBeforeCursor, env.currentLang);
                mBalloonPopup.setBalloonConfig(lable, textSize, mSoftKeyDown.needBalloon(), textColor, width, height, mSoftKeyDown);
            }
            mHintLocationToSkbContainer[0] = mPaddingLeft + mSoftKeyDown.mLeft - (mBalloonPopup.getWidth() - mSoftKeyDown.width()) / 2;
            mHintLocationToSkbContainer[0] += mOffsetToSkbContainer[0];
            // Centred horizontally like the on-key balloon, with the bottom on the key's bottom
            // and no margin. Example: key top 120, key height 80, balloon height 150: y is 120
            // minus 150 plus 80, or 50.
            mHintLocationToSkbContainer[1] = mPaddingTop + mSoftKeyDown.mTop - mBalloonPopup.getHeight();
            mHintLocationToSkbContainer[1] += mOffsetToSkbContainer[1] + mSoftKeyDown.height();
            showBalloon(mBalloonPopup, mHintLocationToSkbContainer, isMovingNow);
        } else {
            // A key without a popup closes any popup left from the previous key straight away.
            mBalloonPopup.delayedDismiss(0);
        }

        // The press animation runs only for key types below 3.
        if (mSoftKeyDown.keyType < 3) {
            tryPlayAnim();
        }

        // With repeat on, the timer is restarted even after a slide cancelled it above.
        if (mRepeatForLongPress) {
            longPressTimer.startTimer();
        }
        return mSoftKeyDown;
    }

    /**
     * Returns the key only if the release point, moved into content coordinates, is still within
     * it; otherwise returns null. A null key at press time returns null at once.
     */
    public SoftKey onKeyRelease(int x, int y) {
        boolean handle = false;
        mKeyPressed = false;
        if (null == mSoftKeyDown) {
            return null;
        }
        if (4 == mSoftKeyDown.keyType) {
            Log.e("HWRKEY", "On key release, x=" + x + "  y=" + y);
            return mSoftKeyDown;
        }
        long pressDuration = SystemClock.uptimeMillis() - mLongPressTimer.lastPressedTime;
        // A tap is a press of more than 0 and under 200 ms. Example: pressed at 1000 and released
        // at 1150 gives 150, a tap; released at 1250 gives 250, not a tap.
        if (0 < pressDuration && pressDuration < 200) {
            handle = true;
        }
        // A tap stores the release point and records the key and time on the timer as the last
        // click. A longer press clears that record, except on type 3 keys, which only keep the
        // release point.
        if (handle) {
            mSoftKeyDown.releaseX = x;
            mSoftKeyDown.releaseY = y;
            mLongPressTimer.lastClickedKey = mSoftKeyDown;
            mLongPressTimer.lastClickTime = SystemClock.uptimeMillis();
        } else {
            if (mSoftKeyDown.keyType == 3) {
                mSoftKeyDown.releaseX = x;
                mSoftKeyDown.releaseY = y;
            } else {
                mLongPressTimer.lastClickedKey = null;
                mLongPressTimer.lastClickTime = 0;
            }
        }

        Log.e("SKV Group Key", "group key: releaseY=" + mSoftKeyDown.releaseY + " Y=" + y);

        mLongPressTimer.removeTimer();

        if (null != mBalloonOnKey) {
            // Both balloons close 100 ms after release instead of at once.
            mBalloonOnKey.delayedDismiss(100);
        } else {
            mDirtyRect.union(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
            invalidate(mDirtyRect);
        }

        if (mSoftKeyDown.needBalloon()) {
            mBalloonPopup.delayedDismiss(100);
        }

        if (mSoftKeyDown.moveWithinKey(x - mPaddingLeft, y - mPaddingTop)) {
            return mSoftKeyDown;
        } else {
            return null;
        }
    }

    /**
     * Adds the old key's area to the dirty rect, then remaps through onKeyPress in moving mode.
     * Group keys that the finger stays on are scrolled by the scrollY delta.
     */
    public SoftKey onKeyMove(int x, int y, int scrollX, int scrollY) {
        if (null == mSoftKeyDown) {
            return null;
        }
        Log.e("SKV Touch", "Touch move 1: y=" + y + " scrollY=" + scrollY);
        if (4 == mSoftKeyDown.keyType) {
            Log.e("HWRKEY", "On key move, x=" + x + "  y=" + y);
            return mSoftKeyDown;
        }
        // The old key is added before remapping so its highlight is repainted once the finger
        // leaves it.
        mDirtyRect.union(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
        // A new key
        SoftKey nearestKey = null;
        if (mRepeatForLongPress) {
            if (mMovingNeverHidePopupBalloon) {
                return onKeyPress(x, y, mLongPressTimer, true);
            } else {
                // Without never-hide, balloons and the timer from the previous key are cleared
                // before the new key is mapped.
                if (null != mBalloonOnKey) {
                    mBalloonOnKey.delayedDismiss(0);
                } else {
                    invalidate(mDirtyRect);
                }

                if (mSoftKeyDown.needBalloon()) {
                    mBalloonPopup.delayedDismiss(0);
                }
                if (null != mLongPressTimer) {
                    mLongPressTimer.removeTimer();
                }
                nearestKey = onKeyPress(x, y, mLongPressTimer, true);
            }
        } else {
            nearestKey = onKeyPress(x, y, mLongPressTimer, true);
        }
        // Off every key: onKeyPress has already set mSoftKeyDown to null, so only the old area is
        // repainted and a later release returns null.
        if (null == nearestKey) {
            invalidate(mDirtyRect);
            return null;
        }

        // Scroll a group key and keep the offset within its content
        if (nearestKey.keyType == 3) {
            // After onKeyPress, mSoftKeyDown is the same object as nearestKey; a press on a new
            // key clears this flag again.
            mSoftKeyDown.scrolled = true;
            int userKeysNum = 0;
            if (nearestKey.userkeys != null) {
                userKeysNum = nearestKey.userkeys.length;
            } else {
                userKeysNum = nearestKey.subkeys.length;
            }
            // The scroll is clamped between 0 and the row count times the scaled row height, minus
            // the key height, plus twice the key top. Example: 6 rows of 40 at scale 1, key height
            // 100, top 10: the maximum is 240 minus 100 plus 20, or 160.
            nearestKey.scrollY += scrollY;
            int keyHeight = (int) (nearestKey.keyHeight * Environment.skinYScale);
            if (nearestKey.scrollY > userKeysNum * keyHeight - nearestKey.height() + 2 * nearestKey.mTop) {
                nearestKey.scrollY = userKeysNum * keyHeight - nearestKey.height() + 2 * nearestKey.mTop;
            } else if (nearestKey.scrollY < 0) {
                nearestKey.scrollY = 0;
            }
        }
        // mSoftKeyDown is now the new key, so its area joins the old one in a single invalidation.
        mDirtyRect.union(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
        invalidate(mDirtyRect);
        return nearestKey;
    }

    /**
     * The vibrator service is fetched once, on first use. The pattern waits 1 ms, then vibrates
     * for the configured length, and -1 means no repeat.
     */
    private void tryVibrate() {
        if (Settings.getVibrate()) {
            if (null == mVibrator) {
                mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            long[] pattern = new long[] {1, Settings.getKeyVibrateMs()};
            mVibrator.vibrate(pattern, -1);
        }
    }

    private void tryPlayKeyDown() {
        if (Settings.getKeySound()) {
            int keyCode = mSoftKeyDown.soundId;
            int volume = Settings.getKeySoundVolume();
            // The volume setting is a percentage scaled to 0 to 1; for example, 50 becomes 0.5.
            mSoundManager.playKeyDown(volume / 100f, keyCode);
        }
    }

    private void tryPlayAnim() {
        if (Settings.getAnimation()) {
            int keyCode = mSoftKeyDown.animId;
            // The animation covers the key's rectangle in content coordinates.
            Rect rect = new Rect(mSoftKeyDown.mLeft, mSoftKeyDown.mTop, mSoftKeyDown.mRight, mSoftKeyDown.mBottom);
            balloonAnimationManager.showAnim(this, rect, keyCode);
        }
    }

    public void dimSoftKeyboard(boolean dim) {
        mDimSkb = dim;
        invalidate();
    }

    public void toggledimSoftKeyboardManual() {
        mDimSkbManual = !mDimSkbManual;
        invalidate();
    }

    /**
     * Every key is redrawn on each pass, whatever the dirty rect holds. The canvas is shifted by
     * the paddings so key rectangles can be used directly. Group keys, type 3, use
     * drawSoftKeyGroup; all other keys use drawSoftKey. The dirty rect is emptied afterwards, so
     * the next touch builds a fresh area.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (null == mSoftKeyboard) {
            return;
        }
        canvas.translate(mPaddingLeft, mPaddingTop);
        Environment env = Environment.getInstance();
        mNormalKeyTextSize = env.getKeyTextSize(false);
        mFunctionKeyTextSize = env.getKeyTextSize(true);
        if (env.useDefaultUyghurFont) {
            // The Uyghur font is drawn without fake bold; the Latin default is drawn with fake
            // bold.
            mPaint.setTypeface(NurIME.getUyghurFont(mContext));
            mPaint.setFakeBoldText(false);
        } else {
            mPaint.setTypeface(App.DEFAULT_LATIN_CHAR_FONT);
            mPaint.setFakeBoldText(true);
        }
        int softKeyNum = mSoftKeyboard.getKeyNum();
        int xMargin = mSoftKeyboard.getKeyXMargin();
        int yMargin = mSoftKeyboard.getKeyYMargin();
        List<SoftKey> softKeys = mSoftKeyboard.getSoftKeys();
        for (int index = 0; index < softKeyNum; index++) {
            SoftKey softKey = softKeys.get(index);
            if (softKey.keyType != 1) {
                mPaint.setTextSize(mFunctionKeyTextSize);
            } else {
                mPaint.setTextSize(mNormalKeyTextSize);
            }
            if (softKey.keyType == 3) {
                drawSoftKeyGroup(canvas, softKey, xMargin, yMargin);
            } else {
                drawSoftKey(canvas, softKey, xMargin, yMargin);
            }
        }

        if (mDimSkb || mDimSkbManual) {
            // A semi-transparent black layer over the whole view dims it.
            mPaint.setColor(0xa0000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        mDirtyRect.setEmpty();
    }

    /**
     * Backgrounds are inset by the key margins. An icon, when present, is drawn alone and ends the
     * method, so icon keys never show labels. A null label draws nothing beyond the background.
     */
    private void drawSoftKey(Canvas canvas, SoftKey softKey, int xMargin, int yMargin) {
        Drawable background = null;
        int textColor = 0;
        if (mKeyPressed && softKey == mSoftKeyDown) {
            background = softKey.getKeyHlBg();
            textColor = softKey.getColorHl();
        } else {
            background = softKey.getKeyBg();
            textColor = softKey.getColor();
        }
        if (background != null) {
            background.setBounds(softKey.mLeft + xMargin, softKey.mTop + yMargin,
                    softKey.mRight - xMargin, softKey.mBottom - yMargin);
            background.draw(canvas);
        }

        boolean uppercase = mInputModeSwitcher.isShiftPressed() && !mInputModeSwitcher.isChineseTextWithSkb();
        Environment env = Environment.getInstance();
        CharSequence keyLabel = softKey.getKeyLabel(mInputModeSwitcher, uppercase, env.lastCharBeforeCursor, env.currentLang);
        Drawable keyIcon = softKey.getKeyIcon();

        // draw icon
        if (keyIcon != null) {
            softKey.setIconPosition(keyIcon, xMargin, yMargin);
            keyIcon.draw(canvas);
            if (softKey.mKeyCode == 66) {
                Log.e("SoftKey", "iconPosition:"+softKey.iconPosition()+"  width:"+ softKey.iconPosition().width()+" height:"+softKey.iconPosition().height());
            }
            return;
        } else if (keyLabel == null) {
            return;
        }

        // Below HONEYCOMB_MR2, labels in RTL layouts and labels longer than one character are
        // reversed by hand before drawing.
        boolean reverse = (mSoftKeyboard.getLocale().isRTL() || keyLabel.length() > 1)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2);

        // VV - draw swipeup label
        mPaint.setColor(textColor);
        boolean landscape = env.isLandscape();
        Rect padding = softKey.getPadding();
        int y = softKey.mTop + yMargin;
        // A swipe-up x of 0 means the hint has no position yet, so it is set from the key padding
        // and stored on the key for later draws. In landscape, once x is set, y becomes 20% of the
        // key height.
        if (softKey.swipeUpTextX == 0) {
            softKey.swipeUpTextX = padding.left;
            if (!landscape) {
                softKey.swipeUpTextY = padding.top;
            }
        } else { // Textx exists
            if (landscape) {
                softKey.swipeUpTextY = (int) (softKey.height() * 0.2f);
            }
        }

        CharSequence swipeUpLabel = null;
        // The swipe-up hint is skipped in simple mode and while uppercase is shown.
        if (!Environment.keyStatusSimpleMode && null != softKey.swipeUpLabel && !uppercase) {
            swipeUpLabel = softKey.getSwipeUpLabel(mInputModeSwitcher, false, env.lastCharBeforeCursor, env.currentLang);
        }
        if (swipeUpLabel != null) {
            mPaint.setTextSize(mSoftKeyboard.getAdditionalKeyTextSize());
            // A non-zero key swipe colour overrides the keyboard's colour for extra text.
            if (0 != softKey.getSwipeColor()) {
                mPaint.setColor(softKey.getSwipeColor());
            } else {
                mPaint.setColor(mSoftKeyboard.getAdditionalKeyTextColor());
            }
            String swipeLabel;
            if (reverse) {
                swipeLabel = new StringBuilder(swipeUpLabel.toString()).reverse().toString();
            } else {
                swipeLabel = swipeUpLabel.toString();
            }
            // The hint's baseline is the key top plus margin plus 1.5 times the hint's y offset.
            canvas.drawText(
                    swipeLabel,
                    softKey.mLeft + softKey.swipeUpTextX,
                    y + (int)(softKey.swipeUpTextY * 1.5f),
                    mPaint);
        }

        // VV - draw keylabel
        float fontSizeScale = env.keyboardFontScale();
        // The label size is the keyboard key size times the font scale. Labels longer than one
        // character on keys with fewer than two codes use the label size. Example: a key size of
        // 40 at scale 1.2 gives 48.
        float normalTextSize = mSoftKeyboard.getKeyTextSize() * fontSizeScale;
        if (keyLabel.length() > 1 && null != softKey.codes && softKey.codes.length < 2) {
            normalTextSize = mSoftKeyboard.getLabelTextSize() * fontSizeScale;
        }
        mPaint.setTextSize(normalTextSize);
        // A text colour of 0 for the current night mode means the key has none, so the keyboard
        // colour is used.
        if (0 != softKey.textColor[Environment.nightMode]) {
            mPaint.setColor(softKey.textColor[Environment.nightMode]);
        } else {
            mPaint.setColor(mSoftKeyboard.getKeyTextColor());
        }
        // The shadow applies only to the main label and is cleared at the end of the method, so
        // later keys start without it.
        mPaint.setShadowLayer(mSoftKeyboard.getKeyShadowRadius(), 0, 0,
                mSoftKeyboard.getKeyShadowColor());

        if (reverse) {
            keyLabel = new StringBuilder(keyLabel.toString()).reverse().toString();
        }
        float textWidth = mPaint.measureText(keyLabel.toString());
        float textX = softKey.getTextX();
        float textY = y;
        // A text y of 0 places the label 1.5 extra-text sizes below the top when a swipe hint is
        // shown, or near the middle otherwise. Example: top plus margin 10, key height 100, size
        // 40: 10 plus 50 minus 16 gives 44.
        if (softKey.getTextY() == 0) {
            if (null != swipeUpLabel) {
                textY += mSoftKeyboard.getAdditionalKeyTextSize() * 1.5;
            } else {
                textY += softKey.height() / 2 - normalTextSize / 2.5;
            }

            textX = (int) (softKey.width() - textWidth - padding.left - padding.right) / 2;
        } else {
            textY += softKey.getTextY() + mSoftKeyboard.getAdditionalKeyTextSize() * 1.5;
            if (env.isLandscape()) {
                textX += padding.left * 3;
            } else {
                textX += padding.left / 2;
                if (fontSizeScale > 1) {
                    textX -= padding.left / 2 * (fontSizeScale - 1);
                }
            }

        }

        if (softKey.mLeft + textX + textWidth > softKey.mRight - xMargin) {
            textX = softKey.mLeft;
        }

        // The drawn x is the key's left plus half its spare width. Example: key width 100 and text
        // width 30 gives left plus 35.
        float left = (softKey.width() - textWidth) / 2;
        canvas.drawText(keyLabel.toString(), softKey.mLeft + left, textY, mPaint);
        mPaint.setShadowLayer(0, 0, 0, 0);
    }

    private CharSequence adjustCaseTextView(CharSequence keyLabel) {
        if (mInputModeSwitcher.isShiftPressed() && null != keyLabel) {
            if (keyLabel.length() < 3
                    && Character.isLowerCase(keyLabel.charAt(0))) {
                keyLabel = keyLabel.toString().toUpperCase();
            }
        }
        return keyLabel;
    }

    /**
     * Draws the background, then a vertical list of labels clipped to the key's inset area,
     * shifted by the key's scroll offsets. userkeys are used when present, otherwise subkeys. Each
     * row is the scaled row height tall, and each label is centred in the width left after margins
     * and padding.
     */
    private void drawSoftKeyGroup(Canvas canvas, SoftKey softKey, int xMargin, int yMargin) {

        int textColor = softKey.getColor();

        Log.e("Key Color", "From Skin textColor:" + Integer.toHexString(textColor) + "===" + textColor);

        int fontSize = mSoftKeyboard.getLabelTextSize();
        mPaint.setTextSize(fontSize);

        Drawable background;
        background = softKey.getKeyBg();
        if (background != null) {
            background.setBounds(softKey.mLeft + xMargin, softKey.mTop + yMargin,
                    softKey.mRight - xMargin, softKey.mBottom - yMargin);
            background.draw(canvas);
        }

        String[] labels;
        if (softKey.userkeys != null) {
            labels = softKey.userkeys;
        } else {
            labels = softKey.subkeys;
        }
        if (labels != null && labels.length > 0) {
            Rect padding = softKey.getPadding();
            // save and restore keep the clip from affecting keys drawn later.
            canvas.save();
            canvas.clipRect(softKey.mLeft + xMargin, softKey.mTop + yMargin, softKey.mRight - xMargin, softKey.mBottom - yMargin);
            int toTop = softKey.mLeft + xMargin + padding.left - softKey.scrollX;
            int uTop = softKey.mTop + yMargin + padding.top - softKey.scrollY;
            int uWidth = softKey.mRight - softKey.mLeft - xMargin * 2 - padding.left - padding.right;
            int keyHeight = (int) (softKey.keyHeight * Environment.skinYScale);
            for (int i = 0; i < labels.length; i++) {
                if (i > 0) {
                    mPaint.setColor(softKey.lineColor[Environment.nightMode]);
                }
                mPaint.setColor(textColor);
                String keyLabel = labels[i];
                float uWidthText = mPaint.measureText(keyLabel);
                float toTop2 = (uWidth - uWidthText) / 2;
                // The baseline sits at half of the row height plus font size below the row top;
                // for example, a 40 row and a 20 font give 30.
                canvas.drawText(keyLabel, toTop + toTop2, (keyHeight + fontSize) / 2 + uTop, mPaint);
                uTop += keyHeight;
            }
            canvas.restore();
        }
    }

    /**
     * Needs a keyboard set first. It replaces the group labels and redraws at once.
     */
    public void setUserKeys(String[] userKeys) {
        mSoftKeyboard.setUserKeys(userKeys);
        invalidate();
    }

    private CharSequence adjustCase(CharSequence label) {
        if (mInputModeSwitcher.isShiftPressed() && label != null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            label = label.toString().toUpperCase();
        } else if (UyghurShape.isUyghur(label.toString()) && label.length() < 3 && label.length() > 1
                && label.charAt(0) == '\ufe8b') {
            label = UyghurShape.reverse(label.toString());
        }
        return label;
    }
}
