/*
 * Wraps the state_view_loading layout, a FrameLayout root around a CircularProgressIndicator, and
 * exposes both as fields. The one-argument inflate delegates to the three-argument one with a null
 * parent. That overload inflates, optionally attaches, and passes the root to bind, which is also
 * the entry point when the view tree already exists. Any binding returned has every field
 * non-null.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;

public final class StateViewLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final CircularProgressIndicator progress;

  private StateViewLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout parentLayout, @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterward keeps the return value the root rather than the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.state_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateViewLoadingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of another type throws ClassCastException
      // before any child is checked.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.progress;
      // If the indicator is absent, the break leaves id set to R.id.progress for the error below.
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new StateViewLoadingBinding((FrameLayout) rootView, parentLayout, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
