/*
 * Binds dialog_floating_trans_guide, a RelativeLayout root with eight required children. They are
 * a title and a description, close and open buttons, a LottieAnimationView named guideImage, a
 * FrameLayout named top, and two plain Views named statusBarView and navigationBarView. bind looks
 * them up in alphabetical order of field name and throws on the first absent one, so a returned
 * binding never holds a null view.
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

public final class DialogFloatingTransGuideBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView description;

  /**
   * Typed as LottieAnimationView, so the view under guideImage must be that class at runtime, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView guideImage;

  /**
   * Held as a bare View, so any view class is accepted under this ID; the same holds for
   * statusBarView.
   */
  @NonNull
  public final View navigationBarView;

  @NonNull
  public final ShapeTextView openBtn;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView title;

  /**
   * A FrameLayout child found by ID like the others, separate from the RelativeLayout root.
   */
  @NonNull
  public final FrameLayout top;

  private DialogFloatingTransGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView description,
      @NonNull LottieAnimationView guideImage, @NonNull View navigationBarView,
      @NonNull ShapeTextView openBtn, @NonNull View statusBarView, @NonNull TextView title,
      @NonNull FrameLayout top) {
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
  public static DialogFloatingTransGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingTransGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so bind always receives this
    // layout's root; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_floating_trans_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingTransGuideBinding bind(@NonNull View rootView) {
    int id;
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
      LottieAnimationView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.navigationBarView;
      // Because navigationBarView is typed View, this lookup can fail only through absence, never
      // through a class mismatch.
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

      // Arguments are positional. Swapping two same-typed Views such as navigationBarView and
      // statusBarView would still compile and would silently cross the fields.
      return new DialogFloatingTransGuideBinding((RelativeLayout) rootView, closeBtn, description,
          guideImage, navigationBarView, openBtn, statusBarView, title, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With every other view present but top missing, all seven earlier lookups pass and the
    // message ends in "id/top".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
