/*
 * showPage lays a page out into left and right edges for each candidate, clamps the highlight into
 * that page, refreshes the arrows and redraws. Page boundaries live in the decoding info's
 * page-start vector, which layoutPage extends only when laying out the newest page, so pages
 * become known strictly in order. Touches forwarded by the container press and pick a candidate,
 * which is reported to the listener by its index in the whole candidate list. Font and text size
 * are recomputed lazily whenever the size is marked dirty.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvera.ime.skin.Skin;

import java.util.Vector;

/**
 * One page of candidates drawn side by side. A page holds as many candidates as fit the width;
 * laying out a page records where the next one starts in the decoding info's page starts.
 */
public class CandidateView extends View {
    /**
     * Horizontal padding around each candidate, as a share of the text size.
     */
    private static final float ITEM_PADDING_RATIO = 0.6f;

    private ArrowUpdater mArrowUpdater;
    private BalloonHint mBalloonHint;
    private GestureDetector mGestureDetector;
    private CandidateViewListener mCvListener;
    private InputModeSwitcher mInputModeSwitcher;
    private NurIME.DecodingInfo mDecInfo;

    private final Paint mCandidatesPaint = new Paint();
    private Typeface mDefaultFont;
    /**
     * Fallback colours used until a skin supplies candidateColor and candidateActivitedColor.
     */
    private int mNormalColor = 0xff000000;
    private int mActiveColor = 0xff1e88e5;
    private int mTextSize;
    /**
     * True when font and text size must be recomputed at the next layout; set by size, skin and
     * resetSize changes.
     */
    private boolean mSizeDirty = true;

    private int mPageNo;
    private int mActiveCandInPage;
    private boolean mEnableActiveHighlight = true;
    /**
     * Left and right edge of each candidate of the page, in drawing order.
     */
    private final Vector<float[]> mCandRects = new Vector<>();
    /**
     * Candidate under the finger during a tap, or -1 when there is none.
     */
    private int mPressedCand = -1;

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCandidatesPaint.setAntiAlias(true);
        mDefaultFont = mCandidatesPaint.getTypeface();
    }

    public void initialize(ArrowUpdater arrowUpdater, BalloonHint balloonHint,
                           GestureDetector gestureDetector, CandidateViewListener cvListener) {
        mArrowUpdater = arrowUpdater;
        mBalloonHint = balloonHint;
        mGestureDetector = gestureDetector;
        mCvListener = cvListener;
    }

    public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher) {
        mInputModeSwitcher = inputModeSwitcher;
        onSkinChanged();
    }

    public void setDecodingInfo(NurIME.DecodingInfo decInfo) {
        // A null decoding info is ignored and the previous one stays.
        if (decInfo == null) {
            return;
        }
        mDecInfo = decInfo;
    }

    /**
     * Shows the page, laying it out first when its end is not known yet.
     */
    public void showPage(int pageNo, int activeCandInPage, boolean enableActiveHighlight) {
        if (mDecInfo == null) {
            return;
        }
        mPageNo = pageNo;
        mActiveCandInPage = activeCandInPage;
        mEnableActiveHighlight = enableActiveHighlight;
        layoutPage();
        // Clamps a highlight past the page's end to its last candidate; an empty page gives 0.
        if (mActiveCandInPage >= mCandRects.size()) {
            mActiveCandInPage = Math.max(0, mCandRects.size() - 1);
        }
        if (mArrowUpdater != null) {
            mArrowUpdater.updateArrowStatus();
        }
        invalidate();
    }

    private void layoutPage() {
        mCandRects.clear();
        // When preparePage returns false, mCandRects stays empty, so onDraw draws nothing.
        if (mDecInfo == null || !mDecInfo.preparePage(mPageNo)) {
            return;
        }
        updateTextSize();
        Vector<Integer> pageStart = mDecInfo.mPageStart;
        // elementAt needs mPageNo to be an already recorded page start, so earlier pages must have
        // been laid out first.
        int start = pageStart.elementAt(mPageNo);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float padding = mTextSize * ITEM_PADDING_RATIO;
        float x = getPaddingLeft();
        int index = start;
        // When the loaded list runs out, the loop asks the decoding info for more before stopping,
        // so a page can extend past what was fetched.
        while (index < mDecInfo.mCandidatesList.size() || mDecInfo.loadMoreCandidates()) {
            String cand = mDecInfo.mCandidatesList.get(index);
            // With text size 40 the padding is 24 on each side, so a candidate measuring 52 takes
            // 100. In a 330-pixel view three such candidates fit, and the fourth, ending at 400,
            // starts the next page.
            float itemWidth = mCandidatesPaint.measureText(cand) + padding * 2;
            // A page always takes its first candidate, even one wider than the view.
            if (x + itemWidth > getPaddingLeft() + width && index > start) {
                break;
            }
            mCandRects.add(new float[]{x, x + itemWidth});
            x += itemWidth;
            index++;
        }
        // Only the newest page records its end; laying out an earlier page again leaves the vector
        // unchanged.
        if (pageStart.size() == mPageNo + 1) {
            pageStart.add(index);
        }
    }

    private void updateTextSize() {
        // Skipped before the view has a height; the flag stays set so the size is computed at a
        // later layout.
        if (!mSizeDirty || getHeight() <= 0) {
            return;
        }
        mSizeDirty = false;
        // Font choice: the Uyghur font for right-to-left keyboards, the pinyin font for Chinese
        // text when pinyin is shown in candidates, otherwise the paint's original typeface.
        if (mInputModeSwitcher != null && mInputModeSwitcher.getImeService().isRTLKeyboard()) {
            mCandidatesPaint.setTypeface(NurIME.getUyghurFont(getContext()));
        } else if (mInputModeSwitcher != null && mInputModeSwitcher.isChineseText()
                && Environment.showPinyinInCandidates) {
            mCandidatesPaint.setTypeface(NurIME.getPinyinFont(getContext()));
        } else {
            mCandidatesPaint.setTypeface(mDefaultFont);
        }
        // Half the bar height, scaled by the candidates font setting.
        mTextSize = (int) (getHeight() * 0.5f * Environment.getInstance().candidatesFontScale());
        mCandidatesPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSizeDirty = true;
    }

    public void resetSize() {
        mSizeDirty = true;
        requestLayout();
        invalidate();
    }

    public void onSkinChanged() {
        if (mInputModeSwitcher == null) {
            return;
        }
        Skin skin = mInputModeSwitcher.getImeService().currentSkin();
        if (skin != null) {
            // Colours and background change only when a skin exists; the size is marked dirty
            // either way, so font and text size are recomputed.
            setBackground(skin.getGlobalBarBg(false));
            mNormalColor = skin.candidateColor();
            mActiveColor = skin.candidateActivitedColor();
        }
        mSizeDirty = true;
        invalidate();
    }

    public void onNightModeChanged() {
        onSkinChanged();
    }

    public void enableActiveHighlight(boolean enableActiveHighlight) {
        if (mEnableActiveHighlight == enableActiveHighlight) {
            return;
        }
        mEnableActiveHighlight = enableActiveHighlight;
        invalidate();
    }

    public int getActiveCandiatePosInPage() {
        return mActiveCandInPage;
    }

    public int getActiveCandiatePosGlobal() {
        // Page start plus offset: on a page starting at 7 with the third candidate highlighted,
        // this returns 9.
        return mDecInfo.mPageStart.elementAt(mPageNo) + mActiveCandInPage;
    }

    /**
     * Moves the highlight one candidate back within the page; false at the page's first.
     */
    public boolean activeCurseBackward() {
        if (mActiveCandInPage > 0) {
            mActiveCandInPage--;
            return true;
        }
        return false;
    }

    public boolean activeCursorForward() {
        // Bounded by the laid-out page rather than the whole list; false at the page's last
        // candidate.
        if (mActiveCandInPage < mCandRects.size() - 1) {
            mActiveCandInPage++;
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDecInfo == null || mCandRects.isEmpty()) {
            return;
        }
        int start = mDecInfo.mPageStart.elementAt(mPageNo);
        float padding = mTextSize * ITEM_PADDING_RATIO;
        Paint.FontMetricsInt fmi = mCandidatesPaint.getFontMetricsInt();
        float baseline = (getHeight() - (fmi.bottom - fmi.top)) / 2f - fmi.top;
        for (int i = 0; i < mCandRects.size(); i++) {
            // A pressed candidate is coloured like the active one, but only while highlighting is
            // enabled.
            boolean active = mEnableActiveHighlight && (i == mActiveCandInPage || i == mPressedCand);
            mCandidatesPaint.setColor(active ? mActiveColor : mNormalColor);
            // Candidate i of the page is entry start + i of the whole list; its text starts one
            // padding in from its left edge.
            canvas.drawText(mDecInfo.mCandidatesList.get(start + i), mCandRects.get(i)[0] + padding,
                    baseline, mCandidatesPaint);
        }
    }

    private int candidateAt(float x) {
        for (int i = 0; i < mCandRects.size(); i++) {
            float[] r = mCandRects.get(i);
            // Edges are half-open, so a point on a shared boundary belongs to the right-hand
            // candidate; a point in no candidate gives -1.
            if (x >= r[0] && x < r[1]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Touches arrive from the container, already shifted past the left arrow. Swipes go to the
     * gesture detector; a tap picks the candidate under the finger.
     */
    public boolean onTouchEventReal(MotionEvent event) {
        // A gesture the detector consumes cancels any press, so no candidate is picked.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            mPressedCand = -1;
            invalidate();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedCand = candidateAt(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed candidate cancels the press for good; moving back does
                // not restore it.
                if (candidateAt(event.getX()) != mPressedCand) {
                    mPressedCand = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                int cand = candidateAt(event.getX());
                // A tap counts only when it ends on the candidate it started on; that candidate
                // becomes active and its global index is reported.
                if (cand >= 0 && cand == mPressedCand && mCvListener != null) {
                    mActiveCandInPage = cand;
                    mCvListener.onClickChoice(mDecInfo.mPageStart.elementAt(mPageNo) + cand);
                }
                mPressedCand = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedCand = -1;
                invalidate();
                break;
        }
        return true;
    }
}
