/*
 * Binds the dialog_video_show layout, whose root is a ShapeRelativeLayout, to a title text, a
 * dismiss image, a done ShapeTextView, a SimpleJzvdStd player view and a top FrameLayout. The
 * inflate methods build the tree and hand its root to bind. bind resolves the five children by ID
 * in a fixed order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.SimpleJzvdStd;

public final class DialogVideoShowBinding implements ViewBinding {
  @NonNull
  private final ShapeRelativeLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ShapeTextView done;

  /**
   * Typed as the app's SimpleJzvdStd, so the layout must declare that class under this ID or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleJzvdStd jzvdPlayer;

  @NonNull
  public final FrameLayout topLayout;

  private DialogVideoShowBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull TextView dialogTitle, @NonNull ImageView dismiss, @NonNull ShapeTextView done,
      @NonNull SimpleJzvdStd jzvdPlayer, @NonNull FrameLayout topLayout) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dismiss = dismiss;
    this.done = done;
    this.jzvdPlayer = jzvdPlayer;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the result is the ShapeRelativeLayout root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.dialog_video_show, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoShowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.done;
      ShapeTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.jzvdPlayer;
      // This lookup runs after dialogTitle, dismiss and done; if one of those is missing, the
      // error names it and the player is never searched for.
      SimpleJzvdStd jzvdPlayer = ViewBindings.findChildViewById(rootView, id);
      if (jzvdPlayer == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ShapeRelativeLayout, so a plain RelativeLayout root
      // fails here.
      return new DialogVideoShowBinding((ShapeRelativeLayout) rootView, dialogTitle, dismiss, done,
          jzvdPlayer, topLayout);
    }
    // Reached only by a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
