/*
 * Wraps the state_view_retry layout: a LinearLayout root containing a ShapeTextView retry button
 * and a TextView, all exposed as final fields. The inflate overloads build the tree and pass the
 * root to bind. bind resolves both children in a fixed order and returns a binding only when both
 * are found. Otherwise it throws with the missing view's resource name.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class StateViewRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ShapeTextView retryBtn;

  @NonNull
  public final TextView text;

  private StateViewRetryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull ShapeTextView retryBtn,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.retryBtn = retryBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateViewRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateViewRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so the returned view is the root. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.state_view_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateViewRetryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      LinearLayout parentLayout = (LinearLayout) rootView;

      // Lookups run in this order and stop at the first miss. If both views are absent, only
      // retryBtn is reported, because id is never advanced to R.id.text.
      id = R.id.retryBtn;
      ShapeTextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new StateViewRetryBinding((LinearLayout) rootView, parentLayout, retryBtn, text);
    }
    // id holds the ID of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
