/*
 * Binds the dialog_floating_accessibility_guide layout, whose LinearLayout root holds a
 * description text, a close icon and a ShapeTextView button. bind checks three children by ID and
 * exposes the root twice, as getRoot() and as ftDialogRoot. Both inflate overloads end in bind, so
 * these checks run on every creation path.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogFloatingAccessibilityGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ftClose;

  /**
   * Never looked up by ID, because ViewBindings.findChildViewById only searches the root's
   * descendants and would not find an ID placed on the root itself; it therefore can never be the
   * reported missing view.
   */
  @NonNull
  public final LinearLayout ftDialogRoot;

  /**
   * The view found under openBtn must be a ShapeTextView at runtime, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView openBtn;

  private DialogFloatingAccessibilityGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView ftClose,
      @NonNull LinearLayout ftDialogRoot, @NonNull ShapeTextView openBtn) {
    this.rootView = rootView;
    this.description = description;
    this.ftClose = ftClose;
    this.ftDialogRoot = ftDialogRoot;
    this.openBtn = openBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingAccessibilityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingAccessibilityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that parent only lends layout params; attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.dialog_floating_accessibility_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingAccessibilityGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The resource ID uses an underscore, ft_close, while the field is ftClose; only this
      // constant ties the two together.
      id = R.id.ft_close;
      ImageView ftClose = ViewBindings.findChildViewById(rootView, id);
      if (ftClose == null) {
        break missingId;
      }

      // The root view itself is the dialog root
      LinearLayout ftDialogRoot = (LinearLayout) rootView;

      id = R.id.openBtn;
      ShapeTextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout twice, once for ftDialogRoot and once here, and both
      // refer to the same instance.
      return new DialogFloatingAccessibilityGuideBinding((LinearLayout) rootView, description,
          ftClose, ftDialogRoot, openBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first of description, ft_close or openBtn that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
