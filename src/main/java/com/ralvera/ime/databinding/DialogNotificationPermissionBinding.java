/*
 * Wraps the view tree inflated from R.layout.dialog_notification_permission and exposes its
 * openBtn TextView. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up openBtn under that root and either builds the binding or throws when the view is
 * absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class DialogNotificationPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView openBtn;

  private DialogNotificationPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView openBtn) {
    this.rootView = rootView;
    this.openBtn = openBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. For that reason, a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // If openBtn is not found, the break skips the return and id still holds R.id.openBtn for the
    // error message.
    missingId: {
      id = R.id.openBtn;
      TextView openBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      // The cast requires the view handed to bind to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new DialogNotificationPermissionBinding((LinearLayout) rootView, openBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
