/*
 * Holds typed references to the views of the activity_video_parse_result layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and hand its root to bind. bind looks
 * up each of thirteen child ids in a fixed chain, casts each result to its field's type and passes
 * them all, with the root, to the private constructor. The first lookup that returns null stops
 * the chain, and bind throws a NullPointerException naming that id, so a binding is only returned
 * when every view was found. All fields are final and set once, so the references stay fixed for
 * the life of the binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.SimpleJzvdStd;
import com.ralvera.lib_common.view.ProgressTextView;

public final class ActivityVideoParseResultBinding implements ViewBinding {
    public final AppCompatImageView back;
    public final RelativeLayout bottom;
    public final ShapeLinearLayout downloadBtn;
    public final CardView downloadingBtn;
    public final CircularProgressIndicator downloadingProgress;
    public final SimpleJzvdStd jzvdPlayer;
    public final AppCompatImageView link;
    public final ProgressBar progress;
    public final ProgressTextView progressText;
    public final ShapeLinearLayout rewardBtn;
    public final AppCompatImageView share;
    public final View statusBarView;
    /**
     * Root of the inflated layout. It is kept private and exposed through getRoot, which narrows
     * the interface's View return type to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final FrameLayout top;

    /**
     * Stores each reference as passed. Three parameters are AppCompatImageView and two are
     * ShapeLinearLayout, so only their position decides which field each lands in. A swapped
     * argument in bind would still compile but bind, say, link to share.
     */
    private ActivityVideoParseResultBinding(RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, RelativeLayout relativeLayout2, ShapeLinearLayout shapeLinearLayout, CardView cardView, CircularProgressIndicator circularProgressIndicator, SimpleJzvdStd simpleJzvdStd, AppCompatImageView appCompatImageView2, ProgressBar progressBar, ProgressTextView progressTextView, ShapeLinearLayout shapeLinearLayout2, AppCompatImageView appCompatImageView3, View view, FrameLayout frameLayout) {
        this.rootView = relativeLayout;
        this.back = appCompatImageView;
        this.bottom = relativeLayout2;
        this.downloadBtn = shapeLinearLayout;
        this.downloadingBtn = cardView;
        this.downloadingProgress = circularProgressIndicator;
        this.jzvdPlayer = simpleJzvdStd;
        this.link = appCompatImageView2;
        this.progress = progressBar;
        this.progressText = progressTextView;
        this.rewardBtn = shapeLinearLayout2;
        this.share = appCompatImageView3;
        this.statusBarView = view;
        this.top = frameLayout;
    }

    /**
     * Precondition: view must be a RelativeLayout whose children carry all thirteen ids, each with
     * the class cast below. A wrong root class, or a different widget class under one of the ids,
     * throws ClassCastException rather than the NullPointerException at the end.
     */
    public static ActivityVideoParseResultBinding bind(View view) {
        // id is reassigned before each lookup, so when the chain breaks it still holds the id that
        // failed. For example, if R.id.link is absent, id stays at R.id.link and the lookups from
        // progress onward never run.
        int id = R.id.back;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.bottom;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = R.id.downloadBtn;
                ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) ViewBindings.findChildViewById(view, id);
                if (shapeLinearLayout != null) {
                    id = R.id.downloadingBtn;
                    CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
                    if (cardView != null) {
                        id = R.id.downloadingProgress;
                        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
                        if (circularProgressIndicator != null) {
                            id = R.id.jzvdPlayer;
                            SimpleJzvdStd simpleJzvdStd = (SimpleJzvdStd) ViewBindings.findChildViewById(view, id);
                            if (simpleJzvdStd != null) {
                                id = R.id.link;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (appCompatImageView2 != null) {
                                    id = R.id.progress;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                    if (progressBar != null) {
                                        id = R.id.progressText;
                                        ProgressTextView progressTextView = (ProgressTextView) ViewBindings.findChildViewById(view, id);
                                        if (progressTextView != null) {
                                            id = R.id.rewardBtn;
                                            ShapeLinearLayout shapeLinearLayout2 = (ShapeLinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (shapeLinearLayout2 != null) {
                                                id = R.id.share;
                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                                if (appCompatImageView3 != null) {
                                                    id = R.id.statusBarView;
                                                    // The status bar is kept as a plain View with no
                                                    // cast, so the layout may use any view class under
                                                    // this id.
                                                    View statusBar = ViewBindings.findChildViewById(view, id);
                                                    if (statusBar != null) {
                                                        id = R.id.top;
                                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                        if (frameLayout != null) {
                                                            // Success path: all thirteen lookups returned views.
                                                            // Only the root itself is cast here, since it was
                                                            // never looked up.
                                                            return new ActivityVideoParseResultBinding((RelativeLayout) view, appCompatImageView, relativeLayout, shapeLinearLayout, cardView, circularProgressIndicator, simpleJzvdStd, appCompatImageView2, progressBar, progressTextView, shapeLinearLayout2, appCompatImageView3, statusBar, frameLayout);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the full resource name of
        // the first missing id, such as the entry for R.id.share when that was the view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
     * Placing getRoot() anywhere is left to the caller.
     */
    public static ActivityVideoParseResultBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Precondition: viewGroup must be non-null when attachToParent is true, because addView is
     * called on it. With a non-null parent and attachToParent false, the parent only supplies
     * layout params and the root stays detached.
     */
    public static ActivityVideoParseResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than viewGroup, and bind
        // needs that root. Attaching, when requested, happens separately through addView.
        View inflate = layoutInflater.inflate(R.layout.activity_video_parse_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after addView, so when a view is missing the exception is thrown after the
        // root has already been added to viewGroup.
        return bind(inflate);
    }
}
