/*
 * Binds R.layout.activity_sentence: a RelativeLayout root with twelve required children, among
 * them a RecyclerView, a SmartRefreshLayout and a StateView next to the header views back, title
 * and top. The static inflate overloads produce the tree and pass its root to bind. bind checks
 * each child in turn and constructs the binding only when none is missing. The result is a holder
 * of final view references; the views themselves remain mutable.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySentenceBinding implements ViewBinding {
    public final ShapeLinearLayout addBtn;
    /**
     * back and edit are both AppCompatImageView, so bind tells them apart only by id. Which field
     * receives each view depends on R.id.back and R.id.edit, not on type.
     */
    public final AppCompatImageView back;
    public final TextView bottomAddText;
    public final FrameLayout bottomLayout;
    public final AppCompatImageView edit;
    public final ShapeTextView navEditSave;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;
    /**
     * smartRefresh and stateView come from external view libraries, and bind casts to these
     * classes directly. The layout must use these exact classes or subclasses for those ids.
     */
    public final SmartRefreshLayout smartRefresh;
    public final StateView stateView;
    public final View statusBarView;
    public final TextView title;
    public final FrameLayout top;

    /**
     * Parameter order must match the call in bind exactly. Several parameters share a type
     * (FrameLayout for bottomLayout and top, AppCompatImageView for back and edit), so a
     * reordering still compiles but wires views to the wrong fields.
     */
    private ActivitySentenceBinding(RelativeLayout rootView, ShapeLinearLayout addBtn, AppCompatImageView back, TextView bottomAddText, FrameLayout bottomLayout, AppCompatImageView edit, ShapeTextView navEditSave, RecyclerView recyclerView, SmartRefreshLayout smartRefresh, StateView stateView, View statusBarView, TextView title, FrameLayout top) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.back = back;
        this.bottomAddText = bottomAddText;
        this.bottomLayout = bottomLayout;
        this.edit = edit;
        this.navEditSave = navEditSave;
        this.recyclerView = recyclerView;
        this.smartRefresh = smartRefresh;
        this.stateView = stateView;
        this.statusBarView = statusBarView;
        this.title = title;
        this.top = top;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySentenceBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without parent LayoutParams and
        // is left unattached.
        return inflate(inflater, null, false);
    }

    public static ActivitySentenceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; the attaching, when
        // asked for, is done by the explicit addView.
        View root = inflater.inflate(R.layout.activity_sentence, parent, false);
        // With attachToParent true, parent must be non-null, because addView is invoked on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Twelve nested checks run in declaration order from addBtn to top. Any miss skips all inner
     * lookups and falls to the throw, carrying the id of the view that was absent.
     */
    public static ActivitySentenceBinding bind(View rootView) {
        int id = R.id.addBtn;
        ShapeLinearLayout addBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (addBtn != null) {
            id = R.id.back;
            AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (back != null) {
                id = R.id.bottomAddText;
                TextView bottomAddText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (bottomAddText != null) {
                    id = R.id.bottomLayout;
                    FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (bottomLayout != null) {
                        id = R.id.edit;
                        AppCompatImageView edit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (edit != null) {
                            id = R.id.navEditSave;
                            ShapeTextView navEditSave = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
                            if (navEditSave != null) {
                                id = R.id.recyclerView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = R.id.smartRefresh;
                                    SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (smartRefresh != null) {
                                        id = R.id.stateView;
                                        StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
                                        if (stateView != null) {
                                            id = R.id.statusBarView;
                                            // No cast is needed because the field is a plain View,
                                            // so any class with this id passes.
                                            View statusBarView = ViewBindings.findChildViewById(rootView, id);
                                            if (statusBarView != null) {
                                                id = R.id.title;
                                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (title != null) {
                                                    id = R.id.top;
                                                    FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (top != null) {
                                                        // The only path that returns: all twelve children
                                                        // resolved and the root cast to RelativeLayout
                                                        // succeeds.
                                                        return new ActivitySentenceBinding((RelativeLayout) rootView, addBtn, back, bottomAddText, bottomLayout, edit, navEditSave, recyclerView, smartRefresh, stateView, statusBarView, title, top);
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
        // Example: with addBtn present and back absent, id was last set to R.id.back, so
        // getResourceName reports back's full resource name. The ten lookups after it never run.
        String missingId = rootView.getResources().getResourceName(id);
        // concat builds the message, and the exception replaces a null return, so a caller never
        // sees a half-bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
