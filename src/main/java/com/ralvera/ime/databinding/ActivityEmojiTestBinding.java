/*
 * Binds the activity_emoji_test layout, whose RelativeLayout root holds a button and an EditText.
 * The inflate overloads inflate that layout and hand the root to bind, which looks up both views
 * by ID and throws if either is absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ActivityEmojiTestBinding implements ViewBinding {

  public final AppCompatButton btnEmoji;
  public final EditText etTest;
  private final RelativeLayout rootView;

  private ActivityEmojiTestBinding(
      RelativeLayout rootView,
      @NonNull AppCompatButton btnEmoji,
      @NonNull EditText etTest) {
    this.rootView = rootView;
    this.btnEmoji = btnEmoji;
    this.etTest = etTest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmojiTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmojiTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, then adds the root itself. The parent
    // still supplies layout params and must be non-null when the flag is set.
    View root = inflater.inflate(R.layout.activity_emoji_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmojiTestBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_emoji, then et_test. id holds whichever one was being searched when a
    // lookup returned null, so the exception names that view.
    missingId: {
      id = R.id.btn_emoji;
      AppCompatButton btnEmoji = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.et_test;
      EditText etTest = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etTest == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityEmojiTestBinding((RelativeLayout) rootView, btnEmoji, etTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
