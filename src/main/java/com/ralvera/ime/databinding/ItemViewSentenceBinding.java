/*
 * Binds the item_view_sentence layout: a RelativeLayout root with arrow, delete, edit and drag
 * image views, a LinearLayout and a TextView. Each of these is held in a final public field.
 * inflate passes the inflated root to bind. bind looks up the six children by id in a fixed order,
 * stops at the first one that is missing and throws a NullPointerException naming it; otherwise it
 * returns a binding holding all six.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewSentenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnArrow;

  /**
   * btnDelete and btnEdit are AppCompatImageView while btnArrow and dragBtn are plain ImageView;
   * the casts in bind depend on the layout declaring matching classes.
   */
  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final AppCompatImageView btnEdit;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView dragBtn;

  @NonNull
  public final TextView text;

  /**
   * Several parameters share a type, so their order must match the return call in bind; a swap of
   * btnArrow and dragBtn, or of btnDelete and btnEdit, would still compile.
   */
  private ItemViewSentenceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnArrow,
      @NonNull AppCompatImageView btnDelete, @NonNull AppCompatImageView btnEdit,
      @NonNull LinearLayout btnLayout, @NonNull ImageView dragBtn, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnArrow = btnArrow;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnLayout = btnLayout;
    this.dragBtn = dragBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing; the view is added to parent below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewSentenceBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run btnArrow, btnDelete, btnEdit, btnLayout, dragBtn, text. If btnArrow and
    // btnDelete are found but btnEdit is missing, id stays at R.id.btnEdit, and the remaining
    // three are never searched.
    missingId: {
      id = R.id.btnArrow;
      ImageView btnArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnArrow == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatImageView btnDelete =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatImageView btnEdit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.dragBtn;
      ImageView dragBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six children were found; another root class
      // throws ClassCastException here.
      return new ItemViewSentenceBinding((RelativeLayout) rootView, btnArrow, btnDelete, btnEdit,
          btnLayout, dragBtn, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
