/*
 * Gives typed access to the views of the activity_website_fav layout, whose root is a
 * RelativeLayout. inflate creates the view tree and passes it to bind. bind resolves ten required
 * children by id in a fixed order and throws with the resource name of the first one that is
 * absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebsiteFavBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the child fields, it is not looked up, only cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeLinearLayout addBtn;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final ShapeTextView navEditSave;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  /**
   * Private constructor; bind is the only path that creates instances.
   */
  private ActivityWebsiteFavBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeLinearLayout addBtn, @NonNull AppCompatImageView back,
      @NonNull FrameLayout bottomLayout, @NonNull AppCompatImageView edit,
      @NonNull ShapeTextView navEditSave, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull StateView stateView,
      @NonNull View statusBarView, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.edit = edit;
    this.navEditSave = navEditSave;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebsiteFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebsiteFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back rather than the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_website_fav, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is looked up below rootView and cast to the type the layout should declare. A view
   * that has the id but another type throws ClassCastException.
   */
  @NonNull
  public static ActivityWebsiteFavBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Before each lookup, id holds the id being checked, so after a break it names the failing
      // view. For example, if only stateView and top are absent, stateView is reported because it
      // comes first.
      id = R.id.addBtn;
      ShapeLinearLayout addBtn = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatImageView edit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.navEditSave;
      ShapeTextView navEditSave = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (navEditSave == null) {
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
      // Kept as a plain View, so this lookup accepts any view type.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout; it
      // runs only after all ten children are found.
      return new ActivityWebsiteFavBinding((RelativeLayout) rootView, addBtn, back, bottomLayout,
          edit, navEditSave, recyclerView, smartRefresh, stateView, statusBarView, top);
    }
    // The id is turned into its full resource name, in package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here ensures that every field of a returned binding is actually set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
