/*
 * Turns the activity_world_cup layout into a typed holder of its root FrameLayout and 22 child
 * views, so callers reach each view through a field instead of repeated lookups. Both inflate
 * overloads funnel into bind. bind resolves every child by id in a fixed order, then either builds
 * the holder through the private constructor or throws a NullPointerException naming the first id
 * it could not find. Once an instance exists, every field refers to a view inside the same
 * inflated tree, and getRoot hands back the top of that tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.nukc.stateview.StateView;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class ActivityWorldCupBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and typed as FrameLayout so getRoot can return the
   * concrete type, which bind guarantees by casting before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public child references are final and set only by the constructor. They keep pointing at
   * the views found during bind for the life of this object, even if the view tree is changed
   * later.
   */
  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView bottomTipTextContent;

  @NonNull
  public final ShapeTextView btnConfirm;

  @NonNull
  public final ShapeLinearLayout btnShareWechat;

  @NonNull
  public final ShapeLinearLayout btnShareWechatCircle;

  @NonNull
  public final AppCompatImageView faq;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final View navigationBarHeightView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView resultCountryIcon;

  @NonNull
  public final TextView resultInfo;

  @NonNull
  public final FrameLayout resultLayout;

  @NonNull
  public final TextView resultTip;

  @NonNull
  public final ShapeFrameLayout selectLayout;

  @NonNull
  public final TextView selectTip;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final ImageView topBgView;

  private ActivityWorldCupBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView back,
      @NonNull BlurTarget blurTarget, @NonNull BlurView blurView,
      @NonNull TextView bottomTipTextContent, @NonNull ShapeTextView btnConfirm,
      @NonNull ShapeLinearLayout btnShareWechat, @NonNull ShapeLinearLayout btnShareWechatCircle,
      @NonNull AppCompatImageView faq, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull View navigationBarHeightView, @NonNull TextView pageTitle,
      @NonNull RecyclerView recyclerView, @NonNull ImageView resultCountryIcon,
      @NonNull TextView resultInfo, @NonNull FrameLayout resultLayout, @NonNull TextView resultTip,
      @NonNull ShapeFrameLayout selectLayout, @NonNull TextView selectTip,
      @NonNull StateView stateView, @NonNull View statusBarView, @NonNull FrameLayout top,
      @NonNull ImageView topBgView) {
    this.rootView = rootView;
    this.back = back;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.bottomTipTextContent = bottomTipTextContent;
    this.btnConfirm = btnConfirm;
    this.btnShareWechat = btnShareWechat;
    this.btnShareWechatCircle = btnShareWechatCircle;
    this.faq = faq;
    this.lottieAnimationView = lottieAnimationView;
    this.navigationBarHeightView = navigationBarHeightView;
    this.pageTitle = pageTitle;
    this.recyclerView = recyclerView;
    this.resultCountryIcon = resultCountryIcon;
    this.resultInfo = resultInfo;
    this.resultLayout = resultLayout;
    this.resultTip = resultTip;
    this.selectLayout = selectLayout;
    this.selectTip = selectTip;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.top = top;
    this.topBgView = topBgView;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached tree. With a null parent, the root gets no parent layout params and is not
   * added anywhere, so placing it is left to the caller.
   */
  @NonNull
  public static ActivityWorldCupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call fails with a
   * NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityWorldCupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own top view rather than the parent,
    // which bind needs for its cast. The parent, when given, still supplies layout params for the
    // root, and attachment is done separately below.
    View root = inflater.inflate(R.layout.activity_world_cup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child under rootView by id, in declaration order, and stops at the
   * first one that is absent. Example: if back and blurTarget are found but blurView is not, id
   * still holds R.id.blurView when the block is left, so the exception names blurView and no later
   * lookups run.
   */
  @NonNull
  public static ActivityWorldCupBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is assigned before each lookup, so after a break it
    // identifies exactly the view that was missing.
    int id;
    // A labeled block replaces a chain of nested ifs. Any break jumps to the error path after the
    // block, while the success path returns from inside it.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blurTarget;
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.bottomTipTextContent;
      TextView bottomTipTextContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTextContent == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      ShapeTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnShareWechat;
      ShapeLinearLayout btnShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnShareWechat == null) {
        break missingId;
      }

      id = R.id.btnShareWechatCircle;
      ShapeLinearLayout btnShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnShareWechatCircle == null) {
        break missingId;
      }

      id = R.id.faq;
      AppCompatImageView faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.navigationBarHeightView;
      View navigationBarHeightView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarHeightView == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.resultCountryIcon;
      ImageView resultCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultCountryIcon == null) {
        break missingId;
      }

      id = R.id.resultInfo;
      TextView resultInfo = ViewBindings.findChildViewById(rootView, id);
      if (resultInfo == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      FrameLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.resultTip;
      TextView resultTip = ViewBindings.findChildViewById(rootView, id);
      if (resultTip == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      ShapeFrameLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.selectTip;
      TextView selectTip = ViewBindings.findChildViewById(rootView, id);
      if (selectTip == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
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

      id = R.id.topBgView;
      ImageView topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded. The cast throws ClassCastException if rootView
      // is not a FrameLayout, so bind must be given the root of this same layout, not an arbitrary
      // view.
      return new ActivityWorldCupBinding((FrameLayout) rootView, back, blurTarget, blurView,
          bottomTipTextContent, btnConfirm, btnShareWechat, btnShareWechatCircle, faq,
          lottieAnimationView, navigationBarHeightView, pageTitle, recyclerView, resultCountryIcon,
          resultInfo, resultLayout, resultTip, selectLayout, selectTip, stateView, statusBarView,
          top, topBgView);
    }
    // getResourceName returns the full name in the form package:id/entry for the message. It
    // throws Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
