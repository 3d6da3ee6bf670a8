// Stand-in for DialogX's BottomDialog (com.kongzue.dialogx): a sheet at the bottom of the screen
// with a handle (imgTab) above the custom view.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class BottomDialog extends BaseDialog<BottomDialog> {

    /** The views of a dialog on the screen. */
    public class DialogImpl {
        public FrameLayout boxRoot;
        public LinearLayout boxBody;
        public ImageView imgTab;
        public FrameLayout boxCustomView;
    }

    private DialogImpl dialogImpl;
    private boolean scrollableWhenContentLargeThanVisibleRange = true;

    public static BottomDialog build(OnBindView<BottomDialog> onBindView) {
        BottomDialog dialog = new BottomDialog();
        dialog.onBindView = onBindView;
        return dialog;
    }

    public static BottomDialog show(OnBindView<BottomDialog> onBindView) {
        return build(onBindView).show();
    }

    @Override
    protected int bodyGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean roundTopOnly() {
        return true;
    }

    @Override
    protected void addHeader(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(DialogX.globalTheme == DialogX.THEME.DARK ? Color.WHITE : Color.BLACK);
        handle.setCornerRadius(2 * density);
        handle.setSize((int) (30 * density), (int) (4 * density));
        ImageView imgTab = new ImageView(activity);
        imgTab.setImageDrawable(handle);
        imgTab.setAlpha(0.2f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) (10 * density);
        lp.bottomMargin = (int) (5 * density);
        boxBody.addView(imgTab, lp);
        dialogImpl = new DialogImpl();
        dialogImpl.boxRoot = boxRoot;
        dialogImpl.boxBody = boxBody;
        dialogImpl.imgTab = imgTab;
    }

    @Override
    protected void onCreateContent(Activity activity) {
        if (scrollableWhenContentLargeThanVisibleRange) {
            // The custom view box goes into a ScrollView that takes the body's place.
            boxBody.removeView(boxCustomView);
            ScrollView scroll = new ScrollView(activity);
            scroll.setFillViewport(true);
            scroll.addView(boxCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            boxBody.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialogImpl.boxCustomView = boxCustomView;
    }

    public DialogImpl getDialogImpl() {
        return dialogImpl;
    }

    /**
     * Whether content taller than the screen scrolls inside the sheet; when false it is cut off
     * at the top of the screen.
     */
    public BottomDialog setScrollableWhenContentLargeThanVisibleRange(boolean scrollable) {
        this.scrollableWhenContentLargeThanVisibleRange = scrollable;
        return this;
    }

    public void dismiss() {
        doDismiss();
    }
}
