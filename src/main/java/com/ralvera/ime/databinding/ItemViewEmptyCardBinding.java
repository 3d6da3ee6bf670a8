/*
 * Wraps the item_view_empty_card layout and keeps nothing but its FrameLayout root. The inflate
 * overloads inflate that layout and pass it to bind, which throws on a null view and casts it;
 * getRoot hands the same view back to callers.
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

public final class ItemViewEmptyCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemViewEmptyCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewEmptyCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast expects a FrameLayout root; a view of another class passed to bind throws
    // ClassCastException here.
    return new ItemViewEmptyCardBinding((FrameLayout) rootView);
  }

  @NonNull
  public static ItemViewEmptyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewEmptyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView lets the parent give layout params
    // without attaching the view twice; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_view_empty_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
