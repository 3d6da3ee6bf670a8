/*
 * Holds typed references to the views of R.layout.dialog_pay: a LinearLayout root plus nine named
 * children, such as the two ShapeRelativeLayout rows, the price and description texts and the
 * dismiss image. Callers get an instance from inflate, which inflates the layout and hands the
 * root to bind, or call bind directly on a tree already inflated from that layout. bind resolves
 * every child id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a constructed binding always has all nine fields set.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;

public final class DialogPayBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot and typed as LinearLayout because bind casts
   * the incoming view to that class.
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
  public final TextView goodsName;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TextView tvPayDesc;

  @NonNull
  public final TextView tvPayPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeRelativeLayout wechatLayout;

  private DialogPayBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeRelativeLayout alipayLayout, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView dismiss, @NonNull TextView goodsName, @NonNull FrameLayout topLayout,
      @NonNull TextView tvPayDesc, @NonNull TextView tvPayPrice, @NonNull TextView tvTitle,
      @NonNull ShapeRelativeLayout wechatLayout) {
    this.rootView = rootView;
    this.alipayLayout = alipayLayout;
    this.bottomLayout = bottomLayout;
    this.dismiss = dismiss;
    this.goodsName = goodsName;
    this.topLayout = topLayout;
    this.tvPayDesc = tvPayDesc;
    this.tvPayPrice = tvPayPrice;
    this.tvTitle = tvTitle;
    this.wechatLayout = wechatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the root is never attached by the inflater;
    // the explicit addView below does that, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the break
    // leaves the block, id names exactly that view and the views found before it are dropped. For
    // example, if only tvPayPrice is absent, the first six lookups succeed, id is set to
    // R.id.tvPayPrice, and the exception names it.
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
      id = R.id.goodsName;
      TextView goodsName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }
      id = R.id.topLayout;
      FrameLayout topLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = R.id.tvPayDesc;
      TextView tvPayDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayDesc == null) {
        break missingId;
      }
      id = R.id.tvPayPrice;
      TextView tvPayPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.wechatLayout;
      ShapeRelativeLayout wechatLayout = (ShapeRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new DialogPayBinding((LinearLayout) rootView, alipayLayout, bottomLayout, dismiss,
          goodsName, topLayout, tvPayDesc, tvPayPrice, tvTitle, wechatLayout);
    }
    // The resource name has the form package:type/entry, e.g. com.ralvera.ime:id/tvTitle, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
