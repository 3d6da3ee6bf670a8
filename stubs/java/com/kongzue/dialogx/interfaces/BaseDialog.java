// Stand-in for DialogX's BaseDialog (com.kongzue.dialogx): keeps the top activity and shows a dialog
// as a full-screen android.app.Dialog: a mask colour over the screen and a body box holding the
// custom view.
package com.kongzue.dialogx.interfaces;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kongzue.dialogx.DialogX;

import java.lang.ref.WeakReference;

public abstract class BaseDialog<D extends BaseDialog<D>> {

    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (context instanceof Activity) {
            topActivity = new WeakReference<>((Activity) context);
        }
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    protected OnBindView<D> onBindView;
    protected int maskColor = Color.TRANSPARENT;
    protected int backgroundColor = -1;
    protected float radius = -1;
    protected boolean cancelable = true;
    protected boolean allowInterceptTouch = true;

    protected Dialog dialog;
    protected FrameLayout boxRoot;
    protected LinearLayout boxBody;
    protected FrameLayout boxCustomView;

    @SuppressWarnings("unchecked")
    protected D self() {
        return (D) this;
    }

    /** Gravity of the body box on the screen. */
    protected abstract int bodyGravity();

    /** Corner radius used when none was set, in pixels. */
    protected float defaultRadius(Context context) {
        return 15 * context.getResources().getDisplayMetrics().density;
    }

    /** Whether only the top corners are rounded (a sheet at the bottom edge). */
    protected boolean roundTopOnly() {
        return false;
    }

    /** Adds views above the custom view (the bottom dialog's handle). */
    protected void addHeader(Activity activity) {
    }

    /** Background of the body box when none was set; transparent for a custom dialog. */
    protected int defaultBackgroundColor() {
        return DialogX.globalTheme == DialogX.THEME.DARK ? 0xFF232323 : Color.WHITE;
    }

    protected boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public D show() {
        Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing() || isShowing()) {
            return self();
        }
        boxRoot = new FrameLayout(activity);
        boxRoot.setOnClickListener(v -> {
            if (cancelable && allowInterceptTouch) {
                doDismiss();
            }
        });
        boxBody = new LinearLayout(activity);
        boxBody.setOrientation(LinearLayout.VERTICAL);
        boxBody.setClickable(true);
        boxRoot.addView(boxBody, new FrameLayout.LayoutParams(bodyWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                bodyGravity()));
        addHeader(activity);
        boxCustomView = new FrameLayout(activity);
        boxBody.addView(boxCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(boxRoot);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> onDismissed());
        onCreateContent(activity);
        if (onBindView != null) {
            onBindView.bindParent(boxCustomView, self());
        }
        refreshUI();
        dialog.show();
        return self();
    }

    /** Builds the default content of the box before the custom view is bound. */
    protected void onCreateContent(Activity activity) {
    }

    protected void onDismissed() {
    }

    protected int bodyWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Applies the current settings to a dialog already on the screen. */
    protected void refreshUI() {
        if (boxRoot == null) {
            return;
        }
        Context context = boxRoot.getContext();
        boxRoot.setBackgroundColor(allowInterceptTouch ? maskColor : Color.TRANSPARENT);
        float r = radius >= 0 ? radius : defaultRadius(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor != -1 ? backgroundColor : defaultBackgroundColor());
        if (roundTopOnly()) {
            background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        } else {
            background.setCornerRadius(r);
        }
        boxBody.setBackground(background);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public D setCustomView(OnBindView<D> onBindView) {
        this.onBindView = onBindView;
        if (boxCustomView != null) {
            boxCustomView.removeAllViews();
            onBindView.bindParent(boxCustomView, self());
        }
        return self();
    }

    public D setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        refreshUI();
        return self();
    }

    public D setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refreshUI();
        return self();
    }

    public D setRadius(float radius) {
        this.radius = radius;
        refreshUI();
        return self();
    }

    public D setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        refreshUI();
        return self();
    }

    /** false: the mask is not drawn and a touch on it does not close the dialog. */
    public D setAllowInterceptTouch(boolean allowInterceptTouch) {
        this.allowInterceptTouch = allowInterceptTouch;
        refreshUI();
        return self();
    }
}
