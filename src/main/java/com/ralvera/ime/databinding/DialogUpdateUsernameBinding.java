/*
 * Binds the dialog_update_username layout: a confirm button built from a frame, a progress
 * indicator and a text label, plus a dismiss image, an edit field and a title. The inflate methods
 * build the tree from R.layout.dialog_update_username and pass its root to bind. bind looks up six
 * children by ID and treats the root LinearLayout itself as the parent field. If a lookup returns
 * null, bind throws a NullPointerException naming that ID, so no binding with null fields is ever
 * constructed.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class DialogUpdateUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeFrameLayout confirmBtn;

  @NonNull
  public final CircularProgressIndicator confirmBtnLoading;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final AppCompatEditText etInput;

  /**
   * Holds the same object as rootView (see bind), not a separately found child; it is public
   * whereas rootView is reached only through getRoot.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView title;

  private DialogUpdateUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeFrameLayout confirmBtn, @NonNull CircularProgressIndicator confirmBtnLoading,
      @NonNull TextView confirmBtnText, @NonNull ImageView dismiss,
      @NonNull AppCompatEditText etInput, @NonNull LinearLayout parent, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmBtnLoading = confirmBtnLoading;
    this.confirmBtnText = confirmBtnText;
    this.dismiss = dismiss;
    this.etInput = etInput;
    this.parent = parent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_update_username, parent, false);
    if (attachToParent) {
      // Adds the root by hand, so a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateUsernameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Each id assignment precedes its lookup, so a break leaves id pointing at the child that was
    // not found.
    missingId: {
      id = R.id.confirmBtn;
      ShapeFrameLayout confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtnLoading;
      CircularProgressIndicator confirmBtnLoading = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnLoading == null) {
        break missingId;
      }

      id = R.id.confirmBtnText;
      TextView confirmBtnText = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnText == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // The field etInput comes from the underscored ID et_input, so renaming the ID in the layout
      // means updating this lookup.
      id = R.id.et_input;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // No lookup is made for parent, just a cast of the root, so this step cannot break out; a
      // root of the wrong type throws ClassCastException here, before the title lookup.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and parent receive the same LinearLayout, so either reference reaches the
      // dialog's root.
      return new DialogUpdateUsernameBinding((LinearLayout) rootView, confirmBtn,
          confirmBtnLoading, confirmBtnText, dismiss, etInput, parent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
