/*
 * Binds the translator_layout tree, rooted at a TranslatorLayout, to its clear and full buttons,
 * the input area, a progress indicator, the translate button and the edit text. It also exposes
 * the root itself as translatorLayout. The inflate overloads create the tree and pass it to bind.
 * bind looks up the six children in order, throws naming the first one missing, and only then
 * casts the root, so a returned binding has all eight references non-null.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.TranslatorLayout;

public final class TranslatorLayoutBinding implements ViewBinding {
  @NonNull
  private final TranslatorLayout rootView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView fullButton;

  @NonNull
  public final RelativeLayout inputAreaLayout;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView transBtn;

  @NonNull
  public final EditText translatorEditText;

  /**
   * This is the same object as rootView, published as a public field so the root is reachable both
   * here and through getRoot.
   */
  @NonNull
  public final TranslatorLayout translatorLayout;

  private TranslatorLayoutBinding(@NonNull TranslatorLayout rootView,
      @NonNull ImageView clearButton, @NonNull ImageView fullButton,
      @NonNull RelativeLayout inputAreaLayout, @NonNull CircularProgressIndicator progress,
      @NonNull TextView transBtn, @NonNull EditText translatorEditText,
      @NonNull TranslatorLayout translatorLayout) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.fullButton = fullButton;
    this.inputAreaLayout = inputAreaLayout;
    this.progress = progress;
    this.transBtn = transBtn;
    this.translatorEditText = translatorEditText;
    this.translatorLayout = translatorLayout;
  }

  @Override
  @NonNull
  public TranslatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the root; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.translator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslatorLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Each ID is stored before its search so a break reports exactly the first missing child.
      // For example, with both buttons and the input area present but no progress indicator, the
      // message names progress and the last two lookups never run.
      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.fullButton;
      ImageView fullButton = ViewBindings.findChildViewById(rootView, id);
      if (fullButton == null) {
        break missingId;
      }

      id = R.id.inputAreaLayout;
      RelativeLayout inputAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputAreaLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.transBtn;
      TextView transBtn = ViewBindings.findChildViewById(rootView, id);
      if (transBtn == null) {
        break missingId;
      }

      id = R.id.translatorEditText;
      EditText translatorEditText = ViewBindings.findChildViewById(rootView, id);
      if (translatorEditText == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, since it is the view bind received. A
      // root of another type throws ClassCastException only after all six children were found.
      TranslatorLayout translatorLayout = (TranslatorLayout) rootView;

      return new TranslatorLayoutBinding((TranslatorLayout) rootView, clearButton, fullButton,
          inputAreaLayout, progress, transBtn, translatorEditText, translatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
