/*
 * Binds the item_view_emoji_single layout, a CardView root holding a down button image, the main
 * image and a CircularProgressIndicator. bind looks them up in the order downBtn, image, progress,
 * recording each id before its lookup. The first null result breaks out of the labeled block, and
 * the code after it throws a NullPointerException with that id's resource name. The constructor
 * runs only when all three were found.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;

public final class ItemViewEmojiSingleBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView downBtn;

  public final ImageView image;

  /**
   * Comes from the Material components library; the layout's progress view must be this class or
   * the lookup result fails its cast.
   */
  public final CircularProgressIndicator progress;

  private ItemViewEmojiSingleBinding(CardView rootView, ImageView downBtn, ImageView image,
      CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.downBtn = downBtn;
    this.image = image;
    this.progress = progress;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewEmojiSingleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewEmojiSingleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_emoji_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewEmojiSingleBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the message: if downBtn and progress are both missing, the error
      // names downBtn.
      id = R.id.downBtn;
      ImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ItemViewEmojiSingleBinding((CardView) rootView, downBtn, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
