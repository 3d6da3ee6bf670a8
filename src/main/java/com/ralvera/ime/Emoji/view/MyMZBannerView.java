/*
 * Draws a ViewPager that fills the frame, with a row of dot views laid over its bottom centre.
 * Side padding with clipToPadding off makes each page narrower than the view, so neighbouring
 * pages peek in at the edges. setPages installs a new adapter that builds one page per data item
 * from a fresh holder, and then rebuilds the dots to match. A page-change listener brightens the
 * current page's dot and dims the others. Dots and pages line up by index, so the dot count must
 * equal the data size.
 */
package com.ralvera.ime.Emoji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * Banner of pages made by a holder creator, each page a little narrower than the view so its
 * neighbours show at the sides, with a row of dots under it for the current page.
 */
public class MyMZBannerView extends FrameLayout {

    /**
     * Exposed through getViewPager so callers can move pages or attach their own listeners.
     */
    private final ViewPager viewPager;
    private final LinearLayout indicator;

    public MyMZBannerView(Context context) {
        this(context, null);
    }

    public MyMZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp in pixels. At density 2 this is 80px of padding on each side and a 20px gap between
        // pages.
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        // Lets the neighbouring pages draw inside the padding instead of being clipped away.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(side / 4);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Added after the pager, so the dots draw on top of it, at the bottom centre.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Walks every dot, making the selected one opaque and the others 40% alpha. This
                // assumes dot i belongs to page i.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void setPages(final List<T> data, final MZHolderCreator<? extends MZViewHolder<T>> creator) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Creates a new holder for every page instantiated. Holders are not reused, so a
                // page that is scrolled back into view is built and bound again.
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Clears the old dots so that repeated setPages calls do not stack dots.
        indicator.removeAllViews();
        // 6dp dot size in pixels, for example 12px at density 2.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setBackground(circle);
            // The first dot starts bright to match the page shown first.
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot of space on each side and one full dot above and below. At 12px that
            // gives 6px gaps on each side and 12px above and below.
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
