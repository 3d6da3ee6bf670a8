/*
 * Binds the keyboard_sentence_item resource, a FrameLayout root with one TextView. inflate creates
 * the tree and passes it to bind, which requires the text child and otherwise throws a
 * NullPointerException naming it.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class KeyboardSentenceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The one child reference. Its id, R.id.text, is the same name used by other item layouts in
   * this package, and each binding searches only its own root.
   */
  @NonNull
  public final TextView text;

  private KeyboardSentenceItemBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSentenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSentenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent gives the root no parent-derived layout params, and combining a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.keyboard_sentence_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSentenceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to FrameLayout and throws ClassCastException if the layout root has
      // another type.
      return new KeyboardSentenceItemBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
