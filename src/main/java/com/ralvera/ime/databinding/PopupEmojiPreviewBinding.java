/*
 * Wraps the popup_emoji_preview layout, whose root is a LinearLayout rather than a FrameLayout. It
 * exposes two spacer Views, an ImageView and a nested LinearLayout. inflate creates the tree and
 * calls bind, which requires all four children before building the holder.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class PopupEmojiPreviewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, and getRoot returns that type, so bind casts the passed view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomMargin;

  @NonNull
  public final ImageView ivEmojiPreviewActualContent;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final View topMargin;

  private PopupEmojiPreviewBinding(@NonNull LinearLayout rootView, @NonNull View bottomMargin,
      @NonNull ImageView ivEmojiPreviewActualContent, @NonNull LinearLayout previewContainer,
      @NonNull View topMargin) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.ivEmojiPreviewActualContent = ivEmojiPreviewActualContent;
    this.previewContainer = previewContainer;
    this.topMargin = topMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEmojiPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root keeps whatever layout params inflation gives it without a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEmojiPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the popup's own root, which bind then wraps.
    View root = inflater.inflate(R.layout.popup_emoji_preview, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEmojiPreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Ids are checked as bottomMargin, iv_emoji_preview_actual_content, previewContainer,
    // topMargin. The second resource id is snake_case while its field is
    // ivEmojiPreviewActualContent, so renaming it in the layout changes which name the error
    // reports.
    missingId: {
      id = R.id.bottomMargin;
      View bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.iv_emoji_preview_actual_content;
      ImageView ivEmojiPreviewActualContent = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiPreviewActualContent == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.topMargin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even with all
      // children present.
      return new PopupEmojiPreviewBinding((LinearLayout) rootView, bottomMargin,
          ivEmojiPreviewActualContent, previewContainer, topMargin);
    }
    // Resolves the failing id to its resource name, for example the snake_case name for the
    // preview image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
