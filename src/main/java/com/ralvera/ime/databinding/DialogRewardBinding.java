/*
 * Gives typed access to the views of R.layout.dialog_reward: a LinearLayout root with the two
 * ShapeRelativeLayout rows, a bottom LinearLayout, a dismiss ImageView, the rewardRecycler
 * RecyclerView and a top FrameLayout. inflate builds the tree and delegates to bind, which finds
 * each child by id under the root. bind returns a binding only when all six children are present,
 * and otherwise throws with the resource name of the first missing one.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;

public final class DialogRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds whatever view was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeRelativeLayout alipayLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final RecyclerView rewardRecycler;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final ShapeRelativeLayout wechatLayout;

  private DialogRewardBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeRelativeLayout alipayLayout, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView dismiss, @NonNull RecyclerView rewardRecycler,
      @NonNull FrameLayout topLayout, @NonNull ShapeRelativeLayout wechatLayout) {
    this.rootView = rootView;
    this.alipayLayout = alipayLayout;
    this.bottomLayout = bottomLayout;
    this.dismiss = dismiss;
    this.rewardRecycler = rewardRecycler;
    this.topLayout = topLayout;
    this.wechatLayout = wechatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView call below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup keeps it equal to the view being searched for, so after a
    // break it identifies the missing child. For example, a layout lacking rewardRecycler fails
    // with id equal to R.id.rewardRecycler even though alipayLayout, bottomLayout and dismiss were
    // found.
    missingId: {
      id = R.id.alipayLayout;
      ShapeRelativeLayout alipayLayout = (ShapeRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (alipayLayout == null) {
        break missingId;
      }
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }
      id = R.id.rewardRecycler;
      RecyclerView rewardRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rewardRecycler == null) {
        break missingId;
      }
      id = R.id.topLayout;
      FrameLayout topLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = R.id.wechatLayout;
      ShapeRelativeLayout wechatLayout = (ShapeRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new DialogRewardBinding((LinearLayout) rootView, alipayLayout, bottomLayout, dismiss,
          rewardRecycler, topLayout, wechatLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
