/*
 * Gives activity code typed, non-null fields for the required views of the activity_skin_list
 * layout. Either inflate overload inflates the layout and passes its root to bind, which looks up
 * each child by id in a fixed order, casts it, and builds the binding only if none is missing.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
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
import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySkinListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView back;

  public final AppCompatImageView down;

  public final RecyclerView recyclerView;

  public final AppCompatImageView search;

  public final SmartRefreshLayout smartRefresh;

  public final StateView stateView;

  public final View statusBarView;

  public final TabLayout tabLayout;

  public final LinearLayout top;

  /**
   * Only bind calls this, after all nine lookups succeed, so no field is null; the two
   * AppCompatImageView parameters, down and search, must stay in the order bind passes them.
   */
  private ActivitySkinListBinding(RelativeLayout rootView, ImageView back,
      AppCompatImageView down, RecyclerView recyclerView, AppCompatImageView search,
      SmartRefreshLayout smartRefresh, StateView stateView, View statusBarView,
      TabLayout tabLayout, LinearLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.down = down;
    this.recyclerView = recyclerView;
    this.search = search;
    this.smartRefresh = smartRefresh;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.top = top;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySkinListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySkinListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent helps only to build layout params; attaching is left to the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_skin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If tabLayout is the only view missing, the first seven checks pass, id is R.id.tabLayout at
   * the break, and the message ends with id/tabLayout; a view found under an id but of another
   * class throws ClassCastException at its cast instead.
   */
  public static ActivitySkinListBinding bind(View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.down;
      AppCompatImageView down = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatImageView search = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's root is not a RelativeLayout;
      // this only runs after every child has been found.
      return new ActivitySkinListBinding((RelativeLayout) rootView, back, down, recyclerView,
          search, smartRefresh, stateView, statusBarView, tabLayout, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
