/*
 * Holds typed references to the views of the dialog_login_confirm layout: a title, content text,
 * and negative and positive buttons under a FrameLayout root. inflate hands the inflated root to
 * bind, which finds all four children or throws, so a returned binding never has a null field.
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

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogLoginConfirmBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView btnNegative;

  @NonNull
  public final ShapeTextView btnPositive;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private DialogLoginConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView btnNegative, @NonNull ShapeTextView btnPositive,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; when a parent is given it only
    // supplies layout parameters until the manual addView below.
    View root = inflater.inflate(R.layout.dialog_login_confirm, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginConfirmBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // With this order, if both btnPositive and title are missing, only btnPositive is named.
      id = R.id.btnNegative;
      ShapeTextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      ShapeTextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new DialogLoginConfirmBinding((FrameLayout) rootView, btnNegative, btnPositive,
          content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
