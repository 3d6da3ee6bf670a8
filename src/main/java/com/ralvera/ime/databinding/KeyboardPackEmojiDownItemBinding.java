/*
 * Binds the keyboard_pack_emoji_down_item resource, a FrameLayout root containing an action
 * layout, delete and download buttons, an image and a circular progress indicator. inflate builds
 * the tree and delegates to bind. bind looks up the five children in the order actionLayout,
 * deleteBtn, downBtn, emojiImage, progress. The first missing one stops binding with a
 * NullPointerException naming its id, and otherwise one instance holds all five for callers to
 * update.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class KeyboardPackEmojiDownItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ShapeFrameLayout, which comes from an imported third-party view library rather than the
   * platform widgets.
   */
  @NonNull
  public final ShapeFrameLayout actionLayout;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView downBtn;

  @NonNull
  public final ShapeableImageView emojiImage;

  @NonNull
  public final CircularProgressIndicator progress;

  private KeyboardPackEmojiDownItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeFrameLayout actionLayout, @NonNull ImageView deleteBtn,
      @NonNull ImageView downBtn, @NonNull ShapeableImageView emojiImage,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.deleteBtn = deleteBtn;
    this.downBtn = downBtn;
    this.emojiImage = emojiImage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPackEmojiDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPackEmojiDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so that adding to the parent is controlled only by
    // attachToParent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.keyboard_pack_emoji_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPackEmojiDownItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order sets which id gets reported. For example, if both downBtn and progress are
    // missing, the break at downBtn leaves id as R.id.downBtn, so only that id appears in the
    // message.
    missingId: {
      id = R.id.actionLayout;
      ShapeFrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.downBtn;
      ImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.emojiImage;
      ShapeableImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // deleteBtn and downBtn share the ImageView type, so swapping them here would compile but
      // wire the wrong buttons.
      return new KeyboardPackEmojiDownItemBinding((FrameLayout) rootView, actionLayout, deleteBtn,
          downBtn, emojiImage, progress);
    }
    // Resolves the numeric id to its resource name, so the message reads as an id name rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
