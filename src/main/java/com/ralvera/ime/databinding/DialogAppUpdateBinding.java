/*
 * Binds the dialog_app_update layout: a ShapeLinearLayout root with title, content and thumbnail
 * views, two buttons, a card, a circular loading indicator, a ProgressBar and a ProgressTextView.
 * Inflation always goes through bind, which finds the nine children in declaration order. It then
 * builds the holder through the private constructor, or throws a NullPointerException naming the
 * first missing id. The fields are final, so each binding stays tied to the tree it was built
 * from.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.ralvera.lib_common.view.ProgressTextView;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnLater;

  /**
   * Typed as CardView, while findChildViewById returns whatever view carries the id. A different
   * view class under btnProgress would therefore fail with ClassCastException at the assignment in
   * bind, not with the missing-id message.
   */
  @NonNull
  public final CardView btnProgress;

  @NonNull
  public final ShapeTextView btnUpdate;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressTextView progressText;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this constructor, and only after confirming all nine views exist, so none of
   * the public fields can be null.
   */
  private DialogAppUpdateBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull AppCompatTextView btnLater, @NonNull CardView btnProgress,
      @NonNull ShapeTextView btnUpdate, @NonNull AppCompatTextView content,
      @NonNull CircularProgressIndicator loading, @NonNull ProgressBar progress,
      @NonNull ProgressTextView progressText, @NonNull AppCompatImageView thumb,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnProgress = btnProgress;
    this.btnUpdate = btnUpdate;
    this.content = content;
    this.loading = loading;
    this.progress = progress;
    this.progressText = progressText;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container supplies only the root's layout params here. Returning the inflated root
    // rather than the container is what lets bind cast it to ShapeLinearLayout.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // Attaching manually keeps a single path into bind. A null parent with attachToParent true
    // throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so on failure the last value assigned is the one reported.
    int id;
    missingId: {
      id = R.id.btnLater;
      AppCompatTextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnProgress;
      CardView btnProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnProgress == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      ShapeTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressText;
      ProgressTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine checks pass. The root must be a ShapeLinearLayout, or the cast
      // throws ClassCastException.
      return new DialogAppUpdateBinding((ShapeLinearLayout) rootView, btnLater, btnProgress,
          btnUpdate, content, loading, progress, progressText, thumb, title);
    }
    // Example: with btnLater, btnProgress and btnUpdate present but content absent, the break
    // leaves id at R.id.content. The message then reads "Missing required view with ID: " followed
    // by the package-qualified content id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
