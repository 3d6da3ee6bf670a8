/*
 * Binds the keyboard_pack_emoji_cate_item resource, whose FrameLayout root holds one image. bind
 * needs only emojiCateImage to be found by id. It uses the root itself as emojiCateLayout and
 * throws with the resource name if the image is missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.ralvera.ime.R;

public final class KeyboardPackEmojiCateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView emojiCateImage;

  /**
   * Same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final FrameLayout emojiCateLayout;

  private KeyboardPackEmojiCateItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView emojiCateImage, @NonNull FrameLayout emojiCateLayout) {
    this.rootView = rootView;
    this.emojiCateImage = emojiCateImage;
    this.emojiCateLayout = emojiCateLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPackEmojiCateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPackEmojiCateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only while attachToParent is false, because addView is called on
    // the parent directly.
    View root = inflater.inflate(R.layout.keyboard_pack_emoji_cate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPackEmojiCateItemBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked here, so any exception thrown by this block always names
    // emojiCateImage.
    missingId: {
      id = R.id.emojiCateImage;
      ShapeableImageView emojiCateImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiCateImage == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it needs no null check. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout emojiCateLayout = (FrameLayout) rootView;

      return new KeyboardPackEmojiCateItemBinding((FrameLayout) rootView, emojiCateImage,
          emojiCateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
