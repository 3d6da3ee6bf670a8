/*
 * Holds a FrameLayout-rooted emoji cell and its single ShapeableImageView, built either through
 * inflate or by binding an existing view. inflate builds the tree, optionally adds it to the
 * parent, and then delegates to bind, the one place where the child is resolved.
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

public final class KeyboardSingleEmojiItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView emojiImage;

  private KeyboardSingleEmojiItemBinding(@NonNull FrameLayout rootView,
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
  public static KeyboardSingleEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSingleEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater returns the layout root itself rather than
    // the parent; the root is added to parent separately when requested.
    View root = inflater.inflate(R.layout.keyboard_single_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSingleEmojiItemBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emojiImage;
      // emojiImage must exist below the root; if it is absent, control falls through to the
      // exception below instead of returning a holder with a null field.
      ShapeableImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      return new KeyboardSingleEmojiItemBinding((FrameLayout) rootView, emojiImage);
    }
    // getResourceName turns the integer ID into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
