// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by the registry: the bar that
// marks the selected tab, sized from the tab and placed by its gravity.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}
