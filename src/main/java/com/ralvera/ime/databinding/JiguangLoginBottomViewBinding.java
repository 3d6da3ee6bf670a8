/*
 * Binds a layout whose LinearLayout root holds three child containers: loginEmail, loginSms and
 * loginWechat. Two are plain LinearLayouts and loginWechat is a ShapeLinearLayout, and bind casts
 * each lookup to those types, so the layout must declare matching classes. Callers get the binding
 * from inflate or bind and read the three containers from its public fields.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class JiguangLoginBottomViewBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout loginEmail;

  @NonNull public final LinearLayout loginSms;

  /**
   * Typed ShapeLinearLayout, unlike its two siblings. bind's cast throws ClassCastException if the
   * layout declares another class for this id.
   */
  @NonNull public final ShapeLinearLayout loginWechat;

  private JiguangLoginBottomViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loginEmail, @NonNull LinearLayout loginSms,
      @NonNull ShapeLinearLayout loginWechat) {
    this.rootView = rootView;
    this.loginEmail = loginEmail;
    this.loginSms = loginSms;
    this.loginWechat = loginWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JiguangLoginBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JiguangLoginBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The manual addView keeps the return value
    // equal to the root that bind needs.
    View root = inflater.inflate(R.layout.jiguang_login_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JiguangLoginBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // A missing loginEmail is reported ahead of loginSms and loginWechat, because the block exits
    // at the first null.
    missingId: {
      id = R.id.loginEmail;
      LinearLayout loginEmail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginSms;
      LinearLayout loginSms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginSms == null) {
        break missingId;
      }

      id = R.id.loginWechat;
      ShapeLinearLayout loginWechat = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginWechat == null) {
        break missingId;
      }

      return new JiguangLoginBottomViewBinding((LinearLayout) rootView, loginEmail, loginSms,
          loginWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
