/*
 * Binds the eight required views of the activity_permissions_info layout to final fields: a back
 * image, five RelativeLayouts, a status bar view and a FrameLayout. inflate builds the layout and
 * hands its root to bind. bind checks each id in a fixed order and creates the binding only if
 * none is missing; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

/**
 * Final fields and a private constructor mean bind is the only source of instances, and they never
 * change afterwards.
 */
public final class ActivityPermissionsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RelativeLayout btnAlbum;

  @NonNull
  public final RelativeLayout btnCam;

  @NonNull
  public final RelativeLayout btnLocation;

  @NonNull
  public final RelativeLayout btnMic;

  @NonNull
  public final RelativeLayout btnNotification;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  /**
   * Assigns the views without checking them; bind has already ensured none is null.
   */
  private ActivityPermissionsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull RelativeLayout btnAlbum,
      @NonNull RelativeLayout btnCam, @NonNull RelativeLayout btnLocation,
      @NonNull RelativeLayout btnMic, @NonNull RelativeLayout btnNotification,
      @NonNull View statusBarView, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.btnAlbum = btnAlbum;
    this.btnCam = btnCam;
    this.btnLocation = btnLocation;
    this.btnMic = btnMic;
    this.btnNotification = btnNotification;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which is what bind
    // needs; parent, if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_permissions_info, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise a NullPointerException is
    // thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id that is absent, in field order. Example: with back and btnAlbum present
   * but btnCam absent, the error names R.id.btnCam.
   */
  @NonNull
  public static ActivityPermissionsInfoBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAlbum;
      RelativeLayout btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btnCam;
      RelativeLayout btnCam = ViewBindings.findChildViewById(rootView, id);
      if (btnCam == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      RelativeLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnMic;
      RelativeLayout btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnNotification;
      RelativeLayout btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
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

      // Reached only once all eight views are found; rootView must be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new ActivityPermissionsInfoBinding((RelativeLayout) rootView, back, btnAlbum, btnCam,
          btnLocation, btnMic, btnNotification, statusBarView, top);
    }
    // getResourceName throws Resources.NotFoundException if the id is not among the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
