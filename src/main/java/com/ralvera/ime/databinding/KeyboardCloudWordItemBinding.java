/*
 * Binds the keyboard_cloud_word_item layout, a FrameLayout root with one TextView called text.
 * Both inflate overloads end in bind, which returns a binding only when text is present under the
 * root.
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

public final class KeyboardCloudWordItemBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView text;

  /**
   * Reached only from bind, after text has been found, so both fields are non-null.
   */
  private KeyboardCloudWordItemBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardCloudWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardCloudWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets it shape the root's layout params. addView then
    // attaches the root if requested.
    View root = inflater.inflate(R.layout.keyboard_cloud_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardCloudWordItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new KeyboardCloudWordItemBinding((FrameLayout) rootView, text);
    }
    // Reached only through the break, when text is absent. The message gives the resource name of
    // R.id.text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
