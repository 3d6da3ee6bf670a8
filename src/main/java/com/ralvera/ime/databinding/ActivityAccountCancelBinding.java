/*
 * Binds the views of the account cancellation layout. inflate builds the layout and passes its
 * root to bind, which looks up each required child by ID and stores it in a public final field. If
 * any child is absent, bind fails at once.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityAccountCancelBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatImageView back;

    public final TextView bottomInfoText;

    public final ShapeTextView btnCancelAccount;

    public final AppCompatTextView content;

    public final View statusBarView;

    public final FrameLayout top;

    private ActivityAccountCancelBinding(RelativeLayout rootView,
            AppCompatImageView back,
            TextView bottomInfoText,
            ShapeTextView btnCancelAccount,
            AppCompatTextView content,
            View statusBarView,
            FrameLayout top) {
        this.rootView = rootView;
        this.back = back;
        this.bottomInfoText = bottomInfoText;
        this.btnCancelAccount = btnCancelAccount;
        this.content = content;
        this.statusBarView = statusBarView;
        this.top = top;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityAccountCancelBinding bind(View rootView) {
        int id;
        // Each lookup first stores its ID in id, so breaking out of the labelled block leaves the
        // ID of the first missing view. For example, if btnCancelAccount is absent, the exception
        // names its resource and no later lookups run.
        missingId: {
            id = R.id.back;
            AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottomInfoText;
            TextView bottomInfoText = ViewBindings.findChildViewById(rootView, id);
            if (bottomInfoText == null) {
                break missingId;
            }

            id = R.id.btnCancelAccount;
            ShapeTextView btnCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelAccount == null) {
                break missingId;
            }

            id = R.id.content;
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.statusBarView;
            View statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.top;
            FrameLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // The cast requires the layout's top-level element to be a RelativeLayout; any other
            // root type throws ClassCastException.
            return new ActivityAccountCancelBinding((RelativeLayout) rootView, back, bottomInfoText,
                    btnCancelAccount, content, statusBarView, top);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAccountCancelBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params, so the
        // caller must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    public static ActivityAccountCancelBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches directly, so the inflated root, not the parent, is what gets
        // bound. Attaching is then done by hand, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_account_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
