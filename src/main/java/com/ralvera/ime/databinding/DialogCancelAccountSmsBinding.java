/*
 * Wraps the inflated dialog_cancel_account_sms layout, a FrameLayout holding two included
 * sub-layouts, and exposes each include through its own binding object. Both inflate overloads end
 * in bind. bind finds the root of each include and binds it with its nested binding class, and
 * only after both succeed does it build this object, so a returned instance always carries fully
 * bound children.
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

public final class DialogCancelAccountSmsBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DialogViewLoginSmsCodeBinding includeCode;

  @NonNull
  public final DialogViewCancelAccountSmsBinding includeMain;

  private DialogCancelAccountSmsBinding(@NonNull FrameLayout rootView,
      @NonNull DialogViewLoginSmsCodeBinding includeCode,
      @NonNull DialogViewCancelAccountSmsBinding includeMain) {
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
  public static DialogCancelAccountSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelAccountSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and the view is added by hand afterwards,
    // so parent only supplies layout params during inflation and bind receives this layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_cancel_account_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelAccountSmsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup fails and the block is left early, id still
    // names the view that was missing.
    missingId: {
      id = R.id.includeCode;
      View includeCode = ViewBindings.findChildViewById(rootView, id);
      if (includeCode == null) {
        break missingId;
      }
      // The nested bind runs against the include's root and can itself throw if that sub-layout
      // lacks one of its own required IDs.
      DialogViewLoginSmsCodeBinding binding_includeCode = DialogViewLoginSmsCodeBinding.bind(includeCode);

      id = R.id.includeMain;
      View includeMain = ViewBindings.findChildViewById(rootView, id);
      if (includeMain == null) {
        break missingId;
      }
      DialogViewCancelAccountSmsBinding binding_includeMain = DialogViewCancelAccountSmsBinding.bind(includeMain);

      // The cast throws ClassCastException if bind is handed a root view that is not a
      // FrameLayout.
      return new DialogCancelAccountSmsBinding((FrameLayout) rootView, binding_includeCode,
          binding_includeMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "com.ralvera.ime:id/includeMain"
    // when only the second include is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
