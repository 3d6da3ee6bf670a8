/*
 * Holds typed references to the views of the activity_widget_list layout, whose root is a
 * RelativeLayout. Either inflate overload inflates the layout and calls bind. bind looks up each
 * of six child ids in order, casts each one and constructs the binding. The first missing id ends
 * in a NullPointerException that names it, and the final fields keep the found references for the
 * binding's lifetime.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ActivityWidgetListBinding implements ViewBinding {
    public final AppCompatImageView back;
    public final AppCompatImageView faq;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;
    public final View statusBarView;
    public final FrameLayout top;
    public final ImageView topBgView;

    /**
     * back and faq share the AppCompatImageView type, so bind must pass them in this order or they
     * would swap fields silently.
     */
    private ActivityWidgetListBinding(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, RecyclerView recyclerView, View view, FrameLayout frameLayout, ImageView imageView) {
        this.rootView = relativeLayout;
        this.back = appCompatImageView;
        this.faq = appCompatImageView2;
        this.recyclerView = recyclerView;
        this.statusBarView = view;
        this.top = frameLayout;
        this.topBgView = imageView;
    }

    /**
     * view must be a RelativeLayout whose children carry all six ids with the classes cast below.
     * Otherwise a ClassCastException or the NullPointerException at the end is thrown.
     */
    public static ActivityWidgetListBinding bind(View view) {
        View statusBar;
        int id = R.id.back;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.faq;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView2 != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                // If recyclerView is null, short-circuit evaluation skips the statusBarView lookup
                // and id still names R.id.recyclerView. Otherwise the inner assignment sets id to
                // R.id.statusBarView before that lookup, so the message matches whichever view is
                // missing.
                if (recyclerView != null && (statusBar = ViewBindings.findChildViewById(view, (id = R.id.statusBarView))) != null) {
                    id = R.id.top;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = R.id.topBgView;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            // All six found. The root is cast to RelativeLayout here, not looked
                            // up.
                            return new ActivityWidgetListBinding((RelativeLayout) view, appCompatImageView, appCompatImageView2, recyclerView, statusBar, frameLayout, imageView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ActivityWidgetListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup must be non-null when attachToParent is true. attachToRoot is false so bind
     * receives the layout's root, and if bind then throws, the root has already been added to
     * viewGroup.
     */
    public static ActivityWidgetListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_widget_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
