/*
 * Binds the activity_emoji_list layout. The inflate overloads build the view tree from that layout
 * and pass its root to bind, which looks up nine required child views by ID and stores them in
 * final fields next to the root. Callers use getRoot as the content view and reach the children
 * through the public fields. If any required ID is absent, bind throws, so an instance only exists
 * when every field holds a view.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityEmojiListBinding implements ViewBinding {

  public final AppCompatImageView back;
  public final AppCompatImageView down;
  public final RecyclerView recyclerView;
  public final AppCompatImageView search;
  public final SmartRefreshLayout smartRefresh;
  public final StateView stateView;
  public final View statusBarView;
  public final TabLayout tabLayout;
  public final LinearLayout top;
  /**
   * Root of the inflated tree. It is private and exposed through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after checking that
   * every view is present.
   */
  private ActivityEmojiListBinding(
      RelativeLayout rootView,
      @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView down,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView search,
      @NonNull SmartRefreshLayout smartRefresh,
      @NonNull StateView stateView,
      @NonNull View statusBarView,
      @NonNull TabLayout tabLayout,
      @NonNull LinearLayout top) {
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
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmojiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmojiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done by hand below, so a true flag with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_emoji_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmojiListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching. When a null result breaks out of the labelled block,
    // id names the first missing view in this fixed order. A view of the wrong class throws
    // ClassCastException from the cast instead.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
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
      // No cast is needed, because the field is a plain View.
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

      // Reached only when all nine views were found. The cast fails if the layout root is not a
      // RelativeLayout.
      return new ActivityEmojiListBinding((RelativeLayout) rootView, back, down, recyclerView,
          search, smartRefresh, stateView, statusBarView, tabLayout, top);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, for the
    // exception message. The local String may share its name with the label because labels live in
    // a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
