/*
 * Binds the activity_ime_startup_guide layout, a RelativeLayout screen with a LottieAnimationView,
 * a TabLayout, two step buttons, text views, a close image and status and navigation bar views.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up ten required
 * child views in a fixed order and stores them in final fields. The first missing ID ends the
 * search and is reported in a thrown NullPointerException, so callers receive either a fully bound
 * instance or an exception.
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
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityImeStartupGuideBinding implements ViewBinding {

  public final ImageView closeBtn;
  public final LottieAnimationView guideImage;
  public final View navigationBarView;
  public final TextView selectLanguage;
  public final View statusBarView;
  public final ShapeTextView step1Btn;
  public final ShapeTextView step2Btn;
  public final TabLayout tabLayout;
  public final TextView title;
  public final FrameLayout top;
  /**
   * Root of the layout, exposed through getRoot as a RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Several parameters share a type: navigationBarView and statusBarView are both View, step1Btn
   * and step2Btn are both ShapeTextView, and selectLanguage and title are both TextView. Swapping
   * one of these pairs would still compile, so the order in bind must match this list.
   */
  private ActivityImeStartupGuideBinding(
      RelativeLayout rootView,
      @NonNull ImageView closeBtn,
      @NonNull LottieAnimationView guideImage,
      @NonNull View navigationBarView,
      @NonNull TextView selectLanguage,
      @NonNull View statusBarView,
      @NonNull ShapeTextView step1Btn,
      @NonNull ShapeTextView step2Btn,
      @NonNull TabLayout tabLayout,
      @NonNull TextView title,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.guideImage = guideImage;
    this.navigationBarView = navigationBarView;
    this.selectLanguage = selectLanguage;
    this.statusBarView = statusBarView;
    this.step1Btn = step1Btn;
    this.step2Btn = step2Btn;
    this.tabLayout = tabLayout;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImeStartupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImeStartupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent is used only for layout params. When attachToParent
    // is true the root is added by hand, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_ime_startup_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImeStartupGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching. A null result breaks out of the labelled
    // block, leaving id on the first missing view. A wrong view class fails the cast with
    // ClassCastException instead.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.guideImage;
      LottieAnimationView guideImage = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.navigationBarView;
      // Both bar views are plain View fields, so this lookup and the statusBarView one need no
      // cast.
      View navigationBarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarView == null) {
        break missingId;
      }

      id = R.id.selectLanguage;
      TextView selectLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectLanguage == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.step1Btn;
      ShapeTextView step1Btn = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (step1Btn == null) {
        break missingId;
      }

      id = R.id.step2Btn;
      ShapeTextView step2Btn = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (step2Btn == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only after all ten views were found. The root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityImeStartupGuideBinding((RelativeLayout) rootView, closeBtn, guideImage,
          navigationBarView, selectLanguage, statusBarView, step1Btn, step2Btn, tabLayout, title,
          top);
    }
    // Maps the failing numeric id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
