/*
 * Binds the calculator panel layout: a FrameLayout root holding three ImageViews, one LinearLayout
 * and twenty-one TextViews, each found by id. Both inflate overloads end in bind. bind looks up
 * the 25 children one by one and calls the private constructor only when every one exists, so no
 * public field is null. The fields are public final and set once, so callers can read them but not
 * reassign them.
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

import com.ralvera.ime.R;

public final class PanelCalculatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout numLayout;

  /**
   * tv0 through tv9 plus tv00 are eleven separate fields. The layout must define all eleven ids or
   * bind throws.
   */
  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv00;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvDivide;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvEqual;

  @NonNull
  public final TextView tvExpression;

  @NonNull
  public final TextView tvMinus;

  @NonNull
  public final TextView tvMultiply;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSend;

  /**
   * The constructor takes 26 arguments, and 21 of them share the TextView type. Swapping two of
   * them in the call from bind still compiles but wires each field to the other's view, so the
   * argument order must match this parameter order exactly.
   */
  private PanelCalculatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClear, @NonNull ImageView ivDel, @NonNull LinearLayout numLayout,
      @NonNull TextView tv0, @NonNull TextView tv00, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9,
      @NonNull TextView tvDivide, @NonNull TextView tvDot, @NonNull TextView tvEqual,
      @NonNull TextView tvExpression, @NonNull TextView tvMinus, @NonNull TextView tvMultiply,
      @NonNull TextView tvPercent, @NonNull TextView tvPlus, @NonNull TextView tvResult,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivDel = ivDel;
    this.numLayout = numLayout;
    this.tv0 = tv0;
    this.tv00 = tv00;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvDivide = tvDivide;
    this.tvDot = tvDot;
    this.tvEqual = tvEqual;
    this.tvExpression = tvExpression;
    this.tvMinus = tvMinus;
    this.tvMultiply = tvMultiply;
    this.tvPercent = tvPercent;
    this.tvPlus = tvPlus;
    this.tvResult = tvResult;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout width and height declared on the root are not turned into layout
    // params. They come from whatever container the caller later adds the view to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the panel root, which bind needs. When
    // attachToParent is true the root is appended afterwards, and a null parent then fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.panel_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelCalculatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // The lookups run in field order, and the first missing id ends the block. Example: if tv_5
    // and tv_send are both missing, the break happens at tv5 and only its name appears in the
    // message.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches below the root, and its result is cast to ImageView at
      // assignment. A view with this id of another class therefore throws ClassCastException
      // instead of breaking out.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      // numLayout is the one LinearLayout among the children. Changing its type in the layout
      // requires changing the field, the constructor parameter and this local together.
      id = R.id.numLayout;
      LinearLayout numLayout = ViewBindings.findChildViewById(rootView, id);
      if (numLayout == null) {
        break missingId;
      }

      id = R.id.tv0;
      TextView tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv00;
      TextView tv00 = ViewBindings.findChildViewById(rootView, id);
      if (tv00 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      // Ids with underscores, such as tv_divide, are held in camelCase fields such as tvDivide.
      // The R.id constant used here and the field name are written separately, so renaming one
      // does not rename the other.
      id = R.id.tv_divide;
      TextView tvDivide = ViewBindings.findChildViewById(rootView, id);
      if (tvDivide == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_equal;
      TextView tvEqual = ViewBindings.findChildViewById(rootView, id);
      if (tvEqual == null) {
        break missingId;
      }

      id = R.id.tv_expression;
      TextView tvExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvExpression == null) {
        break missingId;
      }

      id = R.id.tv_minus;
      TextView tvMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvMinus == null) {
        break missingId;
      }

      id = R.id.tv_multiply;
      TextView tvMultiply = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiply == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_plus;
      TextView tvPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a FrameLayout throws ClassCastException
      // only after all 25 children have been found.
      return new PanelCalculatorBinding((FrameLayout) rootView, ivBack, ivClear, ivDel, numLayout,
          tv0, tv00, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvDivide, tvDot, tvEqual,
          tvExpression, tvMinus, tvMultiply, tvPercent, tvPlus, tvResult, tvSend);
    }
    // id holds the constant of the failed lookup, and getResourceName turns it into
    // package:type/entry text. An id unknown to the resources throws Resources.NotFoundException
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
