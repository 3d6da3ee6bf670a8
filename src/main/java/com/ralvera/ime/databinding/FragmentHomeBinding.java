/*
 * Holds typed references to the views of the home layout, whose root is a FrameLayout. These
 * include an app bar, blur views, two SmartRefreshLayouts, a RecyclerView, a StateView, a login
 * bar and action rows. Instances come only from bind, called directly or after inflate. bind looks
 * up twenty-two children in a fixed order and wraps the one included layout in its own binding.
 * Only after that does it cast the root and build the instance. The first missing child ends the
 * process with a NullPointerException naming its resource, so the layout must keep every id listed
 * here.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * No other field aliases the root, so getRoot is the only way to reach it.
   */
  private final FrameLayout rootView;

  public final AppBarLayout appBarLayout;

  public final BlurTarget blurTarget;

  public final BlurView blurView1;

  public final BlurView blurView2;

  public final BlurView blurView3;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final LinearLayout imageTranslate;

  public final ShapeFrameLayout loginBar;

  public final ShapeTextView loginBarBtn;

  public final ImageView loginBarDismiss;

  /**
   * Holds the binding built from the included view, not the view itself. Code that needs the
   * included layout goes through this object.
   */
  public final LayoutHomeMenuBinding menuBarInclude;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout smartRefresh;

  public final SmartRefreshLayout smartRefreshParent;

  public final StateView stateView;

  /**
   * Typed as a plain View, so no cast is applied and a view of any class with this id is accepted.
   * The same holds for statusBarView.
   */
  public final View statusBarMarginView;

  public final View statusBarView;

  public final LinearLayout topActionLayout;

  public final ImageView topBgView;

  public final BlurView transBar;

  public final LinearLayout voiceTranslate;

  public final LinearLayout webTranslate;

  private FragmentHomeBinding(FrameLayout rootView, AppBarLayout appBarLayout,
      BlurTarget blurTarget, BlurView blurView1, BlurView blurView2, BlurView blurView3,
      CollapsingToolbarLayout collapsingToolbar, LinearLayout imageTranslate,
      ShapeFrameLayout loginBar, ShapeTextView loginBarBtn, ImageView loginBarDismiss,
      LayoutHomeMenuBinding menuBarInclude, RecyclerView recyclerView, SmartRefreshLayout smartRefresh,
      SmartRefreshLayout smartRefreshParent, StateView stateView, View statusBarMarginView,
      View statusBarView, LinearLayout topActionLayout, ImageView topBgView, BlurView transBar,
      LinearLayout voiceTranslate, LinearLayout webTranslate) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.blurTarget = blurTarget;
    this.blurView1 = blurView1;
    this.blurView2 = blurView2;
    this.blurView3 = blurView3;
    this.collapsingToolbar = collapsingToolbar;
    this.imageTranslate = imageTranslate;
    this.loginBar = loginBar;
    this.loginBarBtn = loginBarBtn;
    this.loginBarDismiss = loginBarDismiss;
    this.menuBarInclude = menuBarInclude;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.smartRefreshParent = smartRefreshParent;
    this.stateView = stateView;
    this.statusBarMarginView = statusBarMarginView;
    this.statusBarView = statusBarView;
    this.topActionLayout = topActionLayout;
    this.topBgView = topBgView;
    this.transBar = transBar;
    this.voiceTranslate = voiceTranslate;
    this.webTranslate = webTranslate;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // False is passed even when attachToParent is true, so the returned view is the layout's own
    // root, which is what bind needs to find the children beneath it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view whose children carry all twenty-two ids. The view itself must be a FrameLayout
   * for the cast made when the instance is built.
   */
  public static FragmentHomeBinding bind(View rootView) {
    int id;
    missingId: {
      // Some ids use underscores (app_bar_layout, collapsing_toolbar) while their fields use camel
      // case. Match by the resource name, not the field name, when editing the layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.blurTarget;
      BlurTarget blurTarget = (BlurTarget) ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.blurView1;
      BlurView blurView1 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView1 == null) {
        break missingId;
      }

      id = R.id.blurView2;
      BlurView blurView2 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView2 == null) {
        break missingId;
      }

      id = R.id.blurView3;
      BlurView blurView3 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView3 == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.imageTranslate;
      LinearLayout imageTranslate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageTranslate == null) {
        break missingId;
      }

      id = R.id.loginBar;
      ShapeFrameLayout loginBar = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginBar == null) {
        break missingId;
      }

      id = R.id.loginBarBtn;
      ShapeTextView loginBarBtn = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarBtn == null) {
        break missingId;
      }

      id = R.id.loginBarDismiss;
      ImageView loginBarDismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginBarDismiss == null) {
        break missingId;
      }

      id = R.id.menuBarInclude;
      // Fetched as a plain View because its concrete type is not checked here. The view is handed
      // straight to the nested binding below.
      View menuBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (menuBarInclude == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. If a later id is missing, this
      // binding is built and then discarded along with the thrown exception.
      LayoutHomeMenuBinding binding_menuBarInclude = LayoutHomeMenuBinding.bind(menuBarInclude);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // smartRefresh and smartRefreshParent are separate views with separate ids, and both must be
      // present.
      id = R.id.smartRefreshParent;
      SmartRefreshLayout smartRefreshParent =
          (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshParent == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarMarginView;
      View statusBarMarginView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMarginView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topActionLayout;
      LinearLayout topActionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topActionLayout == null) {
        break missingId;
      }

      id = R.id.topBgView;
      ImageView topBgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      id = R.id.transBar;
      BlurView transBar = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (transBar == null) {
        break missingId;
      }

      id = R.id.voiceTranslate;
      LinearLayout voiceTranslate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (voiceTranslate == null) {
        break missingId;
      }

      id = R.id.webTranslate;
      LinearLayout webTranslate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (webTranslate == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after every lookup succeeds. A root of the wrong
      // type therefore shows up as ClassCastException only when all children were found.
      return new FragmentHomeBinding((FrameLayout) rootView, appBarLayout, blurTarget, blurView1,
          blurView2, blurView3, collapsingToolbar, imageTranslate, loginBar, loginBarBtn,
          loginBarDismiss, binding_menuBarInclude, recyclerView, smartRefresh, smartRefreshParent,
          stateView, statusBarMarginView, statusBarView, topActionLayout, topBgView, transBar,
          voiceTranslate, webTranslate);
    }
    // Example: with every view present except webTranslate, all earlier lookups pass and id is
    // R.id.webTranslate at the break. The message is then "Missing required view with ID:
    // com.ralvera.ime:id/webTranslate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
