/*
 * Binds the dialog_login_sms layout, whose FrameLayout root holds two included sub-layouts. Each
 * include is found by id and then bound with its own binding class, so callers reach the inner
 * views through includeCode and includeMain rather than directly.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class DialogLoginSmsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DialogViewLoginSmsCodeBinding includeCode;

  @NonNull
  public final DialogViewLoginSmsBinding includeMain;

  private DialogLoginSmsBinding(@NonNull FrameLayout rootView,
      @NonNull DialogViewLoginSmsCodeBinding includeCode,
      @NonNull DialogViewLoginSmsBinding includeMain) {
    this.rootView = rootView;
    this.includeCode = includeCode;
    this.includeMain = includeMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching to a non-null parent happens
    // manually below.
    View root = inflater.inflate(R.layout.dialog_login_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSmsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.includeCode;
      View includeCode = ViewBindings.findChildViewById(rootView, id);
      if (includeCode == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves this method before includeMain is looked up.
      DialogViewLoginSmsCodeBinding binding_includeCode = DialogViewLoginSmsCodeBinding.bind(includeCode);

      id = R.id.includeMain;
      View includeMain = ViewBindings.findChildViewById(rootView, id);
      if (includeMain == null) {
        break missingId;
      }
      // The included view is bound the same way, so includeMain holds a nested binding, not a raw
      // View.
      DialogViewLoginSmsBinding binding_includeMain = DialogViewLoginSmsBinding.bind(includeMain);

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new DialogLoginSmsBinding((FrameLayout) rootView, binding_includeCode,
          binding_includeMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
