/*
 * Holds typed references to the views of the dialog_login layout: three login option containers, a
 * policy checkbox, a dismiss image and bottom info text, all under a LinearLayout root. inflate
 * passes the inflated root to bind, which finds all six children or throws, so every field of a
 * returned binding is non-null.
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
import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class DialogLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomInfoText;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ShapeLinearLayout loginEmail;

  @NonNull
  public final ShapeLinearLayout loginSms;

  @NonNull
  public final ShapeLinearLayout loginWechat;

  @NonNull
  public final AppCompatCheckBox radioPolicy;

  /**
   * Private, so a binding is built only by bind once all six views are found.
   */
  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomInfoText,
      @NonNull ImageView dismiss, @NonNull ShapeLinearLayout loginEmail,
      @NonNull ShapeLinearLayout loginSms, @NonNull ShapeLinearLayout loginWechat,
      @NonNull AppCompatCheckBox radioPolicy) {
    this.rootView = rootView;
    this.bottomInfoText = bottomInfoText;
    this.dismiss = dismiss;
    this.loginEmail = loginEmail;
    this.loginSms = loginSms;
    this.loginWechat = loginWechat;
    this.radioPolicy = radioPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned; attaching is done
    // below when asked for.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in this order, so if both dismiss and loginSms are missing, dismiss is the one
      // reported.
      id = R.id.bottomInfoText;
      TextView bottomInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoText == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      ShapeLinearLayout loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginSms;
      ShapeLinearLayout loginSms = ViewBindings.findChildViewById(rootView, id);
      if (loginSms == null) {
        break missingId;
      }

      id = R.id.loginWechat;
      ShapeLinearLayout loginWechat = ViewBindings.findChildViewById(rootView, id);
      if (loginWechat == null) {
        break missingId;
      }

      // The resource id is radio_policy while the field is radioPolicy, so a missing-view message
      // for this checkbox shows the underscore name.
      id = R.id.radio_policy;
      AppCompatCheckBox radioPolicy = ViewBindings.findChildViewById(rootView, id);
      if (radioPolicy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogLoginBinding((LinearLayout) rootView, bottomInfoText, dismiss, loginEmail,
          loginSms, loginWechat, radioPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
