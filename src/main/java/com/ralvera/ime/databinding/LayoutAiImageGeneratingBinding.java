/*
 * Binds the in-progress screen for image generation: a FrameLayout root with a ShapeFrameLayout,
 * two TextViews and two Lottie animation views. inflate produces the tree and hands it to bind,
 * which looks up the five children one by one. Every lookup must succeed before the holder is
 * built, so a caller gets either all five references or an exception. The fields are final and set
 * once, in the private constructor.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class LayoutAiImageGeneratingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeFrameLayout btnHideToBackground;

  @NonNull
  public final TextView generateTipText;

  @NonNull
  public final LottieAnimationView lottieViewDot;

  @NonNull
  public final LottieAnimationView lottieViewStar;

  @NonNull
  public final TextView progressText;

  private LayoutAiImageGeneratingBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeFrameLayout btnHideToBackground, @NonNull TextView generateTipText,
      @NonNull LottieAnimationView lottieViewDot, @NonNull LottieAnimationView lottieViewStar,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.btnHideToBackground = btnHideToBackground;
    this.generateTipText = generateTipText;
    this.lottieViewDot = lottieViewDot;
    this.lottieViewStar = lottieViewStar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiImageGeneratingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiImageGeneratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment happens below only when attachToParent is true,
    // and the returned root is the FrameLayout itself rather than parent.
    View root = inflater.inflate(R.layout.layout_ai_image_generating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiImageGeneratingBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order, from btnHideToBackground through progressText. id is overwritten
    // before each one, so after a break it names exactly the child that failed; for example, it
    // names progressText if only that child is absent.
    missingId: {
      id = R.id.btnHideToBackground;
      ShapeFrameLayout btnHideToBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnHideToBackground == null) {
        break missingId;
      }

      id = R.id.generateTipText;
      TextView generateTipText = ViewBindings.findChildViewById(rootView, id);
      if (generateTipText == null) {
        break missingId;
      }

      id = R.id.lottieViewDot;
      // lottieViewDot and lottieViewStar share a type but not an ID, so each field is filled only
      // from its own ID; a type check cannot tell the two apart.
      LottieAnimationView lottieViewDot = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewDot == null) {
        break missingId;
      }

      id = R.id.lottieViewStar;
      LottieAnimationView lottieViewStar = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewStar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new LayoutAiImageGeneratingBinding((FrameLayout) rootView, btnHideToBackground,
          generateTipText, lottieViewDot, lottieViewStar, progressText);
    }
    // Converts the failing integer ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
