/*
 * Binds the views of the activity_ocr_trans_result layout to typed final fields, so callers reach
 * them without their own findViewById calls. Either inflate overload builds the layout and passes
 * the new root to bind. bind looks up twenty-three required ids in a fixed order and calls the
 * private constructor only after every lookup succeeds, so no half-filled binding can exist. A
 * missing id ends bind with a NullPointerException that names it, and getRoot returns the
 * RelativeLayout the fields were found under.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

/**
 * Instances are fixed holders: every field is final and assigned once, and the constructor is
 * private, so bind is the only place one is created.
 */
public final class ActivityOcrTransResultBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to RelativeLayout and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names follow the layout ids that bind checks; add1/add1Progress and add2/add2Progress
   * are separate views, and bind requires each one of them.
   */
  @NonNull
  public final ImageView add1;

  @NonNull
  public final CircularProgressIndicator add1Progress;

  @NonNull
  public final ImageView add2;

  @NonNull
  public final CircularProgressIndicator add2Progress;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView btnAdjust;

  @NonNull
  public final ImageView copy1;

  @NonNull
  public final ImageView copy2;

  @NonNull
  public final ShapeLinearLayout ocrButton;

  @NonNull
  public final CardView originalLayout;

  @NonNull
  public final TextView originalText;

  @NonNull
  public final CircularProgressIndicator progress1;

  @NonNull
  public final CircularProgressIndicator progress2;

  @NonNull
  public final ImageView share1;

  @NonNull
  public final ImageView share2;

  @NonNull
  public final ImageView sound1;

  @NonNull
  public final ImageView sound2;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final CardView transLayout;

  @NonNull
  public final TextView transText;

  @NonNull
  public final ShapeLinearLayout translateButton;

  /**
   * Stores the views exactly as given, with no checks of its own; it relies on bind having already
   * found every view, none of them null.
   */
  private ActivityOcrTransResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add1,
      @NonNull CircularProgressIndicator add1Progress, @NonNull ImageView add2,
      @NonNull CircularProgressIndicator add2Progress, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView btnAdjust, @NonNull ImageView copy1, @NonNull ImageView copy2,
      @NonNull ShapeLinearLayout ocrButton, @NonNull CardView originalLayout,
      @NonNull TextView originalText, @NonNull CircularProgressIndicator progress1,
      @NonNull CircularProgressIndicator progress2, @NonNull ImageView share1,
      @NonNull ImageView share2, @NonNull ImageView sound1, @NonNull ImageView sound2,
      @NonNull View statusBarView, @NonNull TabLayout tabLayout, @NonNull FrameLayout top,
      @NonNull CardView transLayout, @NonNull TextView transText,
      @NonNull ShapeLinearLayout translateButton) {
    this.rootView = rootView;
    this.add1 = add1;
    this.add1Progress = add1Progress;
    this.add2 = add2;
    this.add2Progress = add2Progress;
    this.back = back;
    this.btnAdjust = btnAdjust;
    this.copy1 = copy1;
    this.copy2 = copy2;
    this.ocrButton = ocrButton;
    this.originalLayout = originalLayout;
    this.originalText = originalText;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.share1 = share1;
    this.share2 = share2;
    this.sound1 = sound1;
    this.sound2 = sound2;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.top = top;
    this.transLayout = transLayout;
    this.transText = transText;
    this.translateButton = translateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Variant with no parent, so the root gets no layout params from a container and is not
   * attached; the caller adds it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityOcrTransResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrTransResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, so bind
    // receives the RelativeLayout. A non-null parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_ocr_trans_result, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true and parent is null, the
    // call below throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, a root added just above stays in parent.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in field order and stops at the first one that is
   * absent, so only that id is reported even when several are missing. Example: if add1 is found
   * and add1Progress is not, id still holds R.id.add1Progress at the break, and the message ends
   * in ":id/add1Progress".
   */
  @NonNull
  public static ActivityOcrTransResultBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.add1;
      ImageView add1 = ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      id = R.id.add1Progress;
      CircularProgressIndicator add1Progress = ViewBindings.findChildViewById(rootView, id);
      if (add1Progress == null) {
        break missingId;
      }

      id = R.id.add2;
      ImageView add2 = ViewBindings.findChildViewById(rootView, id);
      if (add2 == null) {
        break missingId;
      }

      id = R.id.add2Progress;
      CircularProgressIndicator add2Progress = ViewBindings.findChildViewById(rootView, id);
      if (add2Progress == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAdjust;
      AppCompatImageView btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.copy1;
      ImageView copy1 = ViewBindings.findChildViewById(rootView, id);
      if (copy1 == null) {
        break missingId;
      }

      id = R.id.copy2;
      ImageView copy2 = ViewBindings.findChildViewById(rootView, id);
      if (copy2 == null) {
        break missingId;
      }

      id = R.id.ocrButton;
      ShapeLinearLayout ocrButton = ViewBindings.findChildViewById(rootView, id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.originalLayout;
      CardView originalLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.originalText;
      TextView originalText = ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.progress1;
      CircularProgressIndicator progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      CircularProgressIndicator progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.share1;
      ImageView share1 = ViewBindings.findChildViewById(rootView, id);
      if (share1 == null) {
        break missingId;
      }

      id = R.id.share2;
      ImageView share2 = ViewBindings.findChildViewById(rootView, id);
      if (share2 == null) {
        break missingId;
      }

      id = R.id.sound1;
      ImageView sound1 = ViewBindings.findChildViewById(rootView, id);
      if (sound1 == null) {
        break missingId;
      }

      id = R.id.sound2;
      ImageView sound2 = ViewBindings.findChildViewById(rootView, id);
      if (sound2 == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.transLayout;
      CardView transLayout = ViewBindings.findChildViewById(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = R.id.transText;
      TextView transText = ViewBindings.findChildViewById(rootView, id);
      if (transText == null) {
        break missingId;
      }

      id = R.id.translateButton;
      ShapeLinearLayout translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned a view. The cast throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new ActivityOcrTransResultBinding((RelativeLayout) rootView, add1, add1Progress, add2,
          add2Progress, back, btnAdjust, copy1, copy2, ocrButton, originalLayout, originalText,
          progress1, progress2, share1, share2, sound1, sound2, statusBarView, tabLayout, top,
          transLayout, transText, translateButton);
    }
    // getResourceName gives the "package:type/entry" form of the id. If the id is not among the
    // app's resources, it throws Resources.NotFoundException before the NullPointerException below
    // is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
