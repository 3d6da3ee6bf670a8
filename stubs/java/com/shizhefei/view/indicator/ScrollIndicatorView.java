// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by the registry: a
// horizontally scrolling row of tabs, the selected one marked by the scroll bar and styled by the
// transition listener; a tap on a tab selects it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final FrameLayout frame;
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnItemSelectListener onItemSelectListener;
    private int current;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        frame = new FrameLayout(context);
        tabs = new LinearLayout(context);
        frame.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        if (this.scrollBar != null) {
            frame.removeView(this.scrollBar.getSlideView());
        }
        this.scrollBar = scrollBar;
        frame.addView(scrollBar.getSlideView(), scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND ? 0 : 1,
                new FrameLayout.LayoutParams(0, 0));
        updateBar();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, tabs);
            int position = i;
            tab.setOnClickListener(v -> {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(position);
                }
            });
            tabs.addView(tab);
        }
        setCurrentItem(Math.min(current, Math.max(0, adapter.getCount() - 1)));
    }

    void setCurrentItem(int position) {
        current = position;
        updateTabs();
        // The bar and the scroll move only when a page is selected, jumping to the tab, where the
        // library slides them along as the page is dragged.
        post(this::updateBar);
    }

    private void updateTabs() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is styled only as selected or not, with none of the blending while a page
            // is dragged that the library's transition listener gives.
            transitionListener.onTransition(tabs.getChildAt(i), i, i == current);
        }
    }

    private void updateBar() {
        if (scrollBar == null || current >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(current);
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = tab.getLeft() + (tab.getWidth() - width) / 2;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                lp.gravity = Gravity.TOP;
                break;
            case BOTTOM:
            case BOTTOM_FLOAT:
                lp.gravity = Gravity.BOTTOM;
                break;
            default:
                lp.gravity = Gravity.CENTER_VERTICAL;
                break;
        }
        scrollBar.getSlideView().setLayoutParams(lp);
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }
}
