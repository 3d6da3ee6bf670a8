/*
 * Binds the views of the floating_keyboard_header layout to typed fields, so callers can reach
 * them without repeated lookups. inflate builds the view tree from the layout and hands its root
 * to bind. bind resolves four views by ID and casts the root itself. Any missing one makes it
 * throw a NullPointerException. The returned object holds only the references taken at bind time
 * and does no later lookups.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null once a binding exists.
 */
public final class FloatingKeyboardHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout floatingKeyboardActionButtons;

    @NonNull
    public final FrameLayout floatingKeyboardDragHandle;

    @NonNull
    public final ImageView floatingKeyboardFillButton;

    /**
     * Same object as rootView: bind assigns the root view, cast to FrameLayout, to both fields, so
     * the header is the root and not a child found by ID.
     */
    @NonNull
    public final FrameLayout floatingKeyboardHeader;

    @NonNull
    public final ImageView floatingKeyboardHeightButton;

    private FloatingKeyboardHeaderBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout floatingKeyboardActionButtons,
            @NonNull FrameLayout floatingKeyboardDragHandle,
            @NonNull ImageView floatingKeyboardFillButton,
            @NonNull FrameLayout floatingKeyboardHeader,
            @NonNull ImageView floatingKeyboardHeightButton) {
        this.rootView = rootView;
        this.floatingKeyboardActionButtons = floatingKeyboardActionButtons;
        this.floatingKeyboardDragHandle = floatingKeyboardDragHandle;
        this.floatingKeyboardFillButton = floatingKeyboardFillButton;
        this.floatingKeyboardHeader = floatingKeyboardHeader;
        this.floatingKeyboardHeightButton = floatingKeyboardHeightButton;
    }

    @NonNull
    public static FloatingKeyboardHeaderBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and stop at the first ID that
        // ViewBindings.findChildViewById does not find. id is reassigned just before each lookup,
        // so the message carries that ID's resource name.
        int id = R.id.floatingKeyboardActionButtons;
        FrameLayout actionButtons = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (actionButtons == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.floatingKeyboardDragHandle;
        FrameLayout dragHandle = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (dragHandle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        id = R.id.floatingKeyboardFillButton;
        ImageView fillButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fillButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        // The header is not looked up; the root is cast directly. A root that is not a FrameLayout
        // fails here with ClassCastException before the height button is checked.
        FrameLayout header = (FrameLayout) view;
        id = R.id.floatingKeyboardHeightButton;
        ImageView heightButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (heightButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(id)));
        }
        return new FloatingKeyboardHeaderBinding((FrameLayout) view, actionButtons,
                dragHandle, fillButton, header, heightButton);
    }

    @NonNull
    public static FloatingKeyboardHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FloatingKeyboardHeaderBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attach set to false lets the inflater build layout params for the
        // root from the parent, while the explicit addView below does the attaching. When
        // attachToParent is true, viewGroup must be non-null or addView throws
        // NullPointerException.
        View root = layoutInflater.inflate(R.layout.floating_keyboard_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // Returns the view that bind received, already typed as FrameLayout.
        return rootView;
    }
}
