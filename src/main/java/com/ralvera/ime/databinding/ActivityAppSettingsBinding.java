/*
 * Binds the settings screen's layout, activity_app_settings, to typed references for its 22 child
 * views. These are seven SwitchCompat toggles, ten RelativeLayout rows, a LinearLayout logout row,
 * the cacheSize text, the back icon, the plain View statusBarView and the top frame. inflate
 * builds the layout without attaching it, optionally adds it to the parent and passes it to bind,
 * which resolves every view by ID or throws NullPointerException naming the first missing one.
 * getRoot returns that same root, typed as RelativeLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

/**
 * Holds final, non-null references only; nothing here listens for clicks or reads switch states,
 * so all behaviour sits with whoever uses the binding.
 */
public final class ActivityAppSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat autoPlaySwitch;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RelativeLayout btnAbout;

  @NonNull
  public final RelativeLayout btnAppStore;

  @NonNull
  public final RelativeLayout btnAppearance;

  @NonNull
  public final RelativeLayout btnClearCache;

  @NonNull
  public final RelativeLayout btnFeedback;

  /**
   * Unlike the other btn rows, which are RelativeLayout, this one is a LinearLayout, so code that
   * treats all rows alike must use a common supertype such as ViewGroup.
   */
  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final RelativeLayout btnPermissions;

  @NonNull
  public final RelativeLayout btnRestore;

  @NonNull
  public final RelativeLayout btnSelectLanguage;

  @NonNull
  public final RelativeLayout btnShare;

  @NonNull
  public final RelativeLayout btnUserInfo;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final SwitchCompat clipboardSwitch;

  @NonNull
  public final SwitchCompat floatingCircleSwitch;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final SwitchCompat recommendSwitch;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final SwitchCompat vibrateSwitch;

  /**
   * Takes 23 arguments: the root first, then the views in the same alphabetical order as the
   * fields. Many share a type, so swapping two RelativeLayout arguments would still compile, which
   * means the order in bind's call must match this list exactly.
   */
  private ActivityAppSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat autoPlaySwitch, @NonNull AppCompatImageView back,
      @NonNull RelativeLayout btnAbout, @NonNull RelativeLayout btnAppStore,
      @NonNull RelativeLayout btnAppearance, @NonNull RelativeLayout btnClearCache,
      @NonNull RelativeLayout btnFeedback, @NonNull LinearLayout btnLogout,
      @NonNull RelativeLayout btnPermissions, @NonNull RelativeLayout btnRestore,
      @NonNull RelativeLayout btnSelectLanguage, @NonNull RelativeLayout btnShare,
      @NonNull RelativeLayout btnUserInfo, @NonNull TextView cacheSize,
      @NonNull SwitchCompat clipboardSwitch, @NonNull SwitchCompat floatingCircleSwitch,
      @NonNull SwitchCompat notificationSwitch, @NonNull SwitchCompat recommendSwitch,
      @NonNull SwitchCompat soundSwitch, @NonNull View statusBarView, @NonNull FrameLayout top,
      @NonNull SwitchCompat vibrateSwitch) {
    this.rootView = rootView;
    this.autoPlaySwitch = autoPlaySwitch;
    this.back = back;
    this.btnAbout = btnAbout;
    this.btnAppStore = btnAppStore;
    this.btnAppearance = btnAppearance;
    this.btnClearCache = btnClearCache;
    this.btnFeedback = btnFeedback;
    this.btnLogout = btnLogout;
    this.btnPermissions = btnPermissions;
    this.btnRestore = btnRestore;
    this.btnSelectLanguage = btnSelectLanguage;
    this.btnShare = btnShare;
    this.btnUserInfo = btnUserInfo;
    this.cacheSize = cacheSize;
    this.clipboardSwitch = clipboardSwitch;
    this.floatingCircleSwitch = floatingCircleSwitch;
    this.notificationSwitch = notificationSwitch;
    this.recommendSwitch = recommendSwitch;
    this.soundSwitch = soundSwitch;
    this.statusBarView = statusBarView;
    this.top = top;
    this.vibrateSwitch = vibrateSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as RelativeLayout, narrowing ViewBinding's View return type, so callers can
    // use RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from its XML layout attributes; pass
    // it to setContentView or attach it with parameters of your own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to build matching LayoutParams. attachToRoot stays
    // false so that bind always gets the layout's own root rather than the parent, which the
    // inflater would return if the flag were true.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent; with a null
      // parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call, so the code
    // after the block runs only on failure, with id holding the ID that was not found.
    missingId: {
      id = R.id.autoPlaySwitch;
      // findChildViewById is generic, so the declared type here fixes the expected class; a view
      // with this ID but of another class throws ClassCastException instead of taking the null
      // path below.
      SwitchCompat autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAbout;
      RelativeLayout btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnAppStore;
      RelativeLayout btnAppStore = ViewBindings.findChildViewById(rootView, id);
      if (btnAppStore == null) {
        break missingId;
      }

      id = R.id.btnAppearance;
      RelativeLayout btnAppearance = ViewBindings.findChildViewById(rootView, id);
      if (btnAppearance == null) {
        break missingId;
      }

      id = R.id.btnClearCache;
      RelativeLayout btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      RelativeLayout btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      // Checked in the same alphabetical pass as the rest: if btnLogout and vibrateSwitch were
      // both missing, the exception would name only btnLogout, because it comes first.
      LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPermissions;
      RelativeLayout btnPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissions == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      RelativeLayout btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnSelectLanguage;
      RelativeLayout btnSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectLanguage == null) {
        break missingId;
      }

      id = R.id.btnShare;
      RelativeLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnUserInfo;
      RelativeLayout btnUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnUserInfo == null) {
        break missingId;
      }

      id = R.id.cacheSize;
      TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.clipboardSwitch;
      SwitchCompat clipboardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clipboardSwitch == null) {
        break missingId;
      }

      id = R.id.floatingCircleSwitch;
      SwitchCompat floatingCircleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (floatingCircleSwitch == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.recommendSwitch;
      SwitchCompat recommendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recommendSwitch == null) {
        break missingId;
      }

      id = R.id.soundSwitch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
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

      id = R.id.vibrateSwitch;
      SwitchCompat vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; binding a view of another type
      // throws ClassCastException here, even after all 22 lookups have succeeded.
      return new ActivityAppSettingsBinding((RelativeLayout) rootView, autoPlaySwitch, back,
          btnAbout, btnAppStore, btnAppearance, btnClearCache, btnFeedback, btnLogout,
          btnPermissions, btnRestore, btnSelectLanguage, btnShare, btnUserInfo, cacheSize,
          clipboardSwitch, floatingCircleSwitch, notificationSwitch, recommendSwitch, soundSwitch,
          statusBarView, top, vibrateSwitch);
    }
    // This resolves the ID to its full name, for example "com.ralvera.ime:id/autoPlaySwitch". An ID
    // unknown to these resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
