/*
 * On each page change every indicator is recolored: the selected page's gets the main color, all
 * others the e0 color.
 */
package com.fenvidor.pinyinime;

import androidx.viewpager.widget.ViewPager;

import com.ralvera.ime.R;

/**
 * Marks the indicator of the page shown.
 */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    private final AppAdContainer container;

    public AdPageChangeListener(AppAdContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int position) {
        // The loop runs over the indicators, not the pages, so a position past their end leaves
        // every indicator unmarked.
        for (int i = 0; i < container.indicators.length; i++) {
            container.indicators[i].setBackgroundColor(container.getResources().getColor(
                    i == position ? R.color.app_main_color : R.color.e0));
        }
    }

    /**
     * Scroll progress and scroll state are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
