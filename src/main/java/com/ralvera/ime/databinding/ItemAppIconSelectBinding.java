/*
 * Binds the item_app_icon_select layout: a RelativeLayout root holding two ImageViews and a
 * TextView found by ID. inflate creates the tree and passes it to bind. bind resolves the three
 * views in order and throws a NullPointerException for the first missing one, so a returned
 * binding always has all three fields set.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemAppIconSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three public fields match the snake_case IDs used in bind, iv_app_icon for this one.
   */
  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivAppIconSelect;

  @NonNull
  public final TextView tvAppName;

  /**
   * Called only from bind once all three views are non-null. The two ImageView parameters share a
   * type, so their order in bind's call matters.
   */
  private ItemAppIconSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivAppIconSelect, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.ivAppIconSelect = ivAppIconSelect;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppIconSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppIconSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is the item view itself; attaching, if requested, happens on the
    // next line.
    View root = inflater.inflate(R.layout.item_app_icon_select, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppIconSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups stop at the first null, so a tree missing both iv_app_icon and tv_app_name reports
      // iv_app_icon.
      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_app_icon_select;
      ImageView ivAppIconSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIconSelect == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // Cast only after all three children are found; a non-RelativeLayout root throws
      // ClassCastException here.
      return new ItemAppIconSelectBinding((RelativeLayout) rootView, ivAppIcon, ivAppIconSelect,
          tvAppName);
    }
    // The message names the snake_case resource, such as "com.ralvera.ime:id/tv_app_name", not the
    // field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
