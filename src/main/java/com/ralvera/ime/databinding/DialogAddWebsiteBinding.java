/*
 * Binds the dialog_add_website layout, rooted at a LinearLayout, to typed fields for its buttons,
 * edit fields, title and loading indicator. inflate builds the view tree. bind looks up seven
 * children in a fixed order and throws with the resource name of the first one that is missing.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DialogAddWebsiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeFrameLayout confirmBtn;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final CircularProgressIndicator loading;

  /**
   * Refers to the root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatEditText titleEdit;

  @NonNull
  public final AppCompatEditText urlEdit;

  /**
   * Only bind calls this, once every lookup has succeeded.
   */
  private DialogAddWebsiteBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeFrameLayout confirmBtn, @NonNull TextView confirmText,
      @NonNull ImageView dismiss, @NonNull CircularProgressIndicator loading,
      @NonNull LinearLayout parent, @NonNull TextView title, @NonNull AppCompatEditText titleEdit,
      @NonNull AppCompatEditText urlEdit) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmText = confirmText;
    this.dismiss = dismiss;
    this.loading = loading;
    this.parent = parent;
    this.title = title;
    this.titleEdit = titleEdit;
    this.urlEdit = urlEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; when attachToParent is true it is added
    // afterwards, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddWebsiteBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // After a break, id still holds the id just tried. For example, if confirmText and urlEdit
      // are both missing, confirmText is reported.
      id = R.id.confirmBtn;
      ShapeFrameLayout confirmBtn = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so it needs no missing check. If the root is not a
      // LinearLayout, this cast throws ClassCastException before title is checked.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      AppCompatEditText titleEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.urlEdit;
      AppCompatEditText urlEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (urlEdit == null) {
        break missingId;
      }

      return new DialogAddWebsiteBinding((LinearLayout) rootView, confirmBtn, confirmText, dismiss,
          loading, parent, title, titleEdit, urlEdit);
    }
    // The message carries the full name, in package:id/entry form, of the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
