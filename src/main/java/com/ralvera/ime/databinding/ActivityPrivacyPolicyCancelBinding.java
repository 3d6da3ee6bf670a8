/*
 * Binds the nine required views of the activity_privacy_policy_cancel layout to final fields,
 * including three TextViews, a shape text view, a LinearLayout and a check box. inflate builds the
 * layout and passes its root to bind. bind finds each id in order and builds the binding only if
 * every view is present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

/**
 * Only bind creates instances, through the private constructor, and every field is final, so the
 * views are fixed once bound.
 */
public final class ActivityPrivacyPolicyCancelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView bottomInfoText;

  @NonNull
  public final ShapeTextView btnCancelPolicy;

  @NonNull
  public final LinearLayout policyCheckLayout;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyContentCn;

  /**
   * The field name differs from its layout id, radio_policy, which is the name an error message
   * would show.
   */
  @NonNull
  public final AppCompatCheckBox radioPolicy;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  /**
   * Stores the views as given, without checks; bind guarantees each one was found.
   */
  private ActivityPrivacyPolicyCancelBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull TextView bottomInfoText,
      @NonNull ShapeTextView btnCancelPolicy, @NonNull LinearLayout policyCheckLayout,
      @NonNull TextView privacyContent, @NonNull TextView privacyContentCn,
      @NonNull AppCompatCheckBox radioPolicy, @NonNull View statusBarView,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.bottomInfoText = bottomInfoText;
    this.btnCancelPolicy = btnCancelPolicy;
    this.policyCheckLayout = policyCheckLayout;
    this.privacyContent = privacyContent;
    this.privacyContentCn = privacyContentCn;
    this.radioPolicy = radioPolicy;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root rather than parent; a
    // given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_privacy_policy_cancel, parent, false);
    // With attachToParent true, parent must be non-null, or this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order and reports only the first missing one. Example: if privacyContent
   * is found but the check box is not, id holds R.id.radio_policy at the break and the message
   * ends in ":id/radio_policy".
   */
  @NonNull
  public static ActivityPrivacyPolicyCancelBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomInfoText;
      TextView bottomInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoText == null) {
        break missingId;
      }

      id = R.id.btnCancelPolicy;
      ShapeTextView btnCancelPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPolicy == null) {
        break missingId;
      }

      id = R.id.policyCheckLayout;
      LinearLayout policyCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyCheckLayout == null) {
        break missingId;
      }

      id = R.id.privacyContent;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacyContentCn;
      TextView privacyContentCn = ViewBindings.findChildViewById(rootView, id);
      if (privacyContentCn == null) {
        break missingId;
      }

      id = R.id.radio_policy;
      AppCompatCheckBox radioPolicy = ViewBindings.findChildViewById(rootView, id);
      if (radioPolicy == null) {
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

      // Runs only after all nine lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at the cast.
      return new ActivityPrivacyPolicyCancelBinding((RelativeLayout) rootView, back, bottomInfoText,
          btnCancelPolicy, policyCheckLayout, privacyContent, privacyContentCn, radioPolicy,
          statusBarView, top);
    }
    // getResourceName returns "package:type/entry" and throws Resources.NotFoundException for an
    // id the resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
