/*
 * Gives activity code typed, non-null fields for the required views of the
 * activity_translate_history layout. inflate builds the tree and passes the root to bind, which
 * looks up six children by id, casts each and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;

public final class ActivityTranslateHistoryBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView back;

  public final AppCompatImageView clear;

  public final RecyclerView recyclerView;

  public final StateView stateView;

  public final View statusBarView;

  /**
   * A FrameLayout in this layout, while the other bindings in this package type top as a
   * LinearLayout, so code that handles top must not assume one class for it.
   */
  public final FrameLayout top;

  /**
   * Only bind calls this, after every lookup succeeds; back and clear share a type, so their
   * argument order in bind decides which view each field holds.
   */
  private ActivityTranslateHistoryBinding(RelativeLayout rootView, AppCompatImageView back,
      AppCompatImageView clear, RecyclerView recyclerView, StateView stateView,
      View statusBarView, FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.clear = clear;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityTranslateHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTranslateHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_translate_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If clear is missing, back is found first, id is then R.id.clear at the break, and the message
   * ends with id/clear; a view of the wrong class throws ClassCastException at its cast instead.
   */
  public static ActivityTranslateHistoryBinding bind(View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear;
      AppCompatImageView clear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all children were found.
      return new ActivityTranslateHistoryBinding((RelativeLayout) rootView, back, clear,
          recyclerView, stateView, statusBarView, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
