/*
 * Exposes the views of R.layout.dialog_select_app_language: a LinearLayout root, the four
 * ShapeTextView buttons btnChineseSimplified, btnKazakh, btnKyrgyz and btnUyghur, and a dismiss
 * ImageView. inflate creates the tree and hands it to bind. bind fetches each child by id and
 * refuses to build a binding unless every one is present.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogSelectAppLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnChineseSimplified;

  @NonNull
  public final ShapeTextView btnKazakh;

  @NonNull
  public final ShapeTextView btnKyrgyz;

  @NonNull
  public final ShapeTextView btnUyghur;

  @NonNull
  public final ImageView dismiss;

  private DialogSelectAppLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btnChineseSimplified, @NonNull ShapeTextView btnKazakh,
      @NonNull ShapeTextView btnKyrgyz, @NonNull ShapeTextView btnUyghur,
      @NonNull ImageView dismiss) {
    this.rootView = rootView;
    this.btnChineseSimplified = btnChineseSimplified;
    this.btnKazakh = btnKazakh;
    this.btnKyrgyz = btnKyrgyz;
    this.btnUyghur = btnUyghur;
    this.dismiss = dismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAppLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to compute layout params for the root; attaching is
    // left to the addView below, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_select_app_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAppLanguageBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null, the break skips the constructor and id still holds that lookup's
    // id. For example, missing btnKyrgyz leaves id at R.id.btnKyrgyz after btnChineseSimplified
    // and btnKazakh were found.
    missingId: {
      id = R.id.btnChineseSimplified;
      ShapeTextView btnChineseSimplified = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnChineseSimplified == null) {
        break missingId;
      }
      id = R.id.btnKazakh;
      ShapeTextView btnKazakh = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnKazakh == null) {
        break missingId;
      }
      id = R.id.btnKyrgyz;
      ShapeTextView btnKyrgyz = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnKyrgyz == null) {
        break missingId;
      }
      id = R.id.btnUyghur;
      ShapeTextView btnUyghur = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnUyghur == null) {
        break missingId;
      }
      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // Reached with all five children found; the root is cast to LinearLayout and fails with
      // ClassCastException if it is another type.
      return new DialogSelectAppLanguageBinding((LinearLayout) rootView, btnChineseSimplified,
          btnKazakh, btnKyrgyz, btnUyghur, dismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
