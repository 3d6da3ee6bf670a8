/*
 * Holds typed references to the views of the dialog_ime_startup_guide layout: a close button, an
 * animated guide image, two step buttons, a title, a top container and two bar placeholder views.
 * Both inflate overloads end in bind, which looks up all eight children under the root and returns
 * a binding only when every one is found, so no public field is ever null.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogImeStartupGuideBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LottieAnimationView guideImage;

  @NonNull
  public final View navigationBarView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ShapeTextView step1Btn;

  @NonNull
  public final ShapeTextView step2Btn;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout top;

  /**
   * Private, so the only route to an instance is bind after all its lookups have succeeded.
   */
  private DialogImeStartupGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull LottieAnimationView guideImage,
      @NonNull View navigationBarView, @NonNull View statusBarView,
      @NonNull ShapeTextView step1Btn, @NonNull ShapeTextView step2Btn, @NonNull TextView title,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.guideImage = guideImage;
    this.navigationBarView = navigationBarView;
    this.statusBarView = statusBarView;
    this.step1Btn = step1Btn;
    this.step2Btn = step2Btn;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImeStartupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImeStartupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; when a parent
    // is given it is used only for layout parameters, and attaching happens manually below.
    View root = inflater.inflate(R.layout.dialog_ime_startup_guide, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImeStartupGuideBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. If both step2Btn and top are
      // missing, only step2Btn is named.
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.guideImage;
      LottieAnimationView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.navigationBarView;
      View navigationBarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.step1Btn;
      ShapeTextView step1Btn = ViewBindings.findChildViewById(rootView, id);
      if (step1Btn == null) {
        break missingId;
      }

      id = R.id.step2Btn;
      ShapeTextView step2Btn = ViewBindings.findChildViewById(rootView, id);
      if (step2Btn == null) {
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

      // The cast throws ClassCastException if the supplied root is not a RelativeLayout.
      return new DialogImeStartupGuideBinding((RelativeLayout) rootView, closeBtn, guideImage,
          navigationBarView, statusBarView, step1Btn, step2Btn, title, top);
    }
    // Converts the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
