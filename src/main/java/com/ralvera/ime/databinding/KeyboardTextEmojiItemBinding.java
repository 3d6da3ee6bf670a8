/*
 * Holds a text-based emoji cell whose whole layout is a single TextView, referenced both by
 * getRoot and by the text field. Inflation goes through inflate, which optionally attaches to
 * parent and then calls bind to cast and wrap the view.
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

public final class KeyboardTextEmojiItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private KeyboardTextEmojiItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardTextEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into container layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardTextEmojiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_text_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardTextEmojiItemBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView"; the casts alone would not catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are the same TextView instance.
    TextView text = (TextView) rootView;

    return new KeyboardTextEmojiItemBinding((TextView) rootView, text);
  }
}
