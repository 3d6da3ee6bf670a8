/*
 * Shows input-method candidates as a horizontally scrolling row, one TextView per candidate. The
 * candidates come either from a decoding info's candidate list or, in hand-writing mode, from the
 * characters of a result string. The InputModeSwitcher must be set before any page is shown,
 * because showPage and the adapter call it without a null check. Callers then choose colour and
 * text size with setDecodingInfo or setHandWriteResult and fill the row with showPage or
 * showHandWriteResult. On RTL keyboards the shown list is reversed and stacked from the end, while
 * originalItems keeps decoding order so clicks can be turned back into global candidate indexes.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.tools.Util;

import com.ralvera.ime.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for every candidate TextView the adapter creates.
 */
public class ScrollCandidatesView extends RecyclerView implements View.OnClickListener {
    /**
     * Holds the candidate list and the page start offsets; showPage does nothing until this is
     * set.
     */
    private NurIME.DecodingInfo mDecInfo;
    private Paint mCandidatesPaint;
    private InputModeSwitcher mInputModeSwitcher;
    private int mContentHeight;
    private int mImeCandidateTextSize;
    private int mImeCandidateColor;
    private int mRecommendedCandidateTextSize;
    private int mRecommendedCandidateColor;
    private int mActiveCandidateColor;
    private int mNormalCandidateColor;
    private int mCandidateTextSize;

    private boolean mEnableActiveHighlight = true;
    /**
     * pageNo and activeCandInPage are kept so clicks and the active candidate can be turned into
     * global indexes through mPageStart.
     */
    private int pageNo;
    private int activeCandInPage;
    private Typeface defaultFont;
    private LinearLayoutManager layoutManager;
    private ItemAdapter adapter;
    /**
     * Holds the horizontal margins plus padding of one candidate item, read in onMeasure; it is
     * added to each measured text width.
     */
    private int itemMargin;
    private Paint.FontMetricsInt mFmiCandidates;
    /**
     * Keeps decoding order for click lookups, while items holds display order, which is reversed
     * on RTL keyboards.
     */
    private List<String> originalItems = new LinkedList<>();
    private List<String> items = new LinkedList<>();
    /**
     * Holds the spare width left when all candidates fit on screen; on RTL it becomes the left
     * margin of the first shown item, which pushes the row to the right edge.
     */
    private int supplementWidth = 0;
    private CandidateViewListener mCvListener;
    private String hwResult;
    /**
     * Set by setHandWriteResult and cleared by setDecodingInfo; it decides which content a skin
     * change or resize redraws.
     */
    private boolean hwmode = false;

    public ScrollCandidatesView(Context context){
        super(context);
        init();
    }

    public ScrollCandidatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollCandidatesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher){
        mInputModeSwitcher = inputModeSwitcher;
        // Pulls colours and background from the current skin and redraws whatever is showing.
        onSkinChanged();
    }

    private void init(){
        // set up resources
        Resources resources = getContext().getResources();
        // These resource colours are defaults only; onSkinChanged replaces them whenever a skin is
        // available.
        mImeCandidateColor = resources.getColor(R.color.candidate_color);
        mRecommendedCandidateColor = resources.getColor(R.color.recommended_candidate_color);
        mActiveCandidateColor = resources.getColor(R.color.active_candidate_color);
        mNormalCandidateColor = mImeCandidateColor;

        // init paint
        mCandidatesPaint = new Paint();
        mCandidatesPaint.setAntiAlias(true);
        // Keeps the paint's initial typeface so onSizeChanged can go back to it when neither the
        // Uyghur nor the pinyin font applies.
        defaultFont = mCandidatesPaint.getTypeface();

        adapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        this.setLayoutManager(layoutManager);
        this.setAdapter(adapter);

        this.setHorizontalScrollBarEnabled(false);
    }

    public ScrollCandidatesView setCandidateViewListener(CandidateViewListener listener){
        mCvListener = listener;
        return this;
    }

    /**
     * Candidates supplied by the app get the recommended colour and the 5/4 text size; IME
     * candidates get the normal ones. The font metrics are refreshed only when the paint size
     * actually changes.
     */
    public void setDecodingInfo(NurIME.DecodingInfo decInfo) {
        if(decInfo == null)
            return;
        mDecInfo = decInfo;
        hwmode = false;

        if (mDecInfo.candidatesFromApp()) {
            mNormalCandidateColor = mRecommendedCandidateColor;
            mCandidateTextSize = mRecommendedCandidateTextSize;
        } else {
            mNormalCandidateColor = mImeCandidateColor;
            mCandidateTextSize = mImeCandidateTextSize;
        }
        // set paint text size
        if (mCandidatesPaint.getTextSize() != mCandidateTextSize) {
            mCandidatesPaint.setTextSize(mCandidateTextSize);
            mFmiCandidates = mCandidatesPaint.getFontMetricsInt();
        }
    }

    /**
     * Switches to hand-writing mode with IME colour and size; the string is split into
     * single-character candidates later by showHandWriteResult.
     */
    public void setHandWriteResult(String result){
        if(result == null)
            return;
        hwResult = result;
        hwmode = true;
        mNormalCandidateColor = mImeCandidateColor;
        mCandidateTextSize = mImeCandidateTextSize;

        // set paint text size
        if (mCandidatesPaint.getTextSize() != mCandidateTextSize) {
            mCandidatesPaint.setTextSize(mCandidateTextSize);
            mFmiCandidates = mCandidatesPaint.getFontMetricsInt();
        }
    }

    /**
     * Rebuilds both item lists from the decoding info, measures their total width and posts a
     * scroll once the adapter has been refreshed.
     */
    public void showPage(int pageNo, int activeCandInPage, boolean enableActiveHighlight){
        if(mDecInfo == null)
            return;

        this.pageNo = pageNo;
        this.activeCandInPage = activeCandInPage;
        if(this.mEnableActiveHighlight != enableActiveHighlight){
            this.mEnableActiveHighlight = enableActiveHighlight;
        }

        items.clear(); originalItems.clear();
        if(mDecInfo != null){
            // The adapter is still notified so that the cleared lists remove the previous
            // candidates from the row.
            if(mDecInfo.isCandidatesListEmpty()) {
                adapter.notifyDataSetChanged();
                return ;
            }

            int candiSize = mDecInfo.mCandidatesList.size();
            // At most 300 candidates are shown; the adapter applies the same cap when it picks the
            // highlighted position.
            candiSize = candiSize > 300 ? 300 : candiSize;
            boolean isRTLKeyboard = mInputModeSwitcher.getImeService().isRTLKeyboard();

            supplementWidth = 0;
            totalItemsWidth = 0;
            int screenWidth = Environment.getInstance().getScreenWidth();
            // shown items are reversed on RTL keyboards, original order is kept for click lookups
            for (int i = 0; i < candiSize; i++) {
                originalItems.add(mDecInfo.mCandidatesList.get(i));
                // For example, with 3 candidates on RTL, i=0 reads index 2, so items become
                // [c2,c1,c0] while originalItems stays [c0,c1,c2].
                int j = isRTLKeyboard ? candiSize - 1 - i : i;
                String item = mDecInfo.mCandidatesList.get(j);
                items.add(item);
                // The float sum is narrowed back to int after each addition, so fractions of a
                // pixel are dropped.
                totalItemsWidth += mCandidatesPaint.measureText(item) + itemMargin;
            }

            if(totalItemsWidth < screenWidth){
                // Example: screen 1080, total 700 and padding 10+10 give a spare width of 360.
                supplementWidth = screenWidth - totalItemsWidth - getPaddingLeft() - getPaddingRight();
            }
            adapter.notifyDataSetChanged();
            layoutManager.setStackFromEnd(isRTLKeyboard);

            // Posting runs the scroll on a later message, after the data change has been handled.
            // On RTL it scrolls toward the last position, which holds the first candidate in
            // decoding order.
            this.postDelayed(new Runnable() { @Override public void run() {
                boolean isRTLKeyboard = mInputModeSwitcher.getImeService().isRTLKeyboard();
                if(isRTLKeyboard) {
                    int screenWidth = Environment.getInstance().getScreenWidth();
                    int candiSize = mDecInfo.mCandidatesList.size();
                    candiSize = candiSize > 300 ? 300 : candiSize;
                    layoutManager.scrollToPositionWithOffset(isRTLKeyboard ? candiSize - 1 : 0, -totalItemsWidth - screenWidth);
                }else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }}, 0);
        }
    }

    /**
     * The position is in decoding order; LinkedList.get walks the list and throws on an index out
     * of range.
     */
    public String getOriginalString(int position){
        return originalItems.get(position);
    }
    private int totalItemsWidth;

    /**
     * Each character of hwResult becomes one candidate, up to size; with size 10 and result "abc",
     * three items are shown. Highlighting is turned off and the characters are not reversed,
     * although RTL still stacks the list from the end.
     */
    public void showHandWriteResult(int size){
        if(hwResult == null)
            return;
        Log.e("HandWrite", "result length " + hwResult.length());

        pageNo = 0;
        activeCandInPage = 0;
        mEnableActiveHighlight = false;

        items.clear();originalItems.clear();
        boolean isRTLKeyboard = mInputModeSwitcher.getImeService().isRTLKeyboard();

        supplementWidth = 0;
        totalItemsWidth = 0;
        int screenWidth = Environment.getInstance().getScreenWidth();
        int count = Math.min(size, hwResult.length());
        for (int i = 0; i < count; i++) {
            originalItems.add(""+hwResult.charAt(i));
            items.add(""+hwResult.charAt(i));
            totalItemsWidth += mCandidatesPaint.measureText(""+hwResult.charAt(i)) + itemMargin;
        }


        if(totalItemsWidth < screenWidth){
            supplementWidth = screenWidth - totalItemsWidth - getPaddingLeft() - getPaddingRight();
        }

        adapter.notifyDataSetChanged();
        layoutManager.setStackFromEnd(isRTLKeyboard);

        this.postDelayed(new Runnable() { @Override public void run() {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }}, 0);
    }

    public void enableActiveHighlight(boolean enableActiveHighlight) {
        if (enableActiveHighlight == mEnableActiveHighlight)
            return;
        // Returns early when the flag is unchanged; otherwise only requests a redraw.
        mEnableActiveHighlight = enableActiveHighlight;

        // redraw
        invalidate();
    }

    private boolean foreResetSize;
    /**
     * Recomputes the text size now and sets a flag so the next onMeasure recomputes it again.
     */
    public ScrollCandidatesView resetSize(){
        foreResetSize = true;
        onSizeChanged();
        return this;
    }

    /**
     * Derives the base text size from the candidate bar height: starting at 1, the size grows
     * until the font's top-to-bottom height reaches a share of 95% of that height.
     */
    private void onSizeChanged(){
        mContentHeight = Environment.getInstance().getHeightForCandidates();
        // The multiplication is narrowed to int, so a height of 101 becomes 95.
        mContentHeight *= 0.95f;

        int testSize = 1;
        mCandidatesPaint.setTextSize(testSize);
        if (mInputModeSwitcher != null) {
            if (mInputModeSwitcher.getImeService().isRTLKeyboard()) {
                mCandidatesPaint.setTypeface(NurIME.getUyghurFont(getContext()));
            } else if (mInputModeSwitcher.isChineseText() && Environment.showPinyinInCandidates) {
                mCandidatesPaint.setTypeface(NurIME.getPinyinFont(getContext()));
            } else {
                mCandidatesPaint.setTypeface(defaultFont);
            }
        }
        mFmiCandidates = mCandidatesPaint.getFontMetricsInt();

        boolean isChinese = false;
        if (mInputModeSwitcher != null && mInputModeSwitcher.getImeService().currentLayout() != null)
            isChinese = mInputModeSwitcher.getImeService().currentLayout().isChineseLayout();

        // 0.45 is the default share and 0.7 applies with pinyin on a Chinese layout. A non-RTL
        // keyboard not showing pinyin for Chinese text then overrides either with 0.5. For
        // example, a content height of 100 at 0.5 stops at the first size whose height reaches 50.
        float percentage = 0.45f;
        if (Environment.showPinyinInCandidates && isChinese)
            percentage = 0.7f;
        if (mInputModeSwitcher != null && (!mInputModeSwitcher.getImeService().isRTLKeyboard())
                && (!mInputModeSwitcher.isChineseText() || !Environment.showPinyinInCandidates)) {
            percentage = 0.5f;
        }

        // grow the text size until the font height fills the wanted share of the bar
        while (mFmiCandidates.bottom - mFmiCandidates.top < mContentHeight * percentage) {
            testSize++;
            mCandidatesPaint.setTextSize(testSize);
            mFmiCandidates = mCandidatesPaint.getFontMetricsInt();
        }
        mImeCandidateTextSize = testSize;
        // Integer arithmetic: a base size of 30 gives 37.
        mRecommendedCandidateTextSize = testSize * 5 / 4;

        // update text size for decoding info
        if(mDecInfo == null){
            mCandidateTextSize = testSize;
            mCandidatesPaint.setTextSize(mCandidateTextSize);
            mFmiCandidates = mCandidatesPaint.getFontMetricsInt();
        } else if(hwmode){
            setHandWriteResult(hwResult);
        }else{
            setDecodingInfo(mDecInfo);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old measured size is read before super.onMeasure so that a change can be detected
        // afterwards.
        int orgWidth = getMeasuredWidth();
        int orgHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The item layout is inflated on every measure only to read the margins and padding of
        // candItem. The cast requires its layout params to be RelativeLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.candidates_item,null,false);
        View item = view.findViewById(R.id.candItem);
        item.measure(0,0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
        int leftRightMargin = params.leftMargin + params.rightMargin +
                item.getPaddingLeft() + item.getPaddingRight();
        itemMargin = leftRightMargin;


        // Text size is recomputed only when forced or when the measured width or height differs,
        // including the first measure from 0x0.
        if(foreResetSize || orgWidth != getMeasuredWidth() || orgHeight != getMeasuredHeight()){
            onSizeChanged();
            foreResetSize = false;
        }
    }

    /**
     * Does nothing until a switcher is set. The background is replaced only if the skin provides
     * one, and the current content is then rebuilt with the new colours.
     */
    public void onSkinChanged(){
        if(mInputModeSwitcher == null)
            return;
        Skin skin = mInputModeSwitcher.getImeService().currentSkin();
        if(skin != null){
            Drawable bg = skin.getGlobalBarBg(false);
            if(bg != null)
                setBackground(bg);

            mImeCandidateColor = skin.candidateColor();
            mRecommendedCandidateColor = skin.candidateRecommendColor();
            mActiveCandidateColor = skin.candidateActivitedColor();
            mNormalCandidateColor = mImeCandidateColor;
        }

        if(hwmode)
            showHandWriteResult(10);
        else
            showPage(pageNo, activeCandInPage, mEnableActiveHighlight);
    }

    /**
     * Performs the same steps as onSkinChanged, so night-mode colours come from whatever the skin
     * now reports.
     */
    public void onNightModeChanged(){
        if(mInputModeSwitcher == null)
            return;
        Skin skin = mInputModeSwitcher.getImeService().currentSkin();
        if(skin != null){
            Drawable bg = skin.getGlobalBarBg(false);
            if(bg != null)
                setBackground(bg);

            mImeCandidateColor = skin.candidateColor();
            mRecommendedCandidateColor = skin.candidateRecommendColor();
            mActiveCandidateColor = skin.candidateActivitedColor();
            mNormalCandidateColor = mImeCandidateColor;
        }

        if(hwmode)
            showHandWriteResult(10);
        else
            showPage(pageNo, activeCandInPage, mEnableActiveHighlight);
    }

    /**
     * The tag holds the displayed string, and the first equal entry in originalItems gives the
     * position. Duplicate strings therefore always resolve to their first occurrence, and the page
     * start turns the position into a global index.
     */
    @Override public void onClick(View v) {
        if(v.getTag() == null)
            return;

        String item = (String)v.getTag();
        int position = -1;
        for(int i = 0; i < originalItems.size(); i++){
            if(originalItems.get(i).equals(item)) {
                position = i;
                break;
            }
        }
        if(position == -1)
            return;
        mCvListener.onClickChoice(position + mDecInfo.mPageStart.get(pageNo));
    }

    public int getActiveCandiatePosGlobal(){
        // Adds the page's start offset to the in-page index; this fails if pageNo has no entry in
        // mPageStart.
        return mDecInfo.mPageStart.get(pageNo) + activeCandInPage;
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder>{
        public ItemAdapter() {}

        @Override
        public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item shares this view as its listener; onClick identifies the candidate by the
            // tag set in onBindViewHolder.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.candidates_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);
            TextView tv = holder.itemView.findViewById(R.id.candItem);
            tv.setOnClickListener(ScrollCandidatesView.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            boolean isRTLKeyboard = mInputModeSwitcher.getImeService().isRTLKeyboard();
            int candidateSize = items.size();
            candidateSize = candidateSize > 300 ? 300 : candidateSize;
            // Marks the first candidate in decoding order: the last adapter position on RTL,
            // because items are reversed, and position 0 otherwise.
            boolean show = position == (isRTLKeyboard ? candidateSize - 1 : 0);

            // Pixel sizes are converted to sp and scaled, because TextView.setTextSize(float)
            // takes sp; the cast drops the fraction.
            int recommendTextSize = (int) (Util.px2sp(getContext(), mRecommendedCandidateTextSize)
                    * Environment.getInstance().candidatesFontScale());
            int candidateTextSize = (int) (Util.px2sp(getContext(), mCandidateTextSize)
                    * Environment.getInstance().candidatesFontScale());

            String item = items.get(position);
            TextView tv = holder.itemView.findViewById(R.id.candItem);
            tv.setTypeface(mCandidatesPaint.getTypeface());
            tv.setText(item);
            // onClick reads this tag to find the candidate.
            tv.setTag(item);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv.getLayoutParams();
            // The margin is reset because a recycled view may still carry the spare-width margin
            // from position 0.
            params.leftMargin = 0;
            if(isRTLKeyboard && supplementWidth > 0 && position == 0){
                params.leftMargin = supplementWidth;
            }
            tv.setLayoutParams(params);

            if(show && mEnableActiveHighlight){
                tv.setTextColor(mActiveCandidateColor);
                // The active candidate is drawn in the active colour at the larger recommended
                // size.
                tv.setTextSize(recommendTextSize);
            }else{
                tv.setTextColor(mNormalCandidateColor);
                tv.setTextSize(candidateTextSize);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder{
            /**
             * Caches the candItem TextView, although onBindViewHolder looks it up again by id.
             */
            TextView item;
            public ItemViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.candItem);
            }
        }
    }
}
