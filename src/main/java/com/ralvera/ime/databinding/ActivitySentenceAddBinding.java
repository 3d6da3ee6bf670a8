/*
 * Binds the view tree of R.layout.activity_sentence_add, holding a RelativeLayout root and eight
 * required children typed as the layout declares them, including two ShapeEditText views and a
 * ShapeTextView. inflate creates the tree and delegates to bind. bind resolves each child by id in
 * a fixed sequence and builds the instance only when every one is present. Otherwise it throws,
 * naming the first missing id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivitySentenceAddBinding implements ViewBinding {
    public final AppCompatImageView back;
    public final TextView bottomTipText;
    public final ShapeEditText contentEdit;
    public final ShapeEditText keywordEdit;
    public final ShapeTextView navSave;
    /**
     * rootView is private even though it sits among the public fields; getRoot is its only
     * accessor.
     */
    private final RelativeLayout rootView;
    public final View statusBarView;
    public final TextView title;
    public final FrameLayout top;

    private ActivitySentenceAddBinding(RelativeLayout rootView, AppCompatImageView back, TextView bottomTipText, ShapeEditText contentEdit, ShapeEditText keywordEdit, ShapeTextView navSave, View statusBarView, TextView title, FrameLayout top) {
        this.rootView = rootView;
        this.back = back;
        this.bottomTipText = bottomTipText;
        this.contentEdit = contentEdit;
        this.keywordEdit = keywordEdit;
        this.navSave = navSave;
        this.statusBarView = statusBarView;
        this.title = title;
        this.top = top;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySentenceAddBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySentenceAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when requested, so this method
        // returns the layout root. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_sentence_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Eight lookups run from back through top, and id always holds the most recently requested
     * one, which is what the error reports. Example: if back and bottomTipText are found but
     * contentEdit is not, the exception names contentEdit's resource and keywordEdit is never
     * searched.
     */
    public static ActivitySentenceAddBinding bind(View rootView) {
        int id = R.id.back;
        AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.bottomTipText;
            TextView bottomTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomTipText != null) {
                id = R.id.contentEdit;
                // contentEdit and keywordEdit share the ShapeEditText type, so the cast checks
                // only class. If their ids were swapped in the layout, the views would land in
                // each other's fields without any error.
                ShapeEditText contentEdit = (ShapeEditText) ViewBindings.findChildViewById(rootView, id);
                if (contentEdit != null) {
                    id = R.id.keywordEdit;
                    ShapeEditText keywordEdit = (ShapeEditText) ViewBindings.findChildViewById(rootView, id);
                    if (keywordEdit != null) {
                        id = R.id.navSave;
                        ShapeTextView navSave = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
                        if (navSave != null) {
                            id = R.id.statusBarView;
                            View statusBarView = ViewBindings.findChildViewById(rootView, id);
                            if (statusBarView != null) {
                                id = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (title != null) {
                                    id = R.id.top;
                                    FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (top != null) {
                                        // The root is cast only after all children are found, so a
                                        // root that is not a RelativeLayout throws
                                        // ClassCastException here.
                                        return new ActivitySentenceAddBinding((RelativeLayout) rootView, back, bottomTipText, contentEdit, keywordEdit, navSave, statusBarView, title, top);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
