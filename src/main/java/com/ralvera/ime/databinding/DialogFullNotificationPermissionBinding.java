/*
 * Binds dialog_full_notification_permission, a RelativeLayout root with close and open buttons, a
 * description, a guide ImageView, a FrameLayout named top and two plain Views named statusBarView
 * and navigationBarView. Its field set matches DialogFloatingTransGuideBinding, except that
 * guideImage is a plain ImageView and there is no title. bind checks seven IDs in alphabetical
 * order and only then constructs, so no returned instance holds a null.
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

public final class DialogFullNotificationPermissionBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView description;

  /**
   * Typed as ImageView, so any ImageView subclass found under guideImage is accepted, a
   * LottieAnimationView included, since it descends from ImageView.
   */
  @NonNull
  public final ImageView guideImage;

  /**
   * Held as View, so only absence, and never the view's class, can make its lookup fail;
   * statusBarView behaves the same.
   */
  @NonNull
  public final View navigationBarView;

  @NonNull
  public final ShapeTextView openBtn;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  /**
   * Private so that instances come only from bind, after all seven lookups have succeeded.
   */
  private DialogFullNotificationPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView description, @NonNull ImageView guideImage,
      @NonNull View navigationBarView, @NonNull ShapeTextView openBtn, @NonNull View statusBarView,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.description = description;
    this.guideImage = guideImage;
    this.navigationBarView = navigationBarView;
    this.openBtn = openBtn;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives this layout's own root, and it is
    // added to parent only on request.
    View root = inflater.inflate(R.layout.dialog_full_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullNotificationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after an early exit it identifies exactly the view that was
    // not found.
    missingId: {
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
      // If the view under guideImage is not an ImageView, this assignment throws
      // ClassCastException rather than breaking out of the block.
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

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // statusBarView and navigationBarView are both plain View, so swapping them here would
      // compile and cross the two fields.
      return new DialogFullNotificationPermissionBinding((RelativeLayout) rootView, closeBtn,
          description, guideImage, navigationBarView, openBtn, statusBarView, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only top is missing, all six earlier lookups pass and the message ends in "id/top".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
