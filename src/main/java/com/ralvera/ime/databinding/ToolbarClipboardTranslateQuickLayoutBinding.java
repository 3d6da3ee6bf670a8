/*
 * Binds the toolbar_clipboard_translate_quick_layout tree, whose root is a
 * ClipboardQuickTranslateBarView, to five typed child fields: a close image, a preview text, a
 * translate action frame, a content row and a loading indicator. inflate builds the tree from the
 * layout and hands it to bind. bind can also be called on a tree inflated elsewhere, as long as
 * its root has that bar view type. bind checks the five children one after another; only after the
 * last check does it cast the root and build the binding, so a returned binding never has a null
 * field.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.ClipboardQuickTranslateBarView;

public final class ToolbarClipboardTranslateQuickLayoutBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which is typed as the bar view so
   * callers need no cast.
   */
  @NonNull
  private final ClipboardQuickTranslateBarView rootView;

  @NonNull
  public final ImageView clipboardQuickClose;

  @NonNull
  public final TextView clipboardQuickPreviewText;

  @NonNull
  public final ShapeFrameLayout clipboardQuickTranslateAction;

  @NonNull
  public final LinearLayout clipboardQuickTranslateContent;

  @NonNull
  public final CircularProgressIndicator clipboardQuickTranslateLoading;

  private ToolbarClipboardTranslateQuickLayoutBinding(
      @NonNull ClipboardQuickTranslateBarView rootView, @NonNull ImageView clipboardQuickClose,
      @NonNull TextView clipboardQuickPreviewText,
      @NonNull ShapeFrameLayout clipboardQuickTranslateAction,
      @NonNull LinearLayout clipboardQuickTranslateContent,
      @NonNull CircularProgressIndicator clipboardQuickTranslateLoading) {
    this.rootView = rootView;
    this.clipboardQuickClose = clipboardQuickClose;
    this.clipboardQuickPreviewText = clipboardQuickPreviewText;
    this.clipboardQuickTranslateAction = clipboardQuickTranslateAction;
    this.clipboardQuickTranslateContent = clipboardQuickTranslateContent;
    this.clipboardQuickTranslateLoading = clipboardQuickTranslateLoading;
  }

  @Override
  @NonNull
  public ClipboardQuickTranslateBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarClipboardTranslateQuickLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarClipboardTranslateQuickLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the parent's layout params apply while the
    // call returns the root. The separate addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_clipboard_translate_quick_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarClipboardTranslateQuickLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // Each step stores the ID before searching, so a break leaves id naming exactly the child
      // that was missing, and later children are not checked. For example, with close and preview
      // present but the action frame absent, the message names clipboardQuickTranslateAction.
      id = R.id.clipboardQuickClose;
      ImageView clipboardQuickClose = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickClose == null) {
        break missingId;
      }

      id = R.id.clipboardQuickPreviewText;
      TextView clipboardQuickPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickPreviewText == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTranslateAction;
      ShapeFrameLayout clipboardQuickTranslateAction = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTranslateAction == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTranslateContent;
      LinearLayout clipboardQuickTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTranslateContent == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTranslateLoading;
      CircularProgressIndicator clipboardQuickTranslateLoading =
          ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTranslateLoading == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds. A wrongly typed root that also lacks a
      // child therefore reports the missing ID rather than a ClassCastException.
      return new ToolbarClipboardTranslateQuickLayoutBinding((ClipboardQuickTranslateBarView) rootView,
          clipboardQuickClose, clipboardQuickPreviewText, clipboardQuickTranslateAction,
          clipboardQuickTranslateContent, clipboardQuickTranslateLoading);
    }
    // getResourceName turns the stored numeric ID back into a readable package:id/name string for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
