/*
 * Binds the item_view_emoji layout: a CardView root holding a single image view that bind resolves
 * by id.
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

public final class ItemViewEmojiBinding implements ViewBinding {
  /**
   * Declared as CardView rather than View so getRoot returns the concrete type, overriding
   * ViewBinding.getRoot with a narrower return type.
   */
  private final CardView rootView;

  public final ImageView image;

  private ItemViewEmojiBinding(CardView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewEmojiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewEmojiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the layout root; addView below does the attaching when
    // asked.
    View root = inflater.inflate(R.layout.item_view_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewEmojiBinding bind(View rootView) {
    int id = R.id.image;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    // Null means no view with this id was found under the root; the binding is never created in
    // that case.
    if (image == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemViewEmojiBinding((CardView) rootView, image);
  }
}
