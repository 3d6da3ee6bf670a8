/*
 * Binds the item_view_emoji_del layout: a CardView root with an image and a selectBtn image view.
 * bind checks image first and selectBtn second, keeping the current id. The labeled block's break
 * then leads to an exception naming whichever view was missing first.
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

public final class ItemViewEmojiDelBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView image;

  /**
   * Looked up second; it is reported only when image was found but this view was not.
   */
  public final ImageView selectBtn;

  private ItemViewEmojiDelBinding(CardView rootView, ImageView image, ImageView selectBtn) {
    this.rootView = rootView;
    this.image = image;
    this.selectBtn = selectBtn;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewEmojiDelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewEmojiDelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_emoji_del, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent then throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewEmojiDelBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      ImageView selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      // Both image views are non-null here; the CardView cast is the only remaining way bind can
      // fail.
      return new ItemViewEmojiDelBinding((CardView) rootView, image, selectBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
