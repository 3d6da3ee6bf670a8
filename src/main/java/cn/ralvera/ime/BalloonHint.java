/*
 * Keeps at most one pending action: each delayed show, update or dismiss cancels the queued
 * runnable, records its action, and then either runs it at once or posts it on the handler.
 * Positions are offsets from the parent's top left and become window coordinates only when the
 * action runs, so a parent that moved in between is still followed. The content view draws either
 * an icon or a label inside the background's padding, and the balloon may widen to fit it.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup above a pressed key showing its label or icon larger. Showing, moving and hiding can be
 * delayed; a newer request replaces a pending one.
 */
public class BalloonHint extends PopupWindow {
    /**
     * Codes stored in mPendingAction; zero means nothing is pending.
     */
    private static final int ACTION_SHOW = 1;
    private static final int ACTION_UPDATE = 2;
    private static final int ACTION_DISMISS = 3;

    private Context mContext;
    private View mParent;
    /**
     * MeasureSpec mode for the balloon size: EXACTLY keeps the configured size, anything else
     * lets the content shrink it.
     */
    private int mMeasureSpecMode;
    private BalloonView mBalloonView;
    private Drawable mBalloonBackground;
    private final Rect mPaddingRect = new Rect();
    private final int[] mParentLocationInWindow = new int[2];
    private final int[] mLocation = new int[2];
    private int mPendingAction;
    private int mPendingWidth;
    private int mPendingHeight;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the balloon, so
     * delayed actions run on that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mPendingRunnable = new Runnable() {
        @Override
        public void run() {
            runPendingAction();
        }
    };

    public BalloonHint(Context context, View parent, int measureSpecMode) {
        super(context);
        mContext = context;
        mParent = parent;
        mMeasureSpecMode = measureSpecMode;
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        mBalloonView = new BalloonView(context);
        setContentView(mBalloonView);
    }

    public void setBalloonBackground(Drawable background) {
        // The same drawable means padding and view background are already in place.
        if (mBalloonBackground == background) {
            return;
        }
        mBalloonBackground = background;
        // Cleared first so that a null background leaves no padding from the previous one.
        mPaddingRect.setEmpty();
        if (background != null) {
            background.getPadding(mPaddingRect);
        }
        mBalloonView.setBackground(background);
    }

    public void setBalloonConfig(Drawable icon, int width, int height) {
        mBalloonView.setIcon(icon);
        setBalloonSize(width, height);
    }

    public void setBalloonConfig(String label, float textSize, boolean textBold, int textColor,
                                 int width, int height, SoftKey softKey) {
        mBalloonView.setText(label, textSize, textBold, textColor);
        setBalloonSize(width, height);
    }

    private void setBalloonSize(int width, int height) {
        // Unless the mode is EXACTLY, the width grows to fit the content plus horizontal padding:
        // a requested 80 with a 100-pixel label and 10 pixels of padding on each side becomes 120.
        // Height is never adjusted.
        if (mMeasureSpecMode != View.MeasureSpec.EXACTLY) {
            int contentWidth = mBalloonView.contentWidth() + mPaddingRect.left + mPaddingRect.right;
            width = Math.max(width, contentWidth);
        }
        // Remembered so that needForceDismiss can compare them with the size of the view that is
        // showing.
        mPendingWidth = width;
        mPendingHeight = height;
        setWidth(width);
        setHeight(height);
    }

    /**
     * A balloon whose size changed must be hidden and shown again to take the new size.
     */
    public boolean needForceDismiss() {
        // Compares the laid-out content view with the last requested size; false whenever the
        // balloon is not showing.
        return isShowing() && (getContentView().getWidth() != mPendingWidth
                || getContentView().getHeight() != mPendingHeight);
    }

    public void delayedShow(long delay, int[] locationInParent) {
        mLocation[0] = locationInParent[0];
        mLocation[1] = locationInParent[1];
        post(ACTION_SHOW, delay);
    }

    public void delayedUpdate(long delay, int[] locationInParent, int width, int height) {
        mLocation[0] = locationInParent[0];
        mLocation[1] = locationInParent[1];
        mPendingWidth = width;
        mPendingHeight = height;
        post(ACTION_UPDATE, delay);
    }

    public void delayedDismiss(long delay) {
        post(ACTION_DISMISS, delay);
    }

    private void post(int action, long delay) {
        // Cancelling the queued runnable first means only the latest request survives, so an
        // earlier delayed show never fires after a later dismiss.
        mHandler.removeCallbacks(mPendingRunnable);
        mPendingAction = action;
        // A zero or negative delay runs the action synchronously on the caller's thread.
        if (delay <= 0) {
            runPendingAction();
        } else {
            mHandler.postDelayed(mPendingRunnable, delay);
        }
    }

    private void runPendingAction() {
        switch (mPendingAction) {
            case ACTION_SHOW:
                // Without a window token the parent is not attached to a window, so the show
                // request is dropped.
                if (mParent.getWindowToken() == null) {
                    return;
                }
                mParent.getLocationInWindow(mParentLocationInWindow);
                showAtLocation(mParent, Gravity.LEFT | Gravity.TOP,
                        mParentLocationInWindow[0] + mLocation[0],
                        mParentLocationInWindow[1] + mLocation[1]);
                break;
            case ACTION_UPDATE:
                // Re-reads the parent's window position so the stored offsets stay relative to
                // where the parent is now.
                mParent.getLocationInWindow(mParentLocationInWindow);
                update(mParentLocationInWindow[0] + mLocation[0],
                        mParentLocationInWindow[1] + mLocation[1], mPendingWidth, mPendingHeight);
                break;
            case ACTION_DISMISS:
                dismiss();
                break;
        }
        // Marks that nothing is pending once the action has run.
        mPendingAction = 0;
    }

    /**
     * Draws the icon or the label centred inside the background's padding.
     */
    private class BalloonView extends View {
        private final Paint mPaint = new Paint();
        private String mLabel;
        private Drawable mIcon;

        BalloonView(Context context) {
            super(context);
            mPaint.setAntiAlias(true);
            // Centre alignment makes drawText's x the horizontal middle of the label.
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setIcon(Drawable icon) {
            mIcon = icon;
            mLabel = null;
            invalidate();
        }

        void setText(String label, float textSize, boolean bold, int color) {
            mLabel = label;
            mIcon = null;
            mPaint.setTextSize(textSize);
            mPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mPaint.setColor(color);
            invalidate();
        }

        /**
         * Width used by setBalloonSize: the icon's intrinsic width, else the measured label, else
         * 0 when neither is set.
         */
        int contentWidth() {
            if (mIcon != null) {
                return mIcon.getIntrinsicWidth();
            }
            return mLabel == null ? 0 : (int) mPaint.measureText(mLabel);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int left = mPaddingRect.left;
            int top = mPaddingRect.top;
            int right = getWidth() - mPaddingRect.right;
            int bottom = getHeight() - mPaddingRect.bottom;
            if (mIcon != null) {
                // The icon keeps its intrinsic size capped by the padded area, or takes the whole
                // area when the drawable reports no intrinsic size. For example, a 40-wide icon in
                // a 60-wide area sits 10 pixels in from the left padding.
                int w = Math.min(mIcon.getIntrinsicWidth() > 0 ? mIcon.getIntrinsicWidth() : right - left, right - left);
                int h = Math.min(mIcon.getIntrinsicHeight() > 0 ? mIcon.getIntrinsicHeight() : bottom - top, bottom - top);
                int x = left + (right - left - w) / 2;
                int y = top + (bottom - top - h) / 2;
                mIcon.setBounds(x, y, x + w, y + h);
                mIcon.draw(canvas);
            } else if (mLabel != null) {
                Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
                // Centres the font's full top-to-bottom extent: with top 10, bottom 90, fmi.top
                // -30 and fmi.bottom 8 the text is 38 high, so the baseline is 10 + 21 + 30 = 61.
                float baseline = top + ((bottom - top) - (fmi.bottom - fmi.top)) / 2f - fmi.top;
                canvas.drawText(mLabel, (left + right) / 2f, baseline, mPaint);
            }
        }
    }
}
