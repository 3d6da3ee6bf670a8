/*
 * Binds the about screen's layout, activity_app_about, to typed references for eight child views.
 * Both inflate overloads create the layout without attaching it and add it to the parent only on
 * request. They then hand the root to bind, which looks up every view by ID and throws
 * NullPointerException naming the first one it cannot find. An instance therefore exists only when
 * every field holds a found view, and getRoot returns the same root that bind received.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

/**
 * Instances are immutable: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class ActivityAppAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView beianNumber;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final ShapeTextView navEditSave;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final TextView version;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityAppAboutBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView back,
      @NonNull AppCompatTextView beianNumber, @NonNull TextView linkText,
      @NonNull ShapeTextView navEditSave, @NonNull View statusBarView, @NonNull TextView title,
      @NonNull FrameLayout top, @NonNull TextView version) {
    this.rootView = rootView;
    this.back = back;
    this.beianNumber = beianNumber;
    this.linkText = linkText;
    this.navEditSave = navEditSave;
    this.statusBarView = statusBarView;
    this.title = title;
    this.top = top;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes are not turned into LayoutParams, so
    // the caller has to attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams; adding happens
    // below, and attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_app_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppAboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds that lookup's ID. Lookups run alphabetically by field name, so if both linkText and
    // version are missing, id ends as R.id.linkText and only that one is reported.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.beianNumber;
      AppCompatTextView beianNumber = ViewBindings.findChildViewById(rootView, id);
      if (beianNumber == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.navEditSave;
      ShapeTextView navEditSave = ViewBindings.findChildViewById(rootView, id);
      if (navEditSave == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ActivityAppAboutBinding((RelativeLayout) rootView, back, beianNumber, linkText,
          navEditSave, statusBarView, title, top, version);
    }
    // This gives the full resource name, for example "com.ralvera.ime:id/back", so the message names
    // the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
