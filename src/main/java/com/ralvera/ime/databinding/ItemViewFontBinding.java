/*
 * Binds the item_view_font layout: a CardView root with an image, a circular progress indicator, a
 * selection border view and a selection tick image, each held in a final public field. The inflate
 * overloads inflate the layout and pass it to bind. bind finds the four children by id in a fixed
 * order. It builds the binding only when all four are found; otherwise it throws a
 * NullPointerException naming the first id that was missing.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;

public final class ItemViewFontBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View selectBorder;

  @NonNull
  public final ImageView selectTick;

  private ItemViewFontBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull CircularProgressIndicator progress, @NonNull View selectBorder,
      @NonNull ImageView selectTick) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
    this.selectBorder = selectBorder;
    this.selectTick = selectTick;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent given to the inflater only supplies layout params; attachment happens through
    // addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewFontBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run image, progress, selectBorder, selectTick. With image found but progress
    // missing, id stays at R.id.progress, so the message names progress even if selectBorder and
    // selectTick are missing too.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectBorder;
      View selectBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectBorder == null) {
        break missingId;
      }

      id = R.id.selectTick;
      ImageView selectTick = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectTick == null) {
        break missingId;
      }

      // The root cast expects a CardView; any other root class raises ClassCastException here,
      // after all four children were found.
      return new ItemViewFontBinding((CardView) rootView, image, progress, selectBorder,
          selectTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
