/*
 * Binds dialog_full_ads_show, a RelativeLayout root holding an AppCompatImageView and a
 * ShapeImageView close button. bind resolves adImage first, then btnClose, and throws a
 * NullPointerException naming whichever is missing first. Both inflate overloads end in bind.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.ralvera.ime.R;

public final class DialogFullAdsShowBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView adImage;

  /**
   * The view under btnClose must be a ShapeImageView at runtime, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ShapeImageView btnClose;

  private DialogFullAdsShowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView adImage, @NonNull ShapeImageView btnClose) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullAdsShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullAdsShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without the inflater
    // attaching the view; addView then attaches it only when requested.
    View root = inflater.inflate(R.layout.dialog_full_ads_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullAdsShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adImage;
      AppCompatImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        // Leaving here skips the btnClose lookup, so the message names adImage even if both views
        // are absent.
        break missingId;
      }

      id = R.id.btnClose;
      ShapeImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a RelativeLayout.
      return new DialogFullAdsShowBinding((RelativeLayout) rootView, adImage, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
