/*
 * Binds R.layout.activity_share_app. It holds the RelativeLayout root and twelve required
 * children: five LinearLayout containers (bottomLayout, linkLayout, moreLayout,
 * wechatCircleLayout, wechatLayout), an ImageView, a StateView and header views. inflate produces
 * the tree and forwards its root to bind, which verifies the twelve ids one after another. A
 * binding exists only if every lookup succeeds; otherwise an exception reports the first id absent
 * from the tree.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityShareAppBinding implements ViewBinding {
    /**
     * Every public field is final and non-null once a binding exists, because bind rejects any
     * missing view before the constructor runs.
     */
    public final AppCompatImageView back;
    public final LinearLayout bottomLayout;
    public final LinearLayout linkLayout;
    public final LinearLayout moreLayout;
    public final ShapeTextView navEditSave;
    private final RelativeLayout rootView;
    public final ImageView shareImage;
    public final StateView stateView;
    public final View statusBarView;
    public final TextView title;
    public final FrameLayout top;
    public final LinearLayout wechatCircleLayout;
    public final LinearLayout wechatLayout;

    /**
     * Five parameters are LinearLayout, so their order here and in the bind call must match.
     * Otherwise the containers end up in the wrong fields without a compile error.
     */
    private ActivityShareAppBinding(RelativeLayout rootView, AppCompatImageView back, LinearLayout bottomLayout, LinearLayout linkLayout, LinearLayout moreLayout, ShapeTextView navEditSave, ImageView shareImage, StateView stateView, View statusBarView, TextView title, FrameLayout top, LinearLayout wechatCircleLayout, LinearLayout wechatLayout) {
        this.rootView = rootView;
        this.back = back;
        this.bottomLayout = bottomLayout;
        this.linkLayout = linkLayout;
        this.moreLayout = moreLayout;
        this.navEditSave = navEditSave;
        this.shareImage = shareImage;
        this.stateView = stateView;
        this.statusBarView = statusBarView;
        this.title = title;
        this.top = top;
        this.wechatCircleLayout = wechatCircleLayout;
        this.wechatLayout = wechatLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with neither parent nor attachment, so the caller must place getRoot() itself.
     */
    public static ActivityShareAppBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityShareAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root LayoutParams from parent while
        // keeping the returned view the layout root, which bind then searches.
        View root = inflater.inflate(R.layout.activity_share_app, parent, false);
        // With attachToParent true the parent must be non-null, since addView is invoked on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run back, bottomLayout, linkLayout, moreLayout, navEditSave, shareImage, stateView,
     * statusBarView, title, top, wechatCircleLayout, wechatLayout. The first null ends the chain,
     * and id keeps the failing value for the error.
     */
    public static ActivityShareAppBinding bind(View rootView) {
        int id = R.id.back;
        AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.bottomLayout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout != null) {
                id = R.id.linkLayout;
                LinearLayout linkLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linkLayout != null) {
                    id = R.id.moreLayout;
                    LinearLayout moreLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (moreLayout != null) {
                        id = R.id.navEditSave;
                        ShapeTextView navEditSave = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
                        if (navEditSave != null) {
                            id = R.id.shareImage;
                            // shareImage is cast to ImageView, so any ImageView subclass, such as
                            // AppCompatImageView, is accepted for this id.
                            ImageView shareImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (shareImage != null) {
                                id = R.id.stateView;
                                StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
                                if (stateView != null) {
                                    id = R.id.statusBarView;
                                    // statusBarView is taken as a plain View, so this is the one
                                    // lookup with no class requirement.
                                    View statusBarView = ViewBindings.findChildViewById(rootView, id);
                                    if (statusBarView != null) {
                                        id = R.id.title;
                                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (title != null) {
                                            id = R.id.top;
                                            FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (top != null) {
                                                id = R.id.wechatCircleLayout;
                                                LinearLayout wechatCircleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (wechatCircleLayout != null) {
                                                    id = R.id.wechatLayout;
                                                    LinearLayout wechatLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (wechatLayout != null) {
                                                        // The only successful exit: all twelve children are
                                                        // found and the root is cast to RelativeLayout,
                                                        // which throws ClassCastException if the layout root
                                                        // is another class.
                                                        return new ActivityShareAppBinding((RelativeLayout) rootView, back, bottomLayout, linkLayout, moreLayout, navEditSave, shareImage, stateView, statusBarView, title, top, wechatCircleLayout, wechatLayout);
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
        // Worked case: if the first ten views resolve and wechatCircleLayout does not, id equals
        // R.id.wechatCircleLayout and the message names that resource. wechatLayout is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
