/*
 * Wraps the popup_permission_description layout: a FrameLayout root holding two required
 * TextViews, one for the title and one for the message. inflate creates the tree and passes it to
 * bind, which checks both ids before constructing the holder.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class PopupPermissionDescriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires this view to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPermissionDescriptionMessage;

  @NonNull
  public final TextView tvPermissionDescriptionTitle;

  private PopupPermissionDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPermissionDescriptionMessage,
      @NonNull TextView tvPermissionDescriptionTitle) {
    this.rootView = rootView;
    this.tvPermissionDescriptionMessage = tvPermissionDescriptionMessage;
    this.tvPermissionDescriptionTitle = tvPermissionDescriptionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the new root so it can be bound.
    View root = inflater.inflate(R.layout.popup_permission_description, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPermissionDescriptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The message view is looked up before the title. If both are missing, only
    // tv_permission_description_message is named in the exception.
    missingId: {
      id = R.id.tv_permission_description_message;
      TextView tvPermissionDescriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescriptionMessage == null) {
        break missingId;
      }

      id = R.id.tv_permission_description_title;
      TextView tvPermissionDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescriptionTitle == null) {
        break missingId;
      }

      return new PopupPermissionDescriptionBinding((FrameLayout) rootView,
          tvPermissionDescriptionMessage, tvPermissionDescriptionTitle);
    }
    // getResourceName converts the failing id to a readable name, and it throws instead if the id
    // is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
