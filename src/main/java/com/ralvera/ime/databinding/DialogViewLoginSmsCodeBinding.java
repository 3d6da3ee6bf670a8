/*
 * Holds typed references to the views of the SMS code dialog layout: an OtpView, two progress
 * indicators, two tappable controls with their texts, a countdown text, a tip text, a title and a
 * dismiss icon. inflate creates the layout and hands its root to bind, and bind can also be called
 * directly on a view inflated elsewhere. bind fetches ten children in a fixed order and wraps
 * them, together with the root, in one instance whose fields are all final. It throws as soon as
 * one child is absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.mukeshsolanki.OtpView;
import com.ralvera.ime.R;

public final class DialogViewLoginSmsCodeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ShapeFrameLayout confirmLogin;

  public final CircularProgressIndicator confirmLoginLoading;

  public final TextView confirmLoginText;

  public final TextView countDownText;

  public final ImageView dismiss;

  public final OtpView otpEdit;

  /**
   * This is the root itself cast to LinearLayout, not a looked-up child. It refers to the same
   * object as rootView and getRoot.
   */
  public final LinearLayout parent;

  public final TextView retryGetCodeBtn;

  public final CircularProgressIndicator retryLoading;

  public final TextView tipText;

  public final TextView title;

  private DialogViewLoginSmsCodeBinding(LinearLayout rootView, ShapeFrameLayout confirmLogin,
      CircularProgressIndicator confirmLoginLoading, TextView confirmLoginText,
      TextView countDownText, ImageView dismiss, OtpView otpEdit, LinearLayout parent,
      TextView retryGetCodeBtn, CircularProgressIndicator retryLoading, TextView tipText,
      TextView title) {
    this.rootView = rootView;
    this.confirmLogin = confirmLogin;
    this.confirmLoginLoading = confirmLoginLoading;
    this.confirmLoginText = confirmLoginText;
    this.countDownText = countDownText;
    this.dismiss = dismiss;
    this.otpEdit = otpEdit;
    this.parent = parent;
    this.retryGetCodeBtn = retryGetCodeBtn;
    this.retryLoading = retryLoading;
    this.tipText = tipText;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogViewLoginSmsCodeBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container. The caller
    // must size it when adding it somewhere.
    return inflate(inflater, null, false);
  }

  public static DialogViewLoginSmsCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_view_login_sms_code, parent, false);
    // The inflate call above never attaches, so bind always receives the inflated layout's own
    // root and never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogViewLoginSmsCodeBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks to the code after this labeled block. The successful path leaves
    // only through the return inside it.
    missingId: {
      id = R.id.confirmLogin;
      ShapeFrameLayout confirmLogin = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confirmLogin == null) {
        break missingId;
      }

      id = R.id.confirmLoginLoading;
      CircularProgressIndicator confirmLoginLoading =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (confirmLoginLoading == null) {
        break missingId;
      }

      id = R.id.confirmLoginText;
      TextView confirmLoginText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmLoginText == null) {
        break missingId;
      }

      id = R.id.countDownText;
      TextView countDownText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // Example: if every view checked before this one is present but otpEdit is not, id holds
      // R.id.otpEdit when the break runs. The exception message then ends in
      // com.ralvera.ime:id/otpEdit.
      id = R.id.otpEdit;
      OtpView otpEdit = (OtpView) ViewBindings.findChildViewById(rootView, id);
      if (otpEdit == null) {
        break missingId;
      }

      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.retryGetCodeBtn;
      TextView retryGetCodeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryGetCodeBtn == null) {
        break missingId;
      }

      id = R.id.retryLoading;
      CircularProgressIndicator retryLoading =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (retryLoading == null) {
        break missingId;
      }

      // The resource id is tip_text while the field is tipText, so search the layout for the
      // underscore form.
      id = R.id.tip_text;
      TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogViewLoginSmsCodeBinding((LinearLayout) rootView, confirmLogin,
          confirmLoginLoading, confirmLoginText, countDownText, dismiss, otpEdit, parent,
          retryGetCodeBtn, retryLoading, tipText, title);
    }
    // getResourceName turns the numeric id left by the break back into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
