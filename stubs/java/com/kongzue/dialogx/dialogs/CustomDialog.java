// Stand-in for DialogX's CustomDialog (com.kongzue.dialogx): only the custom view, placed on the
// screen by its ALIGN over the mask.
package com.kongzue.dialogx.dialogs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class CustomDialog extends BaseDialog<CustomDialog> {

    public enum ALIGN {
        CENTER, TOP_CENTER
    }

    private ALIGN align = ALIGN.CENTER;
    private int marginLeft;
    private int marginRight;

    public static CustomDialog build(OnBindView<CustomDialog> onBindView) {
        CustomDialog dialog = new CustomDialog();
        dialog.onBindView = onBindView;
        return dialog;
    }

    public static CustomDialog show(OnBindView<CustomDialog> onBindView) {
        return build(onBindView).show();
    }

    @Override
    protected int bodyGravity() {
        return align == ALIGN.TOP_CENTER ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
    }

    @Override
    protected int defaultBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void refreshUI() {
        super.refreshUI();
        if (boxBody != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) boxBody.getLayoutParams();
            lp.gravity = bodyGravity();
            lp.leftMargin = marginLeft;
            lp.rightMargin = marginRight;
            boxBody.setLayoutParams(lp);
        }
    }

    @Override
    protected float defaultRadius(android.content.Context context) {
        return 0;
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        refreshUI();
        return this;
    }

    public CustomDialog setBaseViewMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        refreshUI();
        return this;
    }

    public CustomDialog setBaseViewMarginRight(int marginRight) {
        this.marginRight = marginRight;
        refreshUI();
        return this;
    }

    public void dismiss() {
        doDismiss();
    }
}
