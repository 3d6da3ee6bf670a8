/*
 * Binds the nine required views of the activity_permission_settings layout to final fields: a back
 * image, six RelativeLayouts, a status bar view and a FrameLayout. inflate builds the layout and
 * passes its root to bind. bind finds each id in turn and constructs the binding only when all
 * nine were found; otherwise it throws a NullPointerException naming the first missing id.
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
 * All fields are final and the constructor is private, so a binding comes only from bind and never
 * changes after it is made.
 */
public final class ActivityPermissionSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RelativeLayout btnCancelPolicy;

  @NonNull
  public final RelativeLayout btnPermissionDesc;

  @NonNull
  public final RelativeLayout btnPhonePermission;

  @NonNull
  public final RelativeLayout btnPrivacyPolicy;

  @NonNull
  public final RelativeLayout btnThirdPartySDK;

  @NonNull
  public final RelativeLayout btnUseAgreement;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  /**
   * Plain assignment with no validation; bind supplies only views it has already found.
   */
  private ActivityPermissionSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull RelativeLayout btnCancelPolicy,
      @NonNull RelativeLayout btnPermissionDesc, @NonNull RelativeLayout btnPhonePermission,
      @NonNull RelativeLayout btnPrivacyPolicy, @NonNull RelativeLayout btnThirdPartySDK,
      @NonNull RelativeLayout btnUseAgreement, @NonNull View statusBarView,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.btnCancelPolicy = btnCancelPolicy;
    this.btnPermissionDesc = btnPermissionDesc;
    this.btnPhonePermission = btnPhonePermission;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnThirdPartySDK = btnThirdPartySDK;
    this.btnUseAgreement = btnUseAgreement;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, not parent; the root
    // keeps layout params from parent when one is given.
    View root = inflater.inflate(R.layout.activity_permission_settings, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in the order the fields are declared, and the first one that fails is the
   * one reported. Example: if back is found but btnCancelPolicy is missing, id holds
   * R.id.btnCancelPolicy when the block exits.
   */
  @NonNull
  public static ActivityPermissionSettingsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnCancelPolicy;
      RelativeLayout btnCancelPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPolicy == null) {
        break missingId;
      }

      id = R.id.btnPermissionDesc;
      RelativeLayout btnPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionDesc == null) {
        break missingId;
      }

      id = R.id.btnPhonePermission;
      RelativeLayout btnPhonePermission = ViewBindings.findChildViewById(rootView, id);
      if (btnPhonePermission == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      RelativeLayout btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnThirdPartySDK;
      RelativeLayout btnThirdPartySDK = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdPartySDK == null) {
        break missingId;
      }

      id = R.id.btnUseAgreement;
      RelativeLayout btnUseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnUseAgreement == null) {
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

      // Runs only after all nine lookups succeed; casting rootView fails with ClassCastException
      // if the root is not a RelativeLayout.
      return new ActivityPermissionSettingsBinding((RelativeLayout) rootView, back,
          btnCancelPolicy, btnPermissionDesc, btnPhonePermission, btnPrivacyPolicy, btnThirdPartySDK,
          btnUseAgreement, statusBarView, top);
    }
    // The name takes the "package:type/entry" form; an id unknown to the app's resources makes
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
