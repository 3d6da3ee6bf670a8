/*
 * Binds the keyboard_pack_emoji_item resource, a FrameLayout root with a single
 * ShapeableImageView. inflate builds the tree and delegates to bind, which requires emojiImage and
 * throws a NullPointerException naming it when it is absent.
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

public final class KeyboardPackEmojiItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference. The root itself is reached through getRoot.
   */
  @NonNull
  public final ShapeableImageView emojiImage;

  private KeyboardPackEmojiItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPackEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPackEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent layout params apply, then adds to the parent only
    // when attachToParent is true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.keyboard_pack_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPackEmojiItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single id, the error path can only ever report emojiImage.
    missingId: {
      id = R.id.emojiImage;
      ShapeableImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new KeyboardPackEmojiItemBinding((FrameLayout) rootView, emojiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
