/*
 * Highlights the tab of the emoji page just selected: every tab colour is reset first, then the
 * tab at the page's position gets the container's selected colour. The array order recent, people,
 * nature, objects, places, symbols has to match the pager's page order.
 */
package com.fenvidor.pinyinime;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Marks the tab of the emoji page shown.
 */
public class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private final EmojiContainer container;

    public EmojiPageChangeListener(EmojiContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int position) {
        container.resetTabColors();
        ImageView[] tabs = {container.recentTab, container.peopleTab, container.natureTab,
                container.objectsTab, container.placesTab, container.symbolsTab};
        // A position outside the six tabs only resets the colours.
        if (position >= 0 && position < tabs.length) {
            tabs[position].setColorFilter(container.getResources().getColor(container.selectedColor));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
