/*
 * Binds the item_view_world_cup_country layout, whose root is a ShapeFrameLayout, to fields for
 * two images, a text view and the root itself. bind looks up the three child ids and also stores
 * the root as parentLayout. As a result, the same object is reachable through both getRoot and
 * parentLayout.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class ItemViewWorldCupCountryBinding implements ViewBinding {

  @NonNull private final ShapeFrameLayout rootView;

  @NonNull public final ImageView ivFlag;

  @NonNull public final ImageView ivRadio;

  /**
   * Refers to the same object as rootView and getRoot, not to a child view.
   */
  @NonNull public final ShapeFrameLayout parentLayout;

  @NonNull public final TextView tvName;

  private ItemViewWorldCupCountryBinding(@NonNull ShapeFrameLayout rootView,
      @NonNull ImageView ivFlag, @NonNull ImageView ivRadio,
      @NonNull ShapeFrameLayout parentLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivRadio = ivRadio;
    this.parentLayout = parentLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewWorldCupCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without layout params derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewWorldCupCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_world_cup_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewWorldCupCountryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // The first missing id in the order ivFlag, ivRadio, tvName is the one named in the exception.
    missingId: {
      id = R.id.ivFlag;
      ImageView ivFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivRadio;
      ImageView ivRadio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      // parentLayout is the root itself, and findChildViewById searches only below the view it is
      // given, so the root is cast here instead of looked up. This step cannot yield null, so id
      // is left unchanged.
      ShapeFrameLayout parentLayout = (ShapeFrameLayout) rootView;

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemViewWorldCupCountryBinding((ShapeFrameLayout) rootView, ivFlag, ivRadio,
          parentLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
