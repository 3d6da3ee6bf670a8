/*
 * Binds a layout whose root is itself the category ImageView, so there are no child lookups and
 * bind only checks for null and casts. getRoot and emojiCateImage return the same view object, and
 * inflate just produces that view and passes it to bind.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvera.ime.R;

public final class KeyboardSysEmojiCateItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView emojiCateImage;

  private KeyboardSysEmojiCateItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView emojiCateImage) {
    this.rootView = rootView;
    this.emojiCateImage = emojiCateImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSysEmojiCateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSysEmojiCateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_sys_emoji_cate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSysEmojiCateItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass both casts and
    // the holder would store null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView makes this cast throw ClassCastException; both fields end up
    // referring to this one view.
    ImageView emojiCateImage = (ImageView) rootView;

    return new KeyboardSysEmojiCateItemBinding((ImageView) rootView, emojiCateImage);
  }
}
