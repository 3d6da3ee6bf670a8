/*
 * Binds panel_keyboard_login, holding the FrameLayout root plus three required children: a
 * ShapeLinearLayout, an ImageView and a RelativeLayout. inflate creates the tree, and bind
 * resolves each child by id. The result is a binding whose fields are never null, or a throw
 * before any binding exists.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class PanelKeyboardLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeLinearLayout btnLogin;

  @NonNull
  public final ImageView loginBack;

  @NonNull
  public final RelativeLayout top;

  private PanelKeyboardLoginBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeLinearLayout btnLogin, @NonNull ImageView loginBack,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.loginBack = loginBack;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the explicit addView below does the attaching, so
    // attachToParent true with a null parent throws there.
    View view = inflater.inflate(R.layout.panel_keyboard_login, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardLoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.btnLogin;
      ShapeLinearLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.loginBack;
      ImageView loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, otherwise bind throws ClassCastException
      // after all three lookups have succeeded.
      return new PanelKeyboardLoginBinding((FrameLayout) rootView, btnLogin, loginBack, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
