/*
 * Binds the OCR result screen's layout. inflate loads it and hands the root to bind, which looks
 * up twenty-one views by id in a fixed order and passes them to the private constructor, where
 * they become public final fields. Among them are a TabLayout, two CardView containers, image and
 * text views for the original content, icon views such as copy, share, sound and add, and three
 * CircularProgressIndicator views. None is wrapped in a nested binding. bind throws a
 * NullPointerException naming the first absent view, so an instance exists only when all
 * twenty-one were found.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class ActivityOcrResultBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot; it is the exact view bind was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final CircularProgressIndicator addProgress;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView btnAdjust;

  @NonNull
  public final LinearLayout clipboardQuickTranslateContent;

  @NonNull
  public final CircularProgressIndicator clipboardQuickTranslateLoading;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final CardView imageLayout;

  @NonNull
  public final ShapeLinearLayout ocrButton;

  @NonNull
  public final AppCompatImageView originalImage;

  @NonNull
  public final FrameLayout originalLayout;

  @NonNull
  public final TextView originalText;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CardView textLayout;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final ShapeFrameLayout transBtn;

  @NonNull
  public final ShapeLinearLayout translateButton;

  /**
   * All twenty-two parameters are positional and many share a type: three
   * CircularProgressIndicator, four ImageView, three AppCompatImageView, two CardView, two
   * FrameLayout and two ShapeLinearLayout. The call in bind must follow this order exactly, since
   * a swap between same-typed views compiles and silently binds the wrong one.
   */
  private ActivityOcrResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull CircularProgressIndicator addProgress, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView btnAdjust,
      @NonNull LinearLayout clipboardQuickTranslateContent,
      @NonNull CircularProgressIndicator clipboardQuickTranslateLoading, @NonNull ImageView copy,
      @NonNull CardView imageLayout, @NonNull ShapeLinearLayout ocrButton,
      @NonNull AppCompatImageView originalImage, @NonNull FrameLayout originalLayout,
      @NonNull TextView originalText, @NonNull CircularProgressIndicator progress,
      @NonNull ImageView share, @NonNull ImageView sound, @NonNull View statusBarView,
      @NonNull TabLayout tabLayout, @NonNull CardView textLayout, @NonNull FrameLayout top,
      @NonNull ShapeFrameLayout transBtn, @NonNull ShapeLinearLayout translateButton) {
    this.rootView = rootView;
    this.add = add;
    this.addProgress = addProgress;
    this.back = back;
    this.btnAdjust = btnAdjust;
    this.clipboardQuickTranslateContent = clipboardQuickTranslateContent;
    this.clipboardQuickTranslateLoading = clipboardQuickTranslateLoading;
    this.copy = copy;
    this.imageLayout = imageLayout;
    this.ocrButton = ocrButton;
    this.originalImage = originalImage;
    this.originalLayout = originalLayout;
    this.originalText = originalText;
    this.progress = progress;
    this.share = share;
    this.sound = sound;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.textLayout = textLayout;
    this.top = top;
    this.transBtn = transBtn;
    this.translateButton = translateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so there are no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so bind always gets the layout root. A given parent only
    // lends layout params, and attaching happens in the addView call below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ocr_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Twenty-one checks run in declaration order; for example, if tabLayout is the only absent
    // view, the sixteen lookups before it succeed and their results are dropped when the break
    // jumps out.
    missingId: {
      id = R.id.add;
      // The local's declared type fixes the cast made by the generic findChildViewById, so an id
      // that resolves to a different view class throws ClassCastException here rather than
      // returning null.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addProgress;
      CircularProgressIndicator addProgress = ViewBindings.findChildViewById(rootView, id);
      if (addProgress == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAdjust;
      AppCompatImageView btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTranslateContent;
      LinearLayout clipboardQuickTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTranslateContent == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTranslateLoading;
      CircularProgressIndicator clipboardQuickTranslateLoading = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTranslateLoading == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      CardView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ocrButton;
      ShapeLinearLayout ocrButton = ViewBindings.findChildViewById(rootView, id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.originalImage;
      AppCompatImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      id = R.id.originalLayout;
      FrameLayout originalLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.originalText;
      TextView originalText = ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // statusBarView is typed as plain View, so any view class under this id is accepted and only
      // its absence can fail.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      CardView textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.transBtn;
      // transBtn is a ShapeFrameLayout while translateButton below is a ShapeLinearLayout; each
      // check casts to its own declared type.
      ShapeFrameLayout transBtn = ViewBindings.findChildViewById(rootView, id);
      if (transBtn == null) {
        break missingId;
      }

      id = R.id.translateButton;
      ShapeLinearLayout translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      // The RelativeLayout cast can still fail after all twenty-one lookups succeed, throwing
      // ClassCastException for any other root type.
      return new ActivityOcrResultBinding((RelativeLayout) rootView, add, addProgress, back,
          btnAdjust, clipboardQuickTranslateContent, clipboardQuickTranslateLoading, copy,
          imageLayout, ocrButton, originalImage, originalLayout, originalText, progress, share,
          sound, statusBarView, tabLayout, textLayout, top, transBtn, translateButton);
    }
    // Only reached by break, with id still holding the failing lookup. getResourceName renders it
    // as package:type/entry, so an absent copy view yields "Missing required view with ID:
    // <package>:id/copy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
