/*
 * Gives activity code typed, non-null fields for the required views of the activity_skin_detail
 * layout, so it never searches for them itself. Both inflate overloads build the view tree and
 * hand its root to bind. bind finds each child by id, casts it to its declared class and, only
 * when every one is found, passes them all to the private constructor. The first child it cannot
 * find ends the search and is reported by resource name in a NullPointerException. After bind
 * returns, the binding only holds the references; getRoot gives back the root so it can be shown.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.lib_common.view.ProgressTextView;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private; each call builds a new binding over the tree it is given.
 */
public final class ActivitySkinDetailBinding implements ViewBinding {
  /**
   * The inflated root, cast to RelativeLayout in bind; getRoot hands out this same object, so the
   * shown view and the child fields belong to one tree.
   */
  private final RelativeLayout rootView;

  public final ImageView back;

  public final RelativeLayout bottom;

  public final ShapeLinearLayout buyBtn;

  public final TextView expandActivitiesButton;

  public final ShapeLinearLayout installBtn;

  public final TextView installTxt;

  public final ShapeLinearLayout installedBtn;

  public final CardView installingBtn;

  public final CircularProgressIndicator loading;

  public final TextView pagerIndicatorText;

  public final TextView payTxt;

  public final ProgressBar progress;

  public final ProgressTextView progressText;

  public final RecyclerView recyclerView;

  public final ShapeLinearLayout rewardBtn;

  public final AppCompatTextView rewardCount;

  public final LinearLayout rewardCountLayout;

  public final ShapeLinearLayout rewardLayout;

  public final NestedScrollView scrollView;

  public final ImageView share;

  public final ShapeLinearLayout shareUseBtn;

  public final TextView skinName;

  public final TextView skinText;

  public final StateView stateView;

  /**
   * Typed as plain View, so bind does no cast for it and accepts a view of any class under this
   * id.
   */
  public final View statusBarView;

  public final RecyclerView tagRecycler;

  public final LinearLayout top;

  public final TextView tvDownCount;

  public final TextView tvExpireDate;

  public final TextView tvSize;

  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no field of a built
   * binding is null. Many parameters share a type (TextView, ShapeLinearLayout), so a swapped
   * argument in the call from bind would still compile but wire the wrong view to a field.
   */
  private ActivitySkinDetailBinding(RelativeLayout rootView, ImageView back,
      RelativeLayout bottom, ShapeLinearLayout buyBtn, TextView expandActivitiesButton,
      ShapeLinearLayout installBtn, TextView installTxt,
      ShapeLinearLayout installedBtn, CardView installingBtn,
      CircularProgressIndicator loading, TextView pagerIndicatorText, TextView payTxt,
      ProgressBar progress, ProgressTextView progressText, RecyclerView recyclerView,
      ShapeLinearLayout rewardBtn, AppCompatTextView rewardCount,
      LinearLayout rewardCountLayout, ShapeLinearLayout rewardLayout,
      NestedScrollView scrollView, ImageView share, ShapeLinearLayout shareUseBtn,
      TextView skinName, TextView skinText, StateView stateView,
      View statusBarView, RecyclerView tagRecycler, LinearLayout top,
      TextView tvDownCount, TextView tvExpireDate, TextView tvSize,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bottom = bottom;
    this.buyBtn = buyBtn;
    this.expandActivitiesButton = expandActivitiesButton;
    this.installBtn = installBtn;
    this.installTxt = installTxt;
    this.installedBtn = installedBtn;
    this.installingBtn = installingBtn;
    this.loading = loading;
    this.pagerIndicatorText = pagerIndicatorText;
    this.payTxt = payTxt;
    this.progress = progress;
    this.progressText = progressText;
    this.recyclerView = recyclerView;
    this.rewardBtn = rewardBtn;
    this.rewardCount = rewardCount;
    this.rewardCountLayout = rewardCountLayout;
    this.rewardLayout = rewardLayout;
    this.scrollView = scrollView;
    this.share = share;
    this.shareUseBtn = shareUseBtn;
    this.skinName = skinName;
    this.skinText = skinText;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.tagRecycler = tagRecycler;
    this.top = top;
    this.tvDownCount = tvDownCount;
    this.tvExpireDate = tvExpireDate;
    this.tvSize = tvSize;
    this.viewPager = viewPager;
  }

  /**
   * Declares RelativeLayout rather than View as the return type, so callers can use RelativeLayout
   * methods without a cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no container to build layout params from, so the layout
   * params on the layout's root element are not applied.
   */
  public static ActivitySkinDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate only so LayoutInflater can build the root's layout params from it;
   * attaching is always false there and is done by addView below instead, so the same bind step
   * runs whether or not the view is attached.
   */
  public static ActivitySkinDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_skin_detail, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root rather than parent, so the lookups start from this layout
    // and not from whatever else parent holds.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate. Lookups run in a fixed order and the first
   * null stops the search, so a layout missing both buyBtn and viewPager reports buyBtn only. A
   * view found under an id but of another class fails at its cast with a ClassCastException
   * instead of the message below.
   */
  public static ActivitySkinDetailBinding bind(View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // New checks must keep this pattern of setting id first, then looking up, then breaking on
      // null; a lookup placed before the assignment would report the previous view's id.
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      ShapeLinearLayout buyBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camelCase; the error message shows the
      // resource name, expand_activities_button, not the field name.
      id = R.id.expand_activities_button;
      TextView expandActivitiesButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expandActivitiesButton == null) {
        break missingId;
      }

      id = R.id.installBtn;
      ShapeLinearLayout installBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.installTxt;
      TextView installTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (installTxt == null) {
        break missingId;
      }

      id = R.id.installedBtn;
      ShapeLinearLayout installedBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (installedBtn == null) {
        break missingId;
      }

      id = R.id.installingBtn;
      CardView installingBtn = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (installingBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pagerIndicatorText;
      TextView pagerIndicatorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorText == null) {
        break missingId;
      }

      id = R.id.payTxt;
      TextView payTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (payTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressText;
      ProgressTextView progressText = (ProgressTextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rewardBtn;
      ShapeLinearLayout rewardBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardBtn == null) {
        break missingId;
      }

      id = R.id.rewardCount;
      AppCompatTextView rewardCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.rewardCountLayout;
      LinearLayout rewardCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardCountLayout == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      ShapeLinearLayout rewardLayout = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareUseBtn;
      ShapeLinearLayout shareUseBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareUseBtn == null) {
        break missingId;
      }

      id = R.id.skinName;
      TextView skinName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skinName == null) {
        break missingId;
      }

      id = R.id.skinText;
      TextView skinText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skinText == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tag_recycler;
      RecyclerView tagRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvDownCount;
      TextView tvDownCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDownCount == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      TextView tvExpireDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last required lookup; getting past this check means all the lookups above succeeded.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child is found, so a missing child is reported
      // before a root of the wrong class would throw ClassCastException.
      return new ActivitySkinDetailBinding((RelativeLayout) rootView, back, bottom, buyBtn,
          expandActivitiesButton, installBtn, installTxt, installedBtn, installingBtn, loading,
          pagerIndicatorText, payTxt, progress, progressText, recyclerView, rewardBtn, rewardCount,
          rewardCountLayout, rewardLayout, scrollView, share, shareUseBtn, skinName, skinText,
          stateView, statusBarView, tagRecycler, top, tvDownCount, tvExpireDate, tvSize, viewPager);
    }
    // Reached only through a break above. id then holds the id whose result was null, for example
    // R.id.back if the first check failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of returning null, so callers never get a partly
    // built binding; getResourceName yields a name of the form package:id/entry, for example
    // ending in id/buyBtn when buyBtn was the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
