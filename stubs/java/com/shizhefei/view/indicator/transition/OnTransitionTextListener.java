// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by the registry: colours and
// sizes the text of the selected and the other tabs.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds a tab's text view (the tab itself or, depth first, the first TextView inside it) and sets
 * its colour and, when positive, its size in sp from the selected or unselected settings.
 */
public class OnTransitionTextListener {

    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;
    private float selectSize = -1;
    private float unSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** The tab's text view: the tab itself or its first TextView. */
    protected TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = getTextView(group.getChildAt(i), position);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public void onTransition(View tabItemView, int position, boolean selected) {
        TextView text = getTextView(tabItemView, position);
        if (text == null) {
            return;
        }
        text.setTextColor(selected ? selectColor : unSelectColor);
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
