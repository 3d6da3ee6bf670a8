/*
 * Serves the page views already built in the container's pages list; the pager adds a page's view
 * when it needs it and removes it when it leaves range, and the view itself is the page's key
 * object.
 */
package com.fenvidor.pinyinime;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pages of the apps panel, eight apps each.
 */
public class AdPagerAdapter extends PagerAdapter {
    private final AppAdContainer container;

    public AdPagerAdapter(AppAdContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        return container.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View page = container.pages.get(position);
        // The same view objects are added again on later calls, so destroyItem must remove each
        // one first.
        parent.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }
}
