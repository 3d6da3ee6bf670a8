/*
 * Holds typed references to the user guide list screen: a back button, a RecyclerView inside a
 * SmartRefreshLayout, a StateView, a status-bar view and a top bar, under a RelativeLayout root.
 * inflate loads the layout and delegates to bind. bind looks the six ids up in turn and builds the
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityUserGuideListBinding implements ViewBinding {

  /**
   * Layout root returned by getRoot; bind requires it to be a RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView back;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout smartRefresh;

  public final StateView stateView;

  public final View statusBarView;

  public final FrameLayout top;

  private ActivityUserGuideListBinding(RelativeLayout rootView, ImageView back,
      RecyclerView recyclerView, SmartRefreshLayout smartRefresh,
      StateView stateView, View statusBarView, FrameLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityUserGuideListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUserGuideListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_user_guide_list, parent, false);
    // Requires a non-null parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUserGuideListBinding bind(View rootView) {
    // Tracks the id under lookup, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A null result from findChildViewById means no descendant of rootView has this id.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        // Skips the remaining lookups; if recyclerView is the first missing view, id stays
        // R.id.recyclerView for the message.
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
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

      // Reached only when all six views were found.
      return new ActivityUserGuideListBinding((RelativeLayout) rootView, back, recyclerView,
          smartRefresh, stateView, statusBarView, top);
    }
    // Builds a readable message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
