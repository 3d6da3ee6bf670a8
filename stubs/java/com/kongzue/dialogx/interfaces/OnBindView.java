// Stand-in for DialogX's OnBindView (com.kongzue.dialogx): inflates the given layout into the
// dialog's custom view box and hands it to onBind.
package com.kongzue.dialogx.interfaces;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class OnBindView<D> {

    private int layoutResId;
    private View customView;

    public OnBindView(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public OnBindView(View customView) {
        this.customView = customView;
    }

    public abstract void onBind(D dialog, View v);

    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        if (customView != null) {
            return customView;
        }
        return inflater.inflate(layoutResId, parent, false);
    }

    public View getCustomView() {
        return customView;
    }

    /** Inflates (once) the custom view into parent and binds it. */
    public void bindParent(ViewGroup parent, D dialog) {
        if (customView == null) {
            customView = createView(LayoutInflater.from(parent.getContext()), parent);
        }
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        ViewGroup.LayoutParams lp = customView.getLayoutParams();
        parent.addView(customView, lp != null ? lp : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onBind(dialog, customView);
    }
}
