/*
 * Holds typed references to the views of the activity_web_translate layout, found once by id so
 * callers avoid repeated lookups. inflate builds the view tree and hands it to bind. bind looks up
 * thirteen required children in a fixed order and fails on the first absent one, reporting its
 * resource name. The root must be a FrameLayout; it is exposed both through getRoot and as
 * webTranslateRoot.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebTranslateBinding implements ViewBinding {
  /**
   * The inflated top-level view, returned by getRoot; it is the same object as webTranslateRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView bottomTipText;

  @NonNull
  public final FrameLayout browserFragmentContainer;

  @NonNull
  public final AppCompatImageView btnPaste;

  @NonNull
  public final AppCompatEditText etWebUrl;

  @NonNull
  public final AppCompatImageView fav;

  @NonNull
  public final MotionLayout motionRoot;

  @NonNull
  public final RecyclerView shortcutGrid;

  @NonNull
  public final RelativeLayout siteContent;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView topBgView;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final ShapeFrameLayout urlContainer;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field can never be the missing
   * view.
   */
  @NonNull
  public final FrameLayout webTranslateRoot;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityWebTranslateBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView back,
      @NonNull TextView bottomTipText, @NonNull FrameLayout browserFragmentContainer,
      @NonNull AppCompatImageView btnPaste, @NonNull AppCompatEditText etWebUrl,
      @NonNull AppCompatImageView fav, @NonNull MotionLayout motionRoot,
      @NonNull RecyclerView shortcutGrid, @NonNull RelativeLayout siteContent,
      @NonNull View statusBarView, @NonNull ImageView topBgView, @NonNull TextView topTitle,
      @NonNull ShapeFrameLayout urlContainer, @NonNull FrameLayout webTranslateRoot) {
    this.rootView = rootView;
    this.back = back;
    this.bottomTipText = bottomTipText;
    this.browserFragmentContainer = browserFragmentContainer;
    this.btnPaste = btnPaste;
    this.etWebUrl = etWebUrl;
    this.fav = fav;
    this.motionRoot = motionRoot;
    this.shortcutGrid = shortcutGrid;
    this.siteContent = siteContent;
    this.statusBarView = statusBarView;
    this.topBgView = topBgView;
    this.topTitle = topTitle;
    this.urlContainer = urlContainer;
    this.webTranslateRoot = webTranslateRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent; the root is added by hand afterwards.
    View root = inflater.inflate(R.layout.activity_web_translate, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView. The casts assume the layout declares each id with the
   * matching type; a mismatch throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityWebTranslateBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the view that failed. For
      // example, if both back and fav are absent, R.id.back is reported because it is checked
      // first.
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomTipText;
      TextView bottomTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomTipText == null) {
        break missingId;
      }

      id = R.id.browserFragmentContainer;
      FrameLayout browserFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (browserFragmentContainer == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      AppCompatImageView btnPaste = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.etWebUrl;
      AppCompatEditText etWebUrl = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etWebUrl == null) {
        break missingId;
      }

      id = R.id.fav;
      AppCompatImageView fav = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (fav == null) {
        break missingId;
      }

      id = R.id.motionRoot;
      MotionLayout motionRoot = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (motionRoot == null) {
        break missingId;
      }

      id = R.id.shortcutGrid;
      RecyclerView shortcutGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (shortcutGrid == null) {
        break missingId;
      }

      id = R.id.siteContent;
      RelativeLayout siteContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (siteContent == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // Kept as a plain View, so any view type with this id passes.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topBgView;
      ImageView topBgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      id = R.id.topTitle;
      TextView topTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.urlContainer;
      ShapeFrameLayout urlContainer = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (urlContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout; it runs only
      // after all thirteen children are found.
      FrameLayout webTranslateRoot = (FrameLayout) rootView;

      return new ActivityWebTranslateBinding((FrameLayout) rootView, back, bottomTipText,
          browserFragmentContainer, btnPaste, etWebUrl, fav, motionRoot, shortcutGrid, siteContent,
          statusBarView, topBgView, topTitle, urlContainer, webTranslateRoot);
    }
    // getResourceName turns the failing id into its full package:type/entry form, for example a
    // name ending in id/urlContainer when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
