/*
 * Holds typed references to the views of the dialog_long_image_show layout: a dialog title, a
 * dismiss image, the displayed image and a top container, all under a ShapeRelativeLayout root.
 * inflate passes the inflated root to bind, which finds all four children or throws, so every
 * field of a returned binding is non-null.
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
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;

public final class DialogLongImageShowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, keeping the ShapeRelativeLayout type.
   */
  @NonNull
  private final ShapeRelativeLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final FrameLayout topLayout;

  /**
   * Private, so instances come only from bind after all four views are found.
   */
  private DialogLongImageShowBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull TextView dialogTitle, @NonNull ImageView dismiss, @NonNull AppCompatImageView image,
      @NonNull FrameLayout topLayout) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dismiss = dismiss;
    this.image = image;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLongImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLongImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent, if given, only
    // supplies layout parameters before the manual addView below.
    View root = inflater.inflate(R.layout.dialog_long_image_show, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLongImageShowBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // With this order, if both image and topLayout are missing, only image is reported.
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

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ShapeRelativeLayout.
      return new DialogLongImageShowBinding((ShapeRelativeLayout) rootView, dialogTitle, dismiss,
          image, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
