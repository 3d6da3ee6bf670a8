/*
 * Binds the item_view_avatar layout: a CardView root with two image views, ivAvatar and ivRadio.
 * bind resolves them in that order inside a labeled block. The first null result jumps past the
 * return and throws a NullPointerException carrying that view's resource name.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewAvatarBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView ivAvatar;

  public final ImageView ivRadio;

  /**
   * Private; bind is the only caller and never passes null for either image.
   */
  private ItemViewAvatarBinding(CardView rootView, ImageView ivAvatar, ImageView ivRadio) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivRadio = ivRadio;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewAvatarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewAvatarBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      // Checked first, so when both views are missing the error names ivAvatar and ivRadio is
      // never looked up.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivRadio;
      ImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      // Only reached with both images found; the root cast comes last, so it cannot hide a
      // missing-view error.
      return new ItemViewAvatarBinding((CardView) rootView, ivAvatar, ivRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
