/*
 * Hosts the keyboard's candidate bar in one of two modes chosen by the static useScrollCandidates
 * flag. One mode uses a single ScrollCandidatesView. The other uses a two-child ViewFlipper of
 * CandidateViews, paged with animated flips and flanked by arrow buttons. After inflation,
 * initialize must run to look up the child views, and setInputModeSwitcher supplies the IME
 * service that the top view, overlays, skin lookups and activity launches all go through. Decoding
 * results arrive through showCandidates, and cursor or paging calls then walk them page by page.
 * Around the candidates it also manages a toolbar, a clickable jump banner, a collapsible top view
 * and a full-size overlay container whose panels are built reflectively and cached.
 */
package cn.ralvera.ime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.widgets.AntiIndentHeadPanel;
import cn.ralvera.ime.widgets.CandidatesTopView;
import cn.ralvera.ime.widgets.ClipboardHeadPanel;
import cn.ralvera.ime.widgets.EmojiHeadPanel;
import cn.ralvera.ime.widgets.SkbBaseOverlay;

import com.ralvera.ime.App.AppShowActivity;
import com.ralvera.ime.App.FontShowActivity;
import com.ralvera.ime.Emoji.activity.EmojiContentActivity;
import com.ralvera.ime.R;
import com.ralvera.ime.Skin.LoginActivity;
import com.ralvera.ime.Skin.activity.SkinContentActivity;
import com.ralvera.ime.widget.SpUserInfo;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own touch listener for the arrow buttons and as the animation listener for flips, so
 * both feed the highlight handling below.
 */
public class CandidatesContainer extends RelativeLayout implements View.OnTouchListener,
        Animation.AnimationListener, ArrowUpdater {
    /**
     * Read by initialize and by every mode-dependent method; it must not change after initialize,
     * since only the chosen mode's views get listeners, visibility and the mode switcher.
     */
    public static boolean useScrollCandidates = true;
    /**
     * Alpha values on the 0 to 255 scale taken by ImageView.setAlpha(int), so a disabled arrow
     * stays visible but is drawn at about a quarter opacity.
     */
    private static int ARROW_ALPHA_ENABLED = 255;
    private static int ARROW_ALPHA_DISABLED = 64;
    /**
     * Duration in milliseconds passed for each of the four flip animation pairs.
     */
    private static int ANIMATION_TIME = 200;
    private TextView jumpTitle;
    private ImageView jumpClose;
    private NurIME.DecodingInfo mDecInfo;
    private ViewFlipper mFlipper;
    private Animation mInAnimInUse;
    private Animation mOutAnimInUse;
    private Animation mInAnimPushLeft;
    private Animation mInAnimPushRight;
    private Animation mInAnimPushUp;
    private Animation mInAnimPushDown;
    private Animation mOutAnimPushLeft;
    private Animation mOutAnimPushRight;
    private Animation mOutAnimPushUp;
    private Animation mOutAnimPushDown;
    private ImageButton mLeftArrowBtn;
    private ImageButton mRightArrowBtn;
    private ScrollCandidatesView scrollCandidates;
    /**
     * Stays -1 until the first showCandidates, which is how updateArrowStatus knows no decoding
     * info exists yet; each new result resets it to 0.
     */
    private int mCurrentPage = -1;
    private InputModeSwitcher mInputModeSwitcher;
    private CandidateViewListener mCvListener;
    private RelativeLayout topLayout;
    private RelativeLayout jumpLayout;
    private CandidatesTopView topView;
    private Toolbar mToolBar;
    private boolean mToolbarEnabled = true;
    private ViewGroup mOverlayContainer;
    /**
     * One overlay instance per panel class, keyed by fully qualified class name, so reopening a
     * panel reuses the same view.
     */
    private Map<String, SkbBaseOverlay> overlaysCache = new TreeMap<>();

    public CandidatesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps an overlay id to a panel class: 3 to EmojiHeadPanel, 14 to AntiIndentHeadPanel and 13
     * to ClipboardHeadPanel; any other id returns without change. The panel is created on first
     * use, cached, then displayed. Reflection failures are printed and swallowed, and this is
     * returned for chaining in every case.
     */
    public CandidatesContainer showOverlay(int id) {
        Class<?> c;
        switch (id) {
            case 3:
                try {
                    c = EmojiHeadPanel.class;
                } catch (Exception e) {
                    e.printStackTrace();
                    return this;
                }
                break;
            case 14:
                try {
                    c = AntiIndentHeadPanel.class;
                } catch (Exception e) {
                    e.printStackTrace();
                    return this;
                }
                break;
            case 13:
                try {
                    c = ClipboardHeadPanel.class;
                } catch (Exception e) {
                    e.printStackTrace();
                    return this;
                }
                break;
            default:
                return this;
        }
        try {
            currentOverlayId = id;
            String className = c.getName();
            if (!overlaysCache.containsKey(className)) {
                // Each panel class must expose a public constructor taking only a Context,
                // otherwise getConstructor throws and nothing is shown.
                Constructor<?> constructor = c.getConstructor(Context.class);
                SkbBaseOverlay instance = (SkbBaseOverlay) constructor.newInstance(getContext());
                overlaysCache.put(className, instance);
            }
            showOverlay(overlaysCache.get(className));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces whatever the overlay container holds with the given panel sized to fill it, hands
     * the panel the IME service when a mode switcher exists, and calls onShow. A null overlay just
     * clears the container; in both cases the container is then raised and made visible.
     */
    public void showOverlay(SkbBaseOverlay overlay) {
        ViewGroup.LayoutParams lp;
        if (mOverlayContainer != null)
            mOverlayContainer.removeAllViews();
        if (overlay != null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mOverlayContainer.addView(overlay, lp);
            if (mInputModeSwitcher != null)
                mInputModeSwitcher.getImeService().currentSkin();
            if (mInputModeSwitcher != null) {
                overlay.service(mInputModeSwitcher.getImeService());
            }
            // onShow runs only after the panel is attached and has been given the service.
            if (overlay != null) overlay.onShow();
        }

        // bringToFront moves the container to the end of this layout's child order, so it draws
        // over the candidates and is offered touches first.
        mOverlayContainer.bringToFront();
        mOverlayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the overlay container and sets the id to 0, a value showOverlay(int) never assigns,
     * so currentOverlay reports no panel.
     */
    public CandidatesContainer hideOverlay() {
        mOverlayContainer.setVisibility(View.VISIBLE);
        mOverlayContainer.removeAllViews();
        currentOverlayId = 0;
        return this;
    }

    /**
     * Id passed to the last showOverlay(int) call that matched a panel, or 0 after hideOverlay.
     */
    private int currentOverlayId;

    public int currentOverlay() {
        return currentOverlayId;
    }

    /**
     * Measured width of the left arrow, set only in flipper mode; onTouchEvent shifts touch x left
     * by this amount before handing the event to the candidate view.
     */
    private int xOffsetForFlipper;

    /**
     * Must run after the layout is inflated, because it looks up every child by id and several
     * later methods use those fields without null checks. In scroll mode the arrows and flipper
     * are hidden. In flipper mode the arrows get this class as touch listener, and the flipper
     * measures all children so its size does not change between flips. It finishes by applying the
     * current skin.
     */
    public void initialize(CandidateViewListener cvl, BalloonHint balloonHint,
                           GestureDetector gestureDetector) {
        mCvListener = cvl;
        scrollCandidates = (ScrollCandidatesView) findViewById(R.id.scrollCandidatesView);
        mLeftArrowBtn = (ImageButton) findViewById(R.id.arrow_left_btn);
        mRightArrowBtn = (ImageButton) findViewById(R.id.arrow_right_btn);
        jumpLayout = findViewById(R.id.jumpLayout);
        jumpClose = findViewById(R.id.close);
        jumpTitle = findViewById(R.id.title);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        // Builds the top view only if setInputModeSwitcher already ran; otherwise
        // setInputModeSwitcher builds it later.
        initTopView();
        mFlipper = (ViewFlipper) findViewById(R.id.candidate_flipper);
        if (useScrollCandidates) {
            scrollCandidates.setVisibility(VISIBLE);
            mLeftArrowBtn.setVisibility(GONE);
            mRightArrowBtn.setVisibility(GONE);
            mFlipper.setVisibility(GONE);

        } else {
            mLeftArrowBtn.setOnTouchListener(this);
            mRightArrowBtn.setOnTouchListener(this);
            mFlipper.setMeasureAllChildren(true);
            scrollCandidates.setVisibility(GONE);
            mLeftArrowBtn.setVisibility(VISIBLE);
            mRightArrowBtn.setVisibility(VISIBLE);
            mFlipper.setVisibility(VISIBLE);
        }
        mToolBar = (Toolbar) findViewById(R.id.toolBar);
        mToolBar.setCandidatesContainer(this);
        mOverlayContainer = findViewById(R.id.candidateContainerOverlay);
        invalidate();
        requestLayout();
        if (useScrollCandidates) {
            // A switcher that is still null here is filled in when setInputModeSwitcher runs,
            // since that method also updates the scroll view.
            scrollCandidates.setCandidateViewListener(mCvListener).setInputModeSwitcher(mInputModeSwitcher);

        } else {
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.initialize(this, balloonHint, gestureDetector, mCvListener);
                if (mInputModeSwitcher != null)
                    view.setInputModeSwitcher(mInputModeSwitcher);
            }
        }
        onSkinChanged();
    }

    /**
     * Works before or after initialize: modeSwitcher must be non-null because its service is read
     * at once. It builds the top view if topLayout has been found, and passes the switcher to
     * whichever candidate views are already looked up, returning early if they are not.
     */
    public void setInputModeSwitcher(
            InputModeSwitcher modeSwitcher) {
        mInputModeSwitcher = modeSwitcher;
        mInputModeSwitcher.getImeService().currentSkin();
        initTopView();
        if (useScrollCandidates) {
            if (scrollCandidates == null) return;
            scrollCandidates.setInputModeSwitcher(modeSwitcher);

        } else {
            if (mFlipper == null) return;
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.setInputModeSwitcher(modeSwitcher);
            }
        }
    }

    /**
     * Adds a new CandidatesTopView for the IME service to topLayout, filling it, and fixes
     * topLayout's height to one candidate row, matching the per-row height onMeasure adds for it.
     */
    private void initTopView() {
        if (topLayout != null && mInputModeSwitcher != null) {
            topView = new CandidatesTopView(mInputModeSwitcher.getImeService());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLayout.addView(topView, layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            layoutParams.height = Environment.getInstance().getHeightForCandidates();
            topLayout.setLayoutParams(layoutParams);
        }

    }

    public InputModeSwitcher getInputModeSwitcher() {
        return mInputModeSwitcher;
    }

    /**
     * Null decoding info is ignored and the previous result stays. Otherwise the result is stored
     * and display restarts at page 0 with the highlight at slot 0. Flipper mode gives the info to
     * each child so whichever is hidden can render the next page, stops flipping, draws page 0 in
     * the visible child and refreshes the arrows; arrows are hidden outright when there are no
     * candidates.
     */
    public void showCandidates(NurIME.DecodingInfo decInfo,
                               boolean enableActiveHighlight) {
        if (null == decInfo)
            return;
        mDecInfo = decInfo;
        mCurrentPage = 0;
        if (useScrollCandidates) {
            scrollCandidates.onSkinChanged();
            scrollCandidates.setDecodingInfo(mDecInfo);
            scrollCandidates.showPage(mCurrentPage, 0, enableActiveHighlight);
        } else {
            if (decInfo.isCandidatesListEmpty()) {
                // INVISIBLE rather than GONE keeps the arrows' layout space, so the flipper does
                // not shift and the measured arrow width still applies.
                showArrow(mLeftArrowBtn, false);
                showArrow(mRightArrowBtn, false);

            } else {
                showArrow(mLeftArrowBtn, true);
                showArrow(mRightArrowBtn, true);
            }
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.setDecodingInfo(mDecInfo);
            }
            stopAnimation();
            CandidateView view = (CandidateView) mFlipper.getCurrentView();
            view.showPage(mCurrentPage, 0, enableActiveHighlight);
            updateArrowStatus();
        }
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void enableActiveHighlight(boolean enableActiveHighlight) {
        if (useScrollCandidates) {
            scrollCandidates.onSkinChanged();
            scrollCandidates.enableActiveHighlight(enableActiveHighlight);

        } else {
            CandidateView view = (CandidateView) mFlipper.getCurrentView();
            view.enableActiveHighlight(enableActiveHighlight);
        }
        invalidate();
    }

    /**
     * Ignores the parent's constraints. Width is the screen width, and height is top padding plus
     * one candidate-row height per visible row. For example, with a 50 px row, 4 px top padding,
     * the jump bar visible and the top view gone, rows is 2 and the height is 4 + 50 × 2 = 104.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Environment env = Environment.getInstance();
        int fixedWidth = env.getScreenWidth();
        // One candidate row, plus one each for the jump bar and the top view when shown
        int rows = 1;
        if (jumpLayout.getVisibility() == VISIBLE) rows++;
        if (topLayout.getVisibility() == VISIBLE) rows++;
        int fixHeight = getPaddingTop() + env.getHeightForCandidates() * rows;
        super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fixHeight, MeasureSpec.EXACTLY));
        // Read after super.onMeasure so the arrow's measured width is current.
        if (!useScrollCandidates && null != mLeftArrowBtn)
            xOffsetForFlipper = mLeftArrowBtn.getMeasuredWidth();
    }

    /**
     * Moves the highlight one candidate back within the visible flipper page; at the page's first
     * candidate it pages backward instead. Returns false while the flipper reports flipping or
     * before any result is shown.
     */
    public boolean activeCurseBackward() {
        if (mFlipper.isFlipping() || (null == mDecInfo))
            return false;
        CandidateView cv = (CandidateView) mFlipper.getCurrentView();
        if (cv.activeCurseBackward()) {
            cv.invalidate();
            return true;

        } else {
            return pageBackward(true, true);
        }
    }

    /**
     * Forward counterpart of activeCurseBackward: past the page's last candidate it pages forward
     * with horizontal animation, which starts the new page at its first slot.
     */
    public boolean activeCurseForward() {
        if (mFlipper.isFlipping() || (null == mDecInfo))
            return false;
        CandidateView cv = (CandidateView) mFlipper.getCurrentView();
        if (cv.activeCursorForward()) {
            cv.invalidate();
            return true;

        } else {
            return pageForward(true, true);
        }
    }

    /**
     * Renders the previous page in the hidden flipper child and flips to it; fails with no result,
     * while flipping, or on page 0. The hidden child is found as (displayed + 1) % 2, so the
     * flipper is expected to hold exactly two CandidateViews.
     */
    public boolean pageBackward(boolean animLeftRight,
                                boolean enableActiveHighlight) {
        if (null == mDecInfo)
            return false;
        if (mFlipper.isFlipping() || (0 == mCurrentPage))
            return false;
        int currentPosInFlipper = mFlipper.getDisplayedChild();
        int anotherPosInFlipper = (currentPosInFlipper + 1) % 2;
        CandidateView current = (CandidateView) mFlipper
                .getChildAt(currentPosInFlipper);
        CandidateView another = (CandidateView) mFlipper
                .getChildAt(anotherPosInFlipper);
        mCurrentPage--;
        // Vertical paging keeps the same slot within the page; horizontal paging lands on the
        // previous page's last candidate.
        int pos = current.getActiveCandiatePosInPage();
        if (animLeftRight) {
            // mPageStart holds each page's first global index, so neighbouring starts differ by
            // the page size. With starts 0, 6, 13 and mCurrentPage just decremented from 2 to 1,
            // the size is 13 − 6 = 7 and pos becomes 6, the last slot.
            int showingCount = mDecInfo.mPageStart.elementAt(mCurrentPage + 1) -
                    mDecInfo.mPageStart.elementAt(mCurrentPage) - 1;
            pos = showingCount;
        }
        another.showPage(mCurrentPage, pos, enableActiveHighlight);
        // leftMove false selects the push-right or push-down pair, the reverse of forward paging.
        loadAnimation(animLeftRight, false);
        startAnimation();
        updateArrowStatus();
        return true;
    }

    /**
     * Asks the decoding info to prepare the next page first and fails if it cannot; only then is
     * the page counter advanced. The current child's highlight follows the flag, and the new page
     * starts at slot 0 for horizontal paging or keeps the current slot for vertical paging.
     */
    public boolean pageForward(boolean animLeftRight,
                               boolean enableActiveHighlight) {
        if (null == mDecInfo)
            return false;
        if (mFlipper.isFlipping())
            return false;
        if (!mDecInfo.preparePage(mCurrentPage + 1))
            return false;
        int currentPosInFlipper = mFlipper.getDisplayedChild();
        int anotherPosInFlipper = (currentPosInFlipper + 1) % 2;
        CandidateView current = (CandidateView) mFlipper
                .getChildAt(currentPosInFlipper);
        int pos = current.getActiveCandiatePosInPage();
        current.enableActiveHighlight(enableActiveHighlight);
        CandidateView another = (CandidateView) mFlipper
                .getChildAt(anotherPosInFlipper);
        // The pre-increment updates mCurrentPage before showPage reads it, so the hidden child
        // renders the new page.
        another.showPage(++mCurrentPage, animLeftRight ? 0 : pos,
                enableActiveHighlight);
        loadAnimation(animLeftRight, true);
        startAnimation();
        updateArrowStatus();
        return true;
    }

    /**
     * Global index of the highlighted candidate across all pages, or -1 before any result has
     * arrived.
     */
    public int getActiveCandiatePos() {
        if (mDecInfo == null) return -1;
        if (useScrollCandidates) {
            return scrollCandidates.getActiveCandiatePosGlobal();

        } else {
            CandidateView cv = (CandidateView) mFlipper.getCurrentView();
            return cv.getActiveCandiatePosGlobal();
        }
    }

    /**
     * Enables each arrow only when the decoding info reports a page in that direction; disabled
     * arrows stay visible but dimmed. Skipped until showCandidates has set a page, which also
     * ensures mDecInfo is set.
     */
    @Override
    public void updateArrowStatus() {
        if (mCurrentPage < 0)
            return;
        boolean pageForwardEnabled = mDecInfo.pageForwardable(mCurrentPage);
        boolean pageBackwardEnabled = mDecInfo.pageBackwardable(mCurrentPage);
        if (pageBackwardEnabled) {
            enableArrow(mLeftArrowBtn, true);
        } else {
            enableArrow(mLeftArrowBtn, false);
        }
        if (pageForwardEnabled) {
            enableArrow(mRightArrowBtn, true);

        } else {
            enableArrow(mRightArrowBtn, false);
        }
    }

    /**
     * setEnabled blocks clicks, while the alpha gives the visual cue.
     */
    private void enableArrow(ImageButton arrowBtn, boolean enabled) {
        arrowBtn.setEnabled(enabled);
        if (enabled)
            arrowBtn.setAlpha(ARROW_ALPHA_ENABLED);
        else
            arrowBtn.setAlpha(ARROW_ALPHA_DISABLED);
    }

    private void showArrow(ImageButton arrowBtn, boolean enabled) {
        if (enabled)
            arrowBtn.setVisibility(View.VISIBLE);
        else
            arrowBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * In flipper mode, pressing the left arrow calls the listener's onToRightGesture and the right
     * arrow its onToLeftGesture; lifting re-enables the highlight on the visible page. It returns
     * false every time so the button still handles the event itself, including the pressed state
     * that onAnimationEnd checks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (useScrollCandidates) {
            return false;

        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v == mLeftArrowBtn) {
                    mCvListener.onToRightGesture();

                } else if (v == mRightArrowBtn) {
                    mCvListener.onToLeftGesture();
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                CandidateView cv = (CandidateView) mFlipper.getCurrentView();
                cv.enableActiveHighlight(true);
            }
            return false;
        }
    }

    /**
     * Touches on the container go to the visible CandidateView with x shifted left by the left
     * arrow's width; in scroll mode they are consumed and dropped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (useScrollCandidates) return true;

        event.offsetLocation(-xOffsetForFlipper, 0);
        CandidateView cv = (CandidateView) mFlipper.getCurrentView();
        cv.onTouchEventReal(event);
        return true;
    }

    /**
     * Picks, creating each pair once, the in and out animations for the next flip: horizontal when
     * animLeftRight, vertical otherwise, with leftMove making the new page enter from the right or
     * bottom. Values are fractions of the view's own size, so 1.0 is one full width or height.
     * Only the in-animation gets this listener, so onAnimationEnd fires once per flip.
     */
    public void loadAnimation(boolean animLeftRight, boolean leftMove) {
        if (animLeftRight) {
            if (leftMove) {
                if (null == mInAnimPushLeft) {
                    mInAnimPushLeft = createAnimation(1.0f, 0.0f, 0.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_TIME);
                    mOutAnimPushLeft = createAnimation(0.0f, -1.0f, 0.0f, 0.0f,
                            1.0f, 0.0f, ANIMATION_TIME);
                }
                mInAnimInUse = mInAnimPushLeft;
                mOutAnimInUse = mOutAnimPushLeft;

            } else {
                if (null == mInAnimPushRight) {
                    mInAnimPushRight = createAnimation(-1.0f, 0.0f, 0.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_TIME);
                    mOutAnimPushRight = createAnimation(0.0f, 1.0f, 0.0f, 0.0f,
                            1.0f, 0.0f, ANIMATION_TIME);
                }
                mInAnimInUse = mInAnimPushRight;
                mOutAnimInUse = mOutAnimPushRight;
            }

        } else {
            if (leftMove) {
                if (null == mInAnimPushUp) {
                    mInAnimPushUp = createAnimation(0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_TIME);
                    mOutAnimPushUp = createAnimation(0.0f, 0.0f, 0.0f, -1.0f,
                            1.0f, 0.0f, ANIMATION_TIME);
                }
                mInAnimInUse = mInAnimPushUp;
                mOutAnimInUse = mOutAnimPushUp;

            } else {
                if (null == mInAnimPushDown) {
                    mInAnimPushDown = createAnimation(0.0f, 0.0f, -1.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_TIME);
                    mOutAnimPushDown = createAnimation(0.0f, 0.0f, 0.0f, 1.0f,
                            1.0f, 0.0f, ANIMATION_TIME);
                }
                mInAnimInUse = mInAnimPushDown;
                mOutAnimInUse = mOutAnimPushDown;
            }
        }
        mInAnimInUse.setAnimationListener(this);
        mFlipper.setInAnimation(mInAnimInUse);
        mFlipper.setOutAnimation(mOutAnimInUse);
    }

    /**
     * Combines a self-relative translation and an alpha fade in one AnimationSet; setDuration on
     * the set gives both parts the same duration.
     */
    private Animation createAnimation(float fromXValue, float toXValue,
                                      float fromYValue, float toYValue, float alphaStart,
                                      float alphaEnd, long duration) {
        AnimationSet set = new AnimationSet(getContext(), null);
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                fromXValue, TranslateAnimation.RELATIVE_TO_SELF, toXValue, TranslateAnimation.RELATIVE_TO_SELF,
                fromYValue, TranslateAnimation.RELATIVE_TO_SELF, toYValue);
        Animation alpha = new AlphaAnimation(alphaStart, alphaEnd);
        set.addAnimation(trans);
        set.addAnimation(alpha);
        set.setDuration(duration);
        return set;
    }

    /**
     * showNext swaps the displayed child and plays the animations set by loadAnimation, so it must
     * follow loadAnimation and the showPage on the hidden child.
     */
    private void startAnimation() {
        mFlipper.showNext();
    }

    /**
     * Stops the flipper's automatic flipping before a new result is drawn.
     */
    private void stopAnimation() {
        mFlipper.stopFlipping();
    }

    /**
     * Restores the highlight on the newly shown page when a flip ends, unless an arrow is still
     * held down; in that case onTouch restores it on ACTION_UP.
     */
    @Override
    public void onAnimationEnd(Animation a) {
        if (!mLeftArrowBtn.isPressed() && !mRightArrowBtn.isPressed()) {
            CandidateView cv = (CandidateView) mFlipper.getCurrentView();
            cv.enableActiveHighlight(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    /**
     * Returns true when the bar has something to show. While decoding with candidates present, the
     * toolbar is hidden to make room for them; otherwise the toolbar is shown if it is enabled.
     * False means neither applies.
     */
    public boolean canShowOnNoCandidatesChoice(boolean isDecoding) {
        //用来控制是否可以显示候选词里面为空
        if (isDecoding && (null != mDecInfo) && !mDecInfo.isCandidatesListEmpty()) {
            if (mToolBar != null) mToolBar.setVisibility(GONE);
            return true;
        }
        if (mToolbarEnabled) {
            if (mToolBar != null) mToolBar.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Infers state from the toolbar alone: anything but VISIBLE, including INVISIBLE, counts as
     * candidates showing.
     */
    public boolean isCandidatesShowing() {
        return (mToolBar.getVisibility() != VISIBLE);
    }

    public CandidatesContainer updateIcons() {
        if (mToolBar != null)
            mToolBar.updateIcons();
        return this;
    }

    /**
     * Passes the skin change to the toolbar, the active candidate views and the top view, then
     * restyles the jump bar and arrow backgrounds from the service's current skin. That restyling
     * is skipped until a mode switcher is set or when no skin is loaded. Colours index
     * candidateSelectedTextColor by Environment.nightMode, so the array needs an entry for each
     * mode value.
     */
    public void onSkinChanged() {
        if (mToolBar != null)
            mToolBar.onSkinChanged();
        if (useScrollCandidates) {
            scrollCandidates.onSkinChanged();
        } else {
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.onSkinChanged();
            }
        }
        if (mInputModeSwitcher != null) {
            Skin skin = mInputModeSwitcher.getImeService().currentSkin();
            if (skin != null) {
                jumpLayout.setBackground(skin.getGlobalBarBg(true));
                jumpTitle.setTextColor(skin.global.candidateSelectedTextColor[Environment.nightMode]);
                jumpClose.setColorFilter(skin.global.candidateSelectedTextColor[Environment.nightMode]);
                Drawable undo = skin.toolbarBgColorDrawable(true);
                mLeftArrowBtn.setBackground(undo);
                mRightArrowBtn.setBackground(undo);
            }
        }
        if (topView != null) topView.onSkinChanged();


    }

    /**
     * Same propagation as onSkinChanged but for night mode. The arrow backgrounds are left alone,
     * and a mode switcher must already be set because it is used without a null check.
     */
    public void onNightModeChanged() {
        if (mToolBar != null)
            mToolBar.onNightModeChanged();
        if (useScrollCandidates) {
            scrollCandidates.onNightModeChanged();

        } else {
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.onNightModeChanged();
            }
        }
        Skin skin = mInputModeSwitcher.getImeService().currentSkin();
        if (skin != null) {
            jumpLayout.setBackground(skin.getGlobalBarBg(true));
            jumpTitle.setTextColor(skin.global.candidateSelectedTextColor[Environment.nightMode]);
            jumpClose.setColorFilter(skin.global.candidateSelectedTextColor[Environment.nightMode]);
        }
        if (topView != null) topView.onNightModeChanged();
    }

    /**
     * Resizes candidate views for the new language before the top view reacts.
     */
    public void onSwitchLanguage() {
        reset();
        if (topView != null) topView.onSwitchLanguage();

    }

    /**
     * Resets the size of the candidate views for the active mode and returns this for chaining.
     */
    public CandidatesContainer reset() {
        if (useScrollCandidates) {
            scrollCandidates.resetSize();

        } else {
            int childCount = mFlipper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CandidateView view = (CandidateView) mFlipper.getChildAt(i);
                view.resetSize();
            }
        }
        return this;
    }

    /**
     * Fills and shows the jump banner; the click listeners are replaced on each call and capture
     * these arguments. Closing just hides it. Tapping the title hides it and opens a target. If
     * jumpPkgName equals the literal checked, it opens an in-app activity chosen by jumpType;
     * otherwise it opens the named component of another installed app, with url in a browser as
     * fallback. jumpPkgName must be non-null, and so must jumpType in the in-app case.
     */
    public void showJumpLayout(String jumpType, String jumpMsg, String jumpPkgName,
                               String jumpClass, String jumpExtraKeyName, String jumpId,
                               String url) {
        jumpClose.setOnClickListener(v -> hideJumpLayout());
        jumpTitle.setText(jumpMsg);
        jumpTitle.setOnClickListener(v -> {
            hideJumpLayout();
            if (jumpPkgName.equals("com.ralvera.ime")) {
                Class<?> favActivityClass = SkinContentActivity.class;
                // Unrecognised types keep the default SkinContentActivity.
                switch (jumpType) {
                    case "app":
                        favActivityClass = AppShowActivity.class;
                        break;
                    case "font":
                        favActivityClass = FontShowActivity.class;
                        break;
                    case "skin":
                        favActivityClass = SkinContentActivity.class;
                        break;
                    case "emoji":
                        favActivityClass = EmojiContentActivity.class;
                        break;
                }
                Intent intent1 = new Intent(getContext(), favActivityClass);
                intent1.putExtra("id", jumpId);
                // NEW_TASK is required because the activity is started from the IME service, not
                // from an activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mInputModeSwitcher.getImeService().startActivity(intent1);
            } else {
                // The other app is launched only if installed; any exception while starting it
                // also falls back to the browser.
                if (checkPackInfo(jumpPkgName)) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(jumpPkgName, jumpClass));
                        intent.putExtra(jumpExtraKeyName, jumpId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mInputModeSwitcher.getImeService().startActivity(intent);
                    } catch (Exception e) {
                        openWithBrowser(url);
                    }
                } else {
                    openWithBrowser(url);
                }
            }
        });
        jumpLayout.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Opens url with a generic VIEW intent, started from the service and therefore with NEW_TASK.
     */
    private void openWithBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mInputModeSwitcher.getImeService().startActivity(intent);
    }

    public void hideJumpLayout() {
        jumpLayout.setVisibility(GONE);
        invalidate();
    }

    /**
     * With no saved token and a stored count of 100 or more, LoginActivity opens instead and the
     * top view stays hidden. For example, a count of 100 with an empty token opens login, while a
     * count of 99 shows the view. Otherwise the layout is shown, the top view is displayed without
     * animation and the toolbar icons are refreshed.
     */
    public CandidatesContainer showTopView() {
        int count = AppConfig.getInt("translateCount", 0);//翻译次数
        if (SpUserInfo.getToken().isEmpty() && count >= 100) {
            Intent intent = new Intent(mInputModeSwitcher.getImeService(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mInputModeSwitcher.getImeService().startActivity(intent);
            return this;
        }
        topLayout.setVisibility(VISIBLE);
        invalidate();
        topView.show(false);
        updateIcons();
        return this;
    }

    /**
     * Hiding also clears the service's inner input connection, then refreshes the toolbar icons.
     */
    public CandidatesContainer hideTopView() {
        topLayout.setVisibility(GONE);
        invalidate();
        mInputModeSwitcher.getImeService().setInnerInputConnection(null);
        updateIcons();
        return this;
    }

    public CandidatesContainer toggleTopView() {
        if (topLayout.getVisibility() == VISIBLE) {
            hideTopView();
        } else {
            showTopView();
        }
        return this;
    }

    /**
     * Requires the top view to exist, so setInputModeSwitcher must have run after topLayout was
     * found.
     */
    public void topViewSetCandidate(String text, int keyCode) {
        topView.setCandidate(text, keyCode);
    }

    public boolean isTopViewShowing() {
        if (topLayout == null) return false;
        return topLayout.getVisibility() == VISIBLE;
    }

    /**
     * Runs the normal show, which already calls show(false), then calls show again with the
     * requested animation flag.
     */
    public CandidatesContainer showTopView(boolean doAnim) {
        showTopView();
        topView.show(doAnim);
        return this;
    }

    public CandidatesContainer switchRightOrLeftLanguage(boolean left) {
        mToolBar.switchRightOrLeftLanguage(left);
        return this;
    }

    /**
     * Reads from the scroll candidates view whichever mode is active.
     */
    public String getOriginalString(int position) {
        return scrollCandidates.getOriginalString(position);
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages that are not installed; the
     * exception is printed and the method returns false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
