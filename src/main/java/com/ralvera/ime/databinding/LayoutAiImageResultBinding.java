/*
 * Binds the result page for an AI-generated image. The root is a RelativeLayout with eighteen
 * required children of mixed types, including two app-defined views (BeforeAfterImageView and
 * PreviewableBlurViewGroup), two Lottie animation views and two plain View placeholders. bind
 * resolves all eighteen by ID before anything is constructed, so a returned holder always has
 * every field set. The first ID that is missing, in lookup order, aborts binding with a
 * NullPointerException naming it. inflate builds the tree and then delegates to bind, so both
 * entry points share that check.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.BeforeAfterImageView;
import com.ralvera.ime.app.ui.view.PreviewableBlurViewGroup;

public final class LayoutAiImageResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * An app-defined view class; the layout must use exactly this class, or a subclass, under this
   * ID for binding to succeed.
   */
  @NonNull
  public final BeforeAfterImageView beforeAfterImageView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ShapeLinearLayout btnDown;

  @NonNull
  public final ShapeLinearLayout btnNext;

  @NonNull
  public final LinearLayout firstGuideLayout;

  @NonNull
  public final LottieAnimationView lottieHandTapAnim;

  @NonNull
  public final LottieAnimationView lottieLoading;

  /**
   * Declared as plain View, so a view of any class under this ID binds, and only the base View API
   * is available through this field.
   */
  @NonNull
  public final View navigationBarHeightView;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView resultImageInfo;

  @NonNull
  public final ImageView resultPreviewSourceImage;

  @NonNull
  public final AppCompatImageView share;

  /**
   * An app-defined ViewGroup. Its lookup casts to this class, so a different view type under this
   * ID fails binding with ClassCastException.
   */
  @NonNull
  public final PreviewableBlurViewGroup splitSwitch;

  @NonNull
  public final ImageView splitSwitchImage;

  /**
   * Typed as plain View for the same reason as navigationBarHeightView; only its presence is
   * checked.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * This constructor is private and reached only from bind, after every argument has been checked
   * non-null.
   */
  private LayoutAiImageResultBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull BeforeAfterImageView beforeAfterImageView,
      @NonNull LinearLayout bottomLayout, @NonNull ShapeLinearLayout btnDown,
      @NonNull ShapeLinearLayout btnNext, @NonNull LinearLayout firstGuideLayout,
      @NonNull LottieAnimationView lottieHandTapAnim, @NonNull LottieAnimationView lottieLoading,
      @NonNull View navigationBarHeightView, @NonNull TextView nextText,
      @NonNull TextView pageTitle, @NonNull TextView resultImageInfo,
      @NonNull ImageView resultPreviewSourceImage, @NonNull AppCompatImageView share,
      @NonNull PreviewableBlurViewGroup splitSwitch, @NonNull ImageView splitSwitchImage,
      @NonNull View statusBarView, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.back = back;
    this.beforeAfterImageView = beforeAfterImageView;
    this.bottomLayout = bottomLayout;
    this.btnDown = btnDown;
    this.btnNext = btnNext;
    this.firstGuideLayout = firstGuideLayout;
    this.lottieHandTapAnim = lottieHandTapAnim;
    this.lottieLoading = lottieLoading;
    this.navigationBarHeightView = navigationBarHeightView;
    this.nextText = nextText;
    this.pageTitle = pageTitle;
    this.resultImageInfo = resultImageInfo;
    this.resultPreviewSourceImage = resultPreviewSourceImage;
    this.share = share;
    this.splitSwitch = splitSwitch;
    this.splitSwitchImage = splitSwitchImage;
    this.statusBarView = statusBarView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiImageResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the RelativeLayout root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the RelativeLayout root; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.layout_ai_image_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiImageResultBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // The eighteen lookups run in field order, and each one overwrites id first. A break therefore
    // leaves id on the child that failed. For example, with back present and beforeAfterImageView
    // absent, the message names beforeAfterImageView and no later child is examined.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.beforeAfterImageView;
      // For the app-defined classes, a match of the wrong class throws ClassCastException at this
      // assignment instead of reaching the missing-view report.
      BeforeAfterImageView beforeAfterImageView = ViewBindings.findChildViewById(rootView, id);
      if (beforeAfterImageView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnDown;
      // btnDown and btnNext share the ShapeLinearLayout type, so only their distinct IDs keep the
      // two fields from being swapped.
      ShapeLinearLayout btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ShapeLinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.firstGuideLayout;
      LinearLayout firstGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideLayout == null) {
        break missingId;
      }

      id = R.id.lottieHandTapAnim;
      // lottieHandTapAnim and lottieLoading are separate IDs of the same type, and both must be
      // present even if only one animation is used at a time.
      LottieAnimationView lottieHandTapAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieHandTapAnim == null) {
        break missingId;
      }

      id = R.id.lottieLoading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.navigationBarHeightView;
      // A plain View target accepts whatever view has this ID, so only an absent ID can fail this
      // step.
      View navigationBarHeightView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarHeightView == null) {
        break missingId;
      }

      id = R.id.nextText;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.resultImageInfo;
      TextView resultImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (resultImageInfo == null) {
        break missingId;
      }

      id = R.id.resultPreviewSourceImage;
      ImageView resultPreviewSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (resultPreviewSourceImage == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.splitSwitch;
      // splitSwitch and splitSwitchImage are looked up independently by their own IDs, and each
      // must exist for binding to succeed.
      PreviewableBlurViewGroup splitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (splitSwitch == null) {
        break missingId;
      }

      id = R.id.splitSwitchImage;
      ImageView splitSwitchImage = ViewBindings.findChildViewById(rootView, id);
      if (splitSwitchImage == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // This is reached only when all eighteen lookups returned non-null; the root cast throws
      // ClassCastException if the view is not a RelativeLayout.
      return new LayoutAiImageResultBinding((RelativeLayout) rootView, back, beforeAfterImageView,
          bottomLayout, btnDown, btnNext, firstGuideLayout, lottieHandTapAnim, lottieLoading,
          navigationBarHeightView, nextText, pageTitle, resultImageInfo, resultPreviewSourceImage,
          share, splitSwitch, splitSwitchImage, statusBarView, topLayout);
    }
    // id still holds the last ID assigned before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
