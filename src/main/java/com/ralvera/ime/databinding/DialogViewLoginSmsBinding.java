/*
 * Holds typed references to the views of the SMS login dialog layout. The two inflate methods
 * build the layout and pass its root to bind, and bind can also be called on a view inflated
 * elsewhere. bind looks up each required child by id in a fixed order and builds the instance only
 * when every one is found. The first id that is not found stops the lookups and raises a
 * NullPointerException that names that id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class DialogViewLoginSmsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView dismiss;

  public final ShapeFrameLayout getSmsCodeBtn;

  public final TextView getSmsCodeBtnText;

  public final CircularProgressIndicator getSmsCodeLoading;

  public final AppCompatEditText loginSmsEdit;

  /**
   * This view is not looked up. It is the root view cast to LinearLayout, so it is the same object
   * that getRoot returns.
   */
  public final LinearLayout parent;

  public final TextView title;

  private DialogViewLoginSmsBinding(LinearLayout rootView, ImageView dismiss,
      ShapeFrameLayout getSmsCodeBtn, TextView getSmsCodeBtnText,
      CircularProgressIndicator getSmsCodeLoading, AppCompatEditText loginSmsEdit,
      LinearLayout parent, TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.getSmsCodeBtn = getSmsCodeBtn;
    this.getSmsCodeBtnText = getSmsCodeBtnText;
    this.getSmsCodeLoading = getSmsCodeLoading;
    this.loginSmsEdit = loginSmsEdit;
    this.parent = parent;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogViewLoginSmsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching. It uses parent only for the root's layout
   * parameters, and attaching is done by hand below. When attachToParent is true, parent must not
   * be null, or addView throws.
   */
  public static DialogViewLoginSmsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_view_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogViewLoginSmsBinding bind(View rootView) {
    // This is set before each lookup so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.dismiss;
      // If a view has this id but a different type, the cast throws ClassCastException and the
      // missing-id path is never reached.
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.getSmsCodeBtn;
      ShapeFrameLayout getSmsCodeBtn = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeBtn == null) {
        break missingId;
      }

      id = R.id.getSmsCodeBtnText;
      TextView getSmsCodeBtnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeBtnText == null) {
        break missingId;
      }

      id = R.id.getSmsCodeLoading;
      CircularProgressIndicator getSmsCodeLoading =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeLoading == null) {
        break missingId;
      }

      id = R.id.loginSmsEdit;
      AppCompatEditText loginSmsEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginSmsEdit == null) {
        break missingId;
      }

      // This cast runs before the title lookup. A root that is not a LinearLayout therefore throws
      // ClassCastException here, unless an earlier lookup has already broken out.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogViewLoginSmsBinding((LinearLayout) rootView, dismiss, getSmsCodeBtn,
          getSmsCodeBtnText, getSmsCodeLoading, loginSmsEdit, parent, title);
    }
    // This is reached only through a break. The message carries the full resource name, such as
    // "com.ralvera.ime:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
