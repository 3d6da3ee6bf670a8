/*
 * Draws one page of the candidates held in a shared DecodingInfo, placing them left to right until
 * the view's width is filled, with one of them shown in the selected colour. layoutPage fills
 * itemBounds with the horizontal span of each candidate on the page. When it lays out the last
 * known page and candidates remain, it also appends the next page's start to
 * decodingInfo.pageStarts, so each page becomes known only after the page before it was laid out.
 * setPage lays out, clamps the selection and then asks the navigator to refresh its arrows.
 * Touches come in through handleTouch: down and move select and preview a candidate, and up
 * chooses it.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.NurImeAplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the decoded candidates, drawn side by side with one of them selected. Laying out a
 * page records where the next page starts.
 */
public class CandidateView extends View {
    private CandidateNavigator navigator;
    private KeyboardHolder keyboardHolder;
    private GestureDetector gestureDetector;
    private PageFlipListener flipListener;
    private ImeService.DecodingInfo decodingInfo;
    /**
     * Index into decodingInfo.pageStarts.
     */
    private int page;
    /**
     * Position within the current page; -1 means nothing is selected.
     */
    private int selection = -1;
    /**
     * One [left, right] pixel span per candidate on this page; entry i belongs to candidate
     * pageStarts[page] + i.
     */
    private final List<float[]> itemBounds = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for getLocationInWindow, so touch moves allocate no array.
     */
    private final int[] locationInWindow = new int[2];

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Measuring in layoutPage and drawing in onDraw share this paint, so the laid-out widths
        // match the drawn text.
        paint.setTypeface(NurImeAplication.basmaTypeface);
    }

    /**
     * Each use of these four objects checks for null, so before init the view only draws and
     * selects.
     */
    public void init(CandidateNavigator navigator, KeyboardHolder keyboardHolder,
                     GestureDetector gestureDetector, PageFlipListener flipListener) {
        this.navigator = navigator;
        this.keyboardHolder = keyboardHolder;
        this.gestureDetector = gestureDetector;
        this.flipListener = flipListener;
    }

    /**
     * Page, selection and itemBounds stay as they were; only layoutPage rebuilds the bounds.
     */
    public void setDecodingInfo(ImeService.DecodingInfo decodingInfo) {
        this.decodingInfo = decodingInfo;
    }

    /**
     * Emptying itemBounds makes the next onDraw lay the page out again.
     */
    public void reset() {
        page = 0;
        selection = -1;
        itemBounds.clear();
        invalidate();
    }

    /**
     * Shows a page with the given candidate selected; with clearSelection nothing is selected.
     */
    public void setPage(int page, int selection, boolean clearSelection) {
        this.page = page;
        layoutPage();
        // The selection is clamped to the new page, e.g. selection 7 on a page of 5 becomes 4; if
        // layout produced nothing, min(…, -1) leaves nothing selected.
        this.selection = clearSelection ? -1 : Math.min(selection, itemBounds.size() - 1);
        if (navigator != null) {
            navigator.updateArrowStates();
        }
        invalidate();
    }

    private void layoutPage() {
        itemBounds.clear();
        // Leaves itemBounds empty when there is no info, the page's start is unknown or past the
        // last candidate, or the view is not measured yet; onDraw retries later.
        if (decodingInfo == null || !decodingInfo.hasPage(page) || getWidth() == 0) {
            return;
        }
        // Text size is 45% and padding 30% of the height on each side; onDraw uses the same
        // factors so text sits inside its bounds.
        paint.setTextSize(getHeight() * 0.45f);
        float padding = getHeight() * 0.3f;
        int start = decodingInfo.pageStarts.elementAt(page);
        float x = 0;
        int i = start;
        for (; i < decodingInfo.candidates.size(); i++) {
            float w = paint.measureText(decodingInfo.candidates.get(i)) + 2 * padding;
            // The first candidate of a page is always added even if it is wider than the view, so
            // every page holds at least one and paging moves forward. Example: width 300 and
            // widths 120, 120, 120 give two items and i ends at start + 2.
            if (x + w > getWidth() && i > start) {
                break;
            }
            itemBounds.add(new float[]{x, x + w});
            x += w;
        }
        // Adds a start only while this is the last known page, so laying out an earlier page again
        // adds no duplicate. Example: starts [0], page 0, i = 2 of 5 candidates gives [0, 2].
        if (decodingInfo.pageStarts.size() == page + 1 && i < decodingInfo.candidates.size()) {
            decodingInfo.pageStarts.add(i);
        }
    }

    /**
     * With allowEmptyCandidate false the first item is selected instead of none; the preview is
     * hidden in both cases.
     */
    public void clearSelection(boolean allowEmptyCandidate) {
        selection = allowEmptyCandidate ? -1 : 0;
        if (keyboardHolder != null) {
            keyboardHolder.hide();
        }
        invalidate();
    }

    /**
     * Moves the selection one candidate left within the page; false at the first.
     */
    public boolean canMoveLeft() {
        if (selection > 0) {
            selection--;
            return true;
        }
        return false;
    }

    /**
     * From -1 this moves to 0 when the page has items; it returns false at the last item or on an
     * empty page.
     */
    public boolean canMoveRight() {
        if (selection < itemBounds.size() - 1) {
            selection++;
            return true;
        }
        return false;
    }

    public int getActiveCandiatePosInPage() {
        // Gives 0 when nothing is selected.
        return Math.max(selection, 0);
    }

    public int getActiveCandiatePosGlobal() {
        if (decodingInfo == null || !decodingInfo.hasPage(page) || selection < 0) {
            return -1;
        }
        // The page start plus the position, e.g. page 1 starting at 4 with selection 2 gives 6.
        return decodingInfo.pageStarts.elementAt(page) + selection;
    }

    private int itemAt(float x) {
        for (int i = 0; i < itemBounds.size(); i++) {
            // Spans are half-open, so an x on a shared border belongs to the right-hand item; x
            // outside every span gives -1.
            if (x >= itemBounds.get(i)[0] && x < itemBounds.get(i)[1]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Touches from the container: flings flip pages, a tap picks the candidate under it.
     */
    public void handleTouch(MotionEvent event) {
        // Whenever the detector reports the event as consumed, such as a fling that turned the
        // page, the selection is cleared and the event is not used to pick.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            clearSelection(true);
            return;
        }
        int item = itemAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A down or move over empty space sets the selection to -1. The preview sits at
                // the item's left edge in window coordinates, at the view's top, with the item's
                // width and the view's height.
                selection = item;
                if (item >= 0 && keyboardHolder != null) {
                    float[] b = itemBounds.get(item);
                    getLocationInWindow(locationInWindow);
                    keyboardHolder.show(decodingInfo.candidates.get(decodingInfo.pageStarts.elementAt(page) + item),
                            locationInWindow[0] + (int) b[0], locationInWindow[1], (int) (b[1] - b[0]), getHeight());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (keyboardHolder != null) {
                    keyboardHolder.hide();
                }
                // Only a release over the item selected by the last down or move chooses it, as a
                // global index.
                if (item >= 0 && item == selection) {
                    decodingInfo.choose(decodingInfo.pageStarts.elementAt(page) + item);
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemBounds.isEmpty()) {
            // Covers a setPage that ran before the view had a width.
            layoutPage();
        }
        if (decodingInfo == null || itemBounds.isEmpty()) {
            return;
        }
        Theme theme = ImeService.themes.get(ImeService.themeIndex);
        int start = decodingInfo.pageStarts.elementAt(page);
        paint.setTextSize(getHeight() * 0.45f);
        float padding = getHeight() * 0.3f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this baseline puts the middle of the glyph box at the middle of
        // the view.
        float baseline = (getHeight() - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < itemBounds.size(); i++) {
            paint.setColor(getResources().getColor(i == selection ? theme.getSelectedTabColor() : theme.getLabelColor()));
            canvas.drawText(decodingInfo.candidates.get(start + i), itemBounds.get(i)[0] + padding, baseline, paint);
        }
    }
}
