/*
 * Binds the keyboard_clipboard_item layout: a FrameLayout root holding an ImageView, a TextView
 * and a Material CircularProgressIndicator. inflate creates the tree, and bind finds the three
 * children by id, casting each to its declared type. Any absent child stops construction with a
 * NullPointerException that names it. Once built, the binding returns the same view objects every
 * time its fields are read.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;

public final class KeyboardClipboardItemBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView btnTranslate;

  @NonNull public final TextView text;

  /**
   * A Material component type. The layout must declare this class for the id, or bind's cast
   * fails.
   */
  @NonNull public final CircularProgressIndicator translateLoading;

  private KeyboardClipboardItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnTranslate, @NonNull TextView text,
      @NonNull CircularProgressIndicator translateLoading) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.text = text;
    this.translateLoading = translateLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardClipboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardClipboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false even when the caller asks for true. That way it
    // returns the layout root for bind, not the parent.
    View root = inflater.inflate(R.layout.keyboard_clipboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardClipboardItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Checks run btnTranslate, then text, then translateLoading. If text and translateLoading were
    // both absent, id would hold R.id.text when the block exits, and the message would name text.
    missingId: {
      id = R.id.btnTranslate;
      ImageView btnTranslate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.translateLoading;
      CircularProgressIndicator translateLoading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (translateLoading == null) {
        break missingId;
      }

      return new KeyboardClipboardItemBinding((FrameLayout) rootView, btnTranslate, text,
          translateLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
