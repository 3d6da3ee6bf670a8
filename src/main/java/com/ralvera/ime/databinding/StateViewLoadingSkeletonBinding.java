/*
 * Wraps the state_view_loading_skeleton layout, which exposes no child views, so the binding holds
 * only its FrameLayout root. Both inflate overloads end in bind, which only checks and casts the
 * root.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvera.ime.R;

public final class StateViewLoadingSkeletonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StateViewLoadingSkeletonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateViewLoadingSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateViewLoadingSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.state_view_loading_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateViewLoadingSkeletonBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this check is the only guard. A null root throws here,
    // with "rootView" as the message, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException at this cast.
    return new StateViewLoadingSkeletonBinding((FrameLayout) rootView);
  }
}
