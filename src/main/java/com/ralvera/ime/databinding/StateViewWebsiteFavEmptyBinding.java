/*
 * Wraps the state_view_website_fav_empty layout, whose root LinearLayout is the only view bound.
 * inflate creates the tree and passes the root to bind. bind does no child lookups, so rootView
 * and parentLayout refer to the same object.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;

public final class StateViewWebsiteFavEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Always the same instance as rootView, because bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final LinearLayout parentLayout;

    private StateViewWebsiteFavEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout parentLayout) {
        this.rootView = rootView;
        this.parentLayout = parentLayout;
    }

    @NonNull
    public static StateViewWebsiteFavEmptyBinding bind(@NonNull View view) {
        // For a null view, a NullPointerException naming "rootView" is thrown instead of a
        // binding being returned.
        if (view != null) {
            // No ID lookup: the root itself is cast and used for both fields, so a root that is
            // not a LinearLayout throws ClassCastException.
            LinearLayout parentLayout = (LinearLayout) view;
            return new StateViewWebsiteFavEmptyBinding(parentLayout, parentLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static StateViewWebsiteFavEmptyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static StateViewWebsiteFavEmptyBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; the addView below attaches it and requires a non-null viewGroup when
        // attachToParent is true.
        View root = layoutInflater.inflate(R.layout.state_view_website_fav_empty, viewGroup,
                false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
