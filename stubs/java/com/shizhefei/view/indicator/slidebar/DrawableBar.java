// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by the registry: a bar drawn
// with a drawable, as high and wide as the tab unless getHeight/getWidth say otherwise.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class DrawableBar implements ScrollBar {

    private final View view;
    private final Gravity gravity;

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundResource(drawableId);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
