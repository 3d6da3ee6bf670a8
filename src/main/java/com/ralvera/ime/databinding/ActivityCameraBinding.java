/*
 * Binds the camera screen's layout, activity_camera, to typed references for twelve child views.
 * They are a CameraX PreviewView, the FocusOverlay and CameraGridOverlay views, four
 * AppCompatImageView icons, two LinearLayout groups, a ShapeTextView, the top FrameLayout and
 * statusBarView. inflate builds the layout unattached, adds it to the parent when asked, then
 * calls bind, which finds each view by ID and throws NullPointerException naming the first one it
 * cannot find. getRoot returns that same root, typed as RelativeLayout.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.CameraGridOverlay;
import com.ralvera.ime.app.ui.view.FocusOverlay;

/**
 * Every public field is final and non-null, because the only constructor is private and is reached
 * solely from bind after all twelve lookups succeed.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout bottomControls;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final LinearLayout firstTipLayout;

  @NonNull
  public final AppCompatImageView flash;

  @NonNull
  public final FocusOverlay focusOverlay;

  @NonNull
  public final AppCompatImageView gallery;

  @NonNull
  public final CameraGridOverlay gridOverlay;

  @NonNull
  public final AppCompatImageView shutterButton;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ShapeTextView tipClose;

  @NonNull
  public final FrameLayout topControls;

  /**
   * The thirteen parameters follow the field order. Four are AppCompatImageView, so swapping back,
   * flash, gallery or shutterButton in the call from bind would still compile and bind the wrong
   * icon.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView back,
      @NonNull LinearLayout bottomControls, @NonNull PreviewView cameraPreview,
      @NonNull LinearLayout firstTipLayout, @NonNull AppCompatImageView flash,
      @NonNull FocusOverlay focusOverlay, @NonNull AppCompatImageView gallery,
      @NonNull CameraGridOverlay gridOverlay, @NonNull AppCompatImageView shutterButton,
      @NonNull View statusBarView, @NonNull ShapeTextView tipClose,
      @NonNull FrameLayout topControls) {
    this.rootView = rootView;
    this.back = back;
    this.bottomControls = bottomControls;
    this.cameraPreview = cameraPreview;
    this.firstTipLayout = firstTipLayout;
    this.flash = flash;
    this.focusOverlay = focusOverlay;
    this.gallery = gallery;
    this.gridOverlay = gridOverlay;
    this.shutterButton = shutterButton;
    this.statusBarView = statusBarView;
    this.tipClose = tipClose;
    this.topControls = topControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the root gets no LayoutParams from its XML
    // attributes until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root rather than the parent, which
    // is what bind needs. Attaching is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out with id holding its ID. Lookups follow field order, so a layout
    // lacking both cameraPreview and tipClose reports only cameraPreview.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomControls;
      LinearLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.firstTipLayout;
      LinearLayout firstTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTipLayout == null) {
        break missingId;
      }

      id = R.id.flash;
      AppCompatImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.focusOverlay;
      // The generic lookup casts to FocusOverlay here and to CameraGridOverlay below, so a view of
      // another class under either ID throws ClassCastException instead of reaching the null
      // check.
      FocusOverlay focusOverlay = ViewBindings.findChildViewById(rootView, id);
      if (focusOverlay == null) {
        break missingId;
      }

      id = R.id.gallery;
      AppCompatImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gridOverlay;
      CameraGridOverlay gridOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridOverlay == null) {
        break missingId;
      }

      id = R.id.shutterButton;
      AppCompatImageView shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tipClose;
      ShapeTextView tipClose = ViewBindings.findChildViewById(rootView, id);
      if (tipClose == null) {
        break missingId;
      }

      id = R.id.topControls;
      FrameLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      // The cast demands a RelativeLayout root; any other root type throws ClassCastException
      // here, even though every lookup succeeded.
      return new ActivityCameraBinding((RelativeLayout) rootView, back, bottomControls, cameraPreview,
          firstTipLayout, flash, focusOverlay, gallery, gridOverlay, shutterButton, statusBarView,
          tipClose, topControls);
    }
    // This resolves the ID to its full name, for example "com.ralvera.ime:id/cameraPreview", so the
    // message names the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
