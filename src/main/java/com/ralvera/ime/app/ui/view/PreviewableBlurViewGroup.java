/*
 * Wraps its XML children in a BlurViewGroup built from the same attributes. In the layout editor
 * no blur group is made, and the children stay as direct children. onFinishInflate moves the
 * inflated children into the blur group, which it adds as the only child, filling this view.
 */
package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmetra.blurview.widget.BlurViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PreviewableBlurViewGroup extends FrameLayout {

    private BlurViewGroup blurGroup;

    public PreviewableBlurViewGroup(Context context) {
        this(context, null);
    }

    public PreviewableBlurViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewableBlurViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            blurGroup = new BlurViewGroup(context, attrs);
            // NO_ID keeps the inner group from sharing the id it reads from the shared attributes.
            blurGroup.setId(View.NO_ID);
            // Nor does it take a gone visibility from them: this view alone shows and hides.
            blurGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null in edit mode, because no blur group is created there.
     */
    public BlurViewGroup getBlurViewGroup() {
        return blurGroup;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode() || blurGroup == null) {
            return;
        }

        // Each child is removed from this view first, because a view can have only one parent
        // before it is added to blurGroup.
        List<View> children = new ArrayList<>();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            children.add(child);
            removeViewAt(0);
        }

        // super.addView puts the blur group at index 0, matching this view's size.
        super.addView(blurGroup, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        for (View child : children) {
            blurGroup.addView(child);
        }
    }
}
