/*
 * Wraps a focusable popup that sizes to its content, closes on an outside touch and opens centred
 * above an anchor view.
 */
package com.ralvera.ime.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view in a popup that a touch outside closes.
 */
public class PopupWindowHelper {

    private final PopupWindow popupWindow;

    public PopupWindowHelper(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background keeps the content's own look while the popup gets a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Above the anchor, centred on it.
     */
    public void showAsPopUp(View anchor) {
        View content = popupWindow.getContentView();
        // The content is measured unconstrained to learn its size before the popup is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With a 100x40 anchor and 60x30 content, the offsets are 20 and -70, so the popup's
        // bottom meets the anchor's top.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -(anchor.getHeight() + content.getMeasuredHeight()));
    }
}
