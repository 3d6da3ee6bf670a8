/*
 * Wraps a section-title layout that is just one TextView, exposed both as the root and as
 * emojiTitle. bind checks the argument for null and casts it. No descendant lookup happens, so
 * view IDs play no part in binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvera.ime.R;

public final class KeyboardSysEmojiTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView emojiTitle;

  private KeyboardSysEmojiTitleBinding(@NonNull TextView rootView, @NonNull TextView emojiTitle) {
    this.rootView = rootView;
    this.emojiTitle = emojiTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSysEmojiTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSysEmojiTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent, while the returned view stays the TextView itself.
    View root = inflater.inflate(R.layout.keyboard_sys_emoji_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSysEmojiTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a holder from being built with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView emojiTitle = (TextView) rootView;

    return new KeyboardSysEmojiTitleBinding((TextView) rootView, emojiTitle);
  }
}
