/*
 * Holds typed references to the views of the dialog_location_permission layout: a close button, a
 * description, a guide image, an open button, a title, a top container and two bar placeholder
 * views. Callers go through inflate, which passes the inflated root to bind, or call bind on an
 * existing root. bind finds all eight children or throws, so every field of a returned instance is
 * non-null.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogLocationPermissionBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which keeps the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final View navigationBarView;

  @NonNull
  public final ShapeTextView openBtn;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout top;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private DialogLocationPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView description, @NonNull ImageView guideImage,
      @NonNull View navigationBarView, @NonNull ShapeTextView openBtn, @NonNull View statusBarView,
      @NonNull TextView title, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.description = description;
    this.guideImage = guideImage;
    this.navigationBarView = navigationBarView;
    this.openBtn = openBtn;
    this.statusBarView = statusBarView;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; the parent, if any,
    // only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_location_permission, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPermissionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The fixed lookup order sets which id is reported. If both description and openBtn are
      // missing, the exception names description.
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.navigationBarView;
      View navigationBarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarView == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ShapeTextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new DialogLocationPermissionBinding((RelativeLayout) rootView, closeBtn, description,
          guideImage, navigationBarView, openBtn, statusBarView, title, top);
    }
    // Resolves the numeric id to its resource name so the message says which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
