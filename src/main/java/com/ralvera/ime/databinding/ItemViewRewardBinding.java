/*
 * Binds the item_view_reward layout: a FrameLayout root containing an ImageView icon, a
 * ShapeLinearLayout and a TextView. inflate hands the inflated root to bind. bind finds the three
 * children by id in order and builds the binding from them. If a child is missing, bind throws a
 * NullPointerException whose message carries the resource name of the first id not found.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class ItemViewRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * ShapeLinearLayout comes from the com.hjq.shape library, so the layout must declare that class
   * for the cast in bind to succeed.
   */
  @NonNull
  public final ShapeLinearLayout shapeLayout;

  @NonNull
  public final TextView text;

  private ItemViewRewardBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ShapeLinearLayout shapeLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.shapeLayout = shapeLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the explicit addView below attaches to parent when asked, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRewardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Order is icon, shapeLayout, text. With icon present and shapeLayout missing, id is left at
    // R.id.shapeLayout and text is never looked up.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.shapeLayout;
      ShapeLinearLayout shapeLayout =
          (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shapeLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three children were found, so a wrong root
      // class surfaces as ClassCastException, not as the missing-view message.
      return new ItemViewRewardBinding((FrameLayout) rootView, icon, shapeLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
