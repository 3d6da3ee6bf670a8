/*
 * Wraps the state_view_empty layout, whose root is a LinearLayout holding a TextView, and exposes
 * that root and the text view as fields. The inflate overloads build the view tree and hand it to
 * bind. bind looks up the child by ID and either returns a binding or throws, so a caller gets
 * every field set or no binding at all.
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

import com.ralvera.ime.R;

public final class StateViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView text;

  private StateViewEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false applies the parent's layout params while
    // still returning the root itself. attachToParent may only be true with a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.state_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateViewEmptyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The root is cast, so a root that is not a LinearLayout throws ClassCastException;
      // parentLayout and rootView end up as the same object.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new StateViewEmptyBinding((LinearLayout) rootView, parentLayout, text);
    }
    // id still holds the ID that was not found, so the message gives its resource name in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
