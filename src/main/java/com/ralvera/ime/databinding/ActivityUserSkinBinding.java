/*
 * Holds typed references to the user skin screen, including a clear button and a RecyclerView
 * inside a SmartRefreshLayout, under a RelativeLayout root. The inflate overloads load the layout
 * and pass its root to bind, which resolves seven child ids in order. It constructs the binding
 * only when every id is present and each view matches its cast type. The first id that cannot be
 * found is reported by name in a NullPointerException.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityUserSkinBinding implements ViewBinding {

  /**
   * Root view exposed through getRoot; bind casts it to RelativeLayout, so the layout must use one
   * at the top.
   */
  private final RelativeLayout rootView;

  public final ImageView back;

  public final AppCompatImageView btnClear;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout smartRefresh;

  public final StateView stateView;

  public final View statusBarView;

  /**
   * Typed as LinearLayout here, so the view under this id must be a LinearLayout or bind's cast
   * fails.
   */
  public final LinearLayout top;

  private ActivityUserSkinBinding(RelativeLayout rootView, ImageView back,
      AppCompatImageView btnClear, RecyclerView recyclerView,
      SmartRefreshLayout smartRefresh, StateView stateView,
      View statusBarView, LinearLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.btnClear = btnClear;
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

  public static ActivityUserSkinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUserSkinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so this returns the layout root that bind needs, whether or
    // not a parent is supplied.
    View root = inflater.inflate(R.layout.activity_user_skin, parent, false);
    // A true attachToParent with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUserSkinBinding bind(View rootView) {
    // Set before each lookup so the exception can name the id that failed.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnClear;
      // The cast throws ClassCastException if the view under this id is not an AppCompatImageView.
      AppCompatImageView btnClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        // Stops at the first missing view; for example, with btnClear absent, id remains
        // R.id.btnClear and no later id is searched.
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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
      // No cast, so any view type under this id is accepted.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new ActivityUserSkinBinding((RelativeLayout) rootView, back, btnClear, recyclerView,
          smartRefresh, stateView, statusBarView, top);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
