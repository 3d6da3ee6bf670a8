package cn.ralvera.ime.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.ralvera.ime.SkbContainer;

/**
 * Popup of the keyboard that stands above it, filling the screen from its top down to the
 * keyboard's top; height() is the popup's height.
 */
public class PopupWindow extends android.widget.PopupWindow {

    public PopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Popups that take text input are drawn as overlays of their own, so they can take focus
     * while the keyboard window stays up.
     */
    public static void setWindowType(android.widget.PopupWindow popup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            popup.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            popup.setWindowLayoutType(WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    /**
     * Shows the popup with its bottom on the keyboard container's top.
     */
    public PopupWindow show(SkbContainer container) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        show(this, container, Gravity.LEFT | Gravity.TOP, new int[]{location[0], location[1] - height()});
        return this;
    }

    /**
     * Shows a popup at an offset from the parent's window origin.
     */
    public static void show(android.widget.PopupWindow popup, View parent, int gravity, int[] offset) {
        popup.showAtLocation(parent, gravity, offset[0], offset[1]);
    }

    public void hide() {
        super.dismiss();
    }

    public int height() {
        return getHeight();
    }
}
