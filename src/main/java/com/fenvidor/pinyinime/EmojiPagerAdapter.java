/*
 * Feeds the emoji ViewPager from the container's prebuilt pageViews list: a page's view is added
 * to the pager when the pager needs it and removed when destroyed, and the same views are reused
 * later. The page count is the list's size. notifyDataSetChanged also refreshes each page's grid
 * adapter, so emoji lists change without new page views.
 */
package com.fenvidor.pinyinime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvera.ime.R;

/**
 * One page of emoji per tab: recent, people, nature, objects, places, symbols.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final EmojiContainer container;

    public EmojiPagerAdapter(EmojiContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        return container.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View page = container.pageViews.get(position);
        parent.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }

    /**
     * The recent page changes while the panel is open, so pages are refreshed on every change.
     */
    @Override
    public void notifyDataSetChanged() {
        for (View page : container.pageViews) {
            GridView grid = page.findViewById(R.id.gridView_emojis);
            // Pages without this grid, or whose adapter is not a BaseAdapter, are skipped.
            if (grid != null && grid.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        }
        super.notifyDataSetChanged();
    }
}
