/*
 * Binds the panel_keyboard_change_confirm layout, a FrameLayout root with two ShapeTextViews and
 * one AppCompatTextView, to typed fields. inflate creates the tree and hands the root to bind.
 * bind finds the three views in nested order and throws a NullPointerException naming the first ID
 * it cannot find. A returned binding has all fields set, and it keeps no state beyond these
 * references.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only by bind, after each of the three lookups has succeeded.
 */
public final class PanelKeyboardChangeConfirmBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShapeTextView btnCancel;

    @NonNull
    public final ShapeTextView btnConfirm;

    @NonNull
    public final AppCompatTextView title;

    private PanelKeyboardChangeConfirmBinding(@NonNull FrameLayout rootView,
            @NonNull ShapeTextView btnCancel,
            @NonNull ShapeTextView btnConfirm,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.title = title;
    }

    @NonNull
    public static PanelKeyboardChangeConfirmBinding bind(@NonNull View view) {
        // The nested checks share id, so the throw below reports the failed lookup's ID. For
        // example, if btnCancel is found but btnConfirm is not, the message names btnConfirm.
        int id = R.id.btnCancel;
        ShapeTextView btnCancel = (ShapeTextView) ViewBindings.findChildViewById(view, id);
        if (btnCancel != null) {
            id = R.id.btnConfirm;
            ShapeTextView btnConfirm = (ShapeTextView) ViewBindings.findChildViewById(view, id);
            if (btnConfirm != null) {
                id = R.id.title;
                AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    // Reached only when all three views exist; the root is cast to FrameLayout
                    // here, so a root of another type throws ClassCastException.
                    return new PanelKeyboardChangeConfirmBinding((FrameLayout) view, btnCancel,
                            btnConfirm, title);
                }
            }
        }
        // Single exit for every failed check; getResourceName turns the stored id into its full
        // resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PanelKeyboardChangeConfirmBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PanelKeyboardChangeConfirmBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is forced false; the explicit addView handles attachment and needs a non-null
        // viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.panel_keyboard_change_confirm, viewGroup,
                false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
