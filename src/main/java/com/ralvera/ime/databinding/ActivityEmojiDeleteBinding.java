/*
 * Binds the activity_emoji_delete layout, exposing ten required child views as typed fields beside
 * the RelativeLayout root: image views, text views, a RecyclerView, a TabLayout and linear
 * containers. inflate creates the view tree and hands it to bind. bind looks each child up by id
 * in a fixed order and returns a binding only when every one is present; otherwise it throws,
 * naming the first id that failed. References are stored once at construction and never
 * reassigned.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

public final class ActivityEmojiDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvDone;

  /**
   * All eleven arguments are stored as given. Only bind calls this private constructor, and it
   * does so after every lookup returned a view, so the non-null annotations hold for every
   * instance.
   */
  private ActivityEmojiDeleteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomLayout, @NonNull TextView btnDelete,
      @NonNull TextView btnSelectAll, @NonNull ImageView ivEdit,
      @NonNull RecyclerView recyclerView, @NonNull View statusBarView,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout top, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.btnDelete = btnDelete;
    this.btnSelectAll = btnSelectAll;
    this.ivEdit = ivEdit;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.top = top;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmojiDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmojiDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching, so bind gets the layout
    // root. The caller's attachToParent is then applied by addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_emoji_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmojiDeleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the error names the
      // earliest. For example, with both ivEdit and tabLayout missing, the block exits at ivEdit,
      // the fifth lookup, and tabLayout is never searched.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the cast to RelativeLayout
      // assumes the bound root is the layout's own root element.
      return new ActivityEmojiDeleteBinding((RelativeLayout) rootView, back, bottomLayout,
          btnDelete, btnSelectAll, ivEdit, recyclerView, statusBarView, tabLayout, top, tvDone);
    }
    // getResourceName turns the int id into a readable package:type/entry name, so a layout
    // lacking btnDelete reports that view's name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
