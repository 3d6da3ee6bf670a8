/*
 * Wraps the dialog_share layout so callers reach its thirteen child views through final fields
 * instead of repeated findViewById calls. Either inflate method builds the view tree from
 * R.layout.dialog_share and hands the root to bind. bind resolves every required child by ID and
 * calls the private constructor only after all of them are found. If any child is absent, bind
 * throws before a binding exists, so every field of a returned instance is non-null. The root must
 * be a LinearLayout, because bind casts it to one.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

/**
 * Final, and its only constructor is private, so instances come only from inflate or bind.
 */
public final class DialogShareBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final LinearLayout moreLayout;

  /**
   * findChildViewById is generic, so the field's declared type decides the cast; a view of another
   * class under this ID fails with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final ShapeLinearLayout share1DownBtn;

  @NonNull
  public final ImageView share1Image;

  @NonNull
  public final TextView share1Title;

  @NonNull
  public final ShapeLinearLayout share2DownBtn;

  @NonNull
  public final ImageView share2Image;

  @NonNull
  public final TextView share2Title;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final LinearLayout wechatCircleLayout;

  @NonNull
  public final LinearLayout wechatLayout;

  /**
   * Takes every reference without null checks, which holds because bind calls it only after each
   * lookup has succeeded.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView dismiss, @NonNull LinearLayout linkLayout,
      @NonNull LinearLayout moreLayout, @NonNull ShapeLinearLayout share1DownBtn,
      @NonNull ImageView share1Image, @NonNull TextView share1Title,
      @NonNull ShapeLinearLayout share2DownBtn, @NonNull ImageView share2Image,
      @NonNull TextView share2Title, @NonNull FrameLayout topLayout,
      @NonNull LinearLayout wechatCircleLayout, @NonNull LinearLayout wechatLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.dismiss = dismiss;
    this.linkLayout = linkLayout;
    this.moreLayout = moreLayout;
    this.share1DownBtn = share1DownBtn;
    this.share1Image = share1Image;
    this.share1Title = share1Title;
    this.share2DownBtn = share2DownBtn;
    this.share2Image = share2Image;
    this.share2Title = share2Title;
    this.topLayout = topLayout;
    this.wechatCircleLayout = wechatCircleLayout;
    this.wechatLayout = wechatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has nothing to build layout params from, and the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_ attributes become real LayoutParams, but
    // attachment is left false so the inflater returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; with attachToParent true a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The return at the end of this block is the only way out without an exception; any break
    // falls through to the throw below.
    missingId: {
      // id is assigned before each lookup, so after a break it still names the view that failed,
      // which is the one the message reports.
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.linkLayout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.share1DownBtn;
      ShapeLinearLayout share1DownBtn = ViewBindings.findChildViewById(rootView, id);
      if (share1DownBtn == null) {
        break missingId;
      }

      id = R.id.share1Image;
      ImageView share1Image = ViewBindings.findChildViewById(rootView, id);
      if (share1Image == null) {
        break missingId;
      }

      id = R.id.share1Title;
      TextView share1Title = ViewBindings.findChildViewById(rootView, id);
      if (share1Title == null) {
        break missingId;
      }

      id = R.id.share2DownBtn;
      ShapeLinearLayout share2DownBtn = ViewBindings.findChildViewById(rootView, id);
      if (share2DownBtn == null) {
        break missingId;
      }

      id = R.id.share2Image;
      ImageView share2Image = ViewBindings.findChildViewById(rootView, id);
      if (share2Image == null) {
        break missingId;
      }

      id = R.id.share2Title;
      TextView share2Title = ViewBindings.findChildViewById(rootView, id);
      if (share2Title == null) {
        break missingId;
      }

      id = R.id.topLayout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.wechatCircleLayout;
      LinearLayout wechatCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatCircleLayout == null) {
        break missingId;
      }

      id = R.id.wechatLayout;
      LinearLayout wechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      // Casts the root itself; calling bind on a root of another type throws ClassCastException
      // even when every child was found.
      return new DialogShareBinding((LinearLayout) rootView, bottomLayout, dismiss, linkLayout,
          moreLayout, share1DownBtn, share1Image, share1Title, share2DownBtn, share2Image,
          share2Title, topLayout, wechatCircleLayout, wechatLayout);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name, so the message
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
