/*
 * Wraps a layout made of a single ImageView for an emoji cell. The root doubles as the emojiImage
 * field, so bind needs no ID lookup and has no missing-view report. inflate creates the view, adds
 * it to parent only when attachToParent is true, and returns bind's result.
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

public final class KeyboardSysEmojiItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView emojiImage;

  private KeyboardSysEmojiItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSysEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSysEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_sys_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSysEmojiItemBinding bind(@NonNull View rootView) {
    // Rejects a null root up front, because the casts below would otherwise accept null silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root; a root of another view type makes this cast throw
    // ClassCastException.
    ImageView emojiImage = (ImageView) rootView;

    return new KeyboardSysEmojiItemBinding((ImageView) rootView, emojiImage);
  }
}
