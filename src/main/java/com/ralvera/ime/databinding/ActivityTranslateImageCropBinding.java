/*
 * Holds typed references to the views of the translate-image crop screen, so callers use fields
 * instead of repeated id lookups. Either inflate overload loads the layout and passes the
 * resulting root to bind. bind looks up each required child id in a fixed order and stops at the
 * first one it cannot find. An instance exists only when all eleven child views are found and the
 * root is a RelativeLayout. A missing id raises a NullPointerException naming that id, and a view
 * of an unexpected type raises ClassCastException at its cast.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.CropImageView;

public final class ActivityTranslateImageCropBinding implements ViewBinding {

  /**
   * The inflated layout root, reachable only through getRoot; bind casts it to RelativeLayout, so
   * the layout's top element must be one.
   */
  private final RelativeLayout rootView;

  public final AppCompatImageView back;

  public final LinearLayout bottomControls;

  public final CropImageView cropImageView;

  public final ImageView loadingClose;

  public final FrameLayout loadingLayout;

  public final LottieAnimationView lottieView;

  public final ShapeLinearLayout ocrButton;

  public final AppCompatImageView rotateBtn;

  public final View statusBarView;

  public final FrameLayout topControls;

  public final ShapeLinearLayout translateButton;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a non-null view.
   */
  private ActivityTranslateImageCropBinding(RelativeLayout rootView,
      AppCompatImageView back, LinearLayout bottomControls,
      CropImageView cropImageView, ImageView loadingClose,
      FrameLayout loadingLayout, LottieAnimationView lottieView,
      ShapeLinearLayout ocrButton, AppCompatImageView rotateBtn,
      View statusBarView, FrameLayout topControls,
      ShapeLinearLayout translateButton) {
    this.rootView = rootView;
    this.back = back;
    this.bottomControls = bottomControls;
    this.cropImageView = cropImageView;
    this.loadingClose = loadingClose;
    this.loadingLayout = loadingLayout;
    this.lottieView = lottieView;
    this.ocrButton = ocrButton;
    this.rotateBtn = rotateBtn;
    this.statusBarView = statusBarView;
    this.topControls = topControls;
    this.translateButton = translateButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params on the layout's root element are not resolved
   * against any container.
   */
  public static ActivityTranslateImageCropBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTranslateImageCropBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout root itself rather than the
    // parent, which is the view bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_translate_image_crop, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTranslateImageCropBinding bind(View rootView) {
    // Keeps the id being looked up, so after a break it still names the first view that was
    // missing.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById returns null when no descendant of rootView carries this id, which sends
      // control to the exception below.
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        // Breaking out of the labeled block skips every later lookup; for example, if back is
        // found but bottomControls is not, id still holds R.id.bottomControls when the exception
        // is built.
        break missingId;
      }

      id = R.id.bottomControls;
      LinearLayout bottomControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.loadingClose;
      ImageView loadingClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingClose == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.ocrButton;
      ShapeLinearLayout ocrButton = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.rotateBtn;
      AppCompatImageView rotateBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topControls;
      FrameLayout topControls = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.translateButton;
      ShapeLinearLayout translateButton = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed.
      return new ActivityTranslateImageCropBinding((RelativeLayout) rootView, back, bottomControls,
          cropImageView, loadingClose, loadingLayout, lottieView, ocrButton, rotateBtn,
          statusBarView, topControls, translateButton);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
