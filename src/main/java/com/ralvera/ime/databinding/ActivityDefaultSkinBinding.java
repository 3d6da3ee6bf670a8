/*
 * Holds typed references to the views of the activity_default_skin layout so callers read fields
 * instead of looking views up by id. Callers either inflate the layout, which then calls bind, or
 * pass an existing root straight to bind. bind looks up each of the six required children in a
 * fixed order and builds an instance only when all of them are found. The fields are final, so an
 * instance keeps pointing at the view tree it was bound to.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityDefaultSkinBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout rather than plain View, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ShapeTextView btnUse;

  @NonNull
  public final ShapeTextView navEditSave;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout top;

  private ActivityDefaultSkinBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ShapeTextView btnUse,
      @NonNull ShapeTextView navEditSave, @NonNull View statusBarView, @NonNull TextView title,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.btnUse = btnUse;
    this.navEditSave = navEditSave;
    this.statusBarView = statusBarView;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultSkinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view. The add happens below instead, so bind always receives the
    // inflated layout root rather than the parent, which is what inflate would return if it
    // attached.
    View root = inflater.inflate(R.layout.activity_default_skin, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultSkinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnUse;
      ShapeTextView btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.navEditSave;
      ShapeTextView navEditSave = ViewBindings.findChildViewById(rootView, id);
      if (navEditSave == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast assumes the given view is the layout's RelativeLayout root; any other root type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityDefaultSkinBinding((RelativeLayout) rootView, back, btnUse, navEditSave,
          statusBarView, title, top);
    }
    // Turns the numeric id into its package:type/entry resource name so the error names the view;
    // only the first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
