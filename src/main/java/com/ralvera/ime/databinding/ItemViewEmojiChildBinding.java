/*
 * Binds the item_view_emoji_child layout, holding its CardView root and the image view found under
 * it by id.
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

public final class ItemViewEmojiChildBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * Bound from R.id.image and non-null once the constructor runs, because bind checks it first.
   */
  public final ImageView image;

  private ItemViewEmojiChildBinding(CardView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewEmojiChildBinding inflate(LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, the same as passing null and false.
    return inflate(inflater, null, false);
  }

  public static ItemViewEmojiChildBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_emoji_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewEmojiChildBinding bind(View rootView) {
    int id = R.id.image;
    // findChildViewById returns null instead of throwing when the id is absent, which the next
    // check turns into an exception.
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemViewEmojiChildBinding((CardView) rootView, image);
  }
}
