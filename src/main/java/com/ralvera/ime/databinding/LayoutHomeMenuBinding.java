/*
 * Binds a home menu whose root is a FlexboxLayout containing four LinearLayout entries. bind
 * resolves the four entries by ID, but menuBar is not looked up at all: it is the root itself, so
 * menuBar and getRoot return the same object. inflate creates the tree and then relies on bind for
 * these checks.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.ralvera.ime.R;

public final class LayoutHomeMenuBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final LinearLayout fonts;

  /**
   * This is the same instance as rootView; no separate child is looked up for it.
   */
  @NonNull
  public final FlexboxLayout menuBar;

  @NonNull
  public final LinearLayout notes;

  @NonNull
  public final LinearLayout stickers;

  @NonNull
  public final LinearLayout themes;

  private LayoutHomeMenuBinding(@NonNull FlexboxLayout rootView, @NonNull LinearLayout fonts,
      @NonNull FlexboxLayout menuBar, @NonNull LinearLayout notes, @NonNull LinearLayout stickers,
      @NonNull LinearLayout themes) {
    this.rootView = rootView;
    this.fonts = fonts;
    this.menuBar = menuBar;
    this.notes = notes;
    this.stickers = stickers;
    this.themes = themes;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the FlexboxLayout root itself, which bind
    // then casts.
    View root = inflater.inflate(R.layout.layout_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMenuBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fonts;
      LinearLayout fonts = ViewBindings.findChildViewById(rootView, id);
      if (fonts == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root is cast directly. id keeps
      // R.id.fonts until the next assignment, and this step can never trigger the missing-view
      // report.
      FlexboxLayout menuBar = (FlexboxLayout) rootView;

      // If notes is absent, the report names notes and not fonts, since id is reassigned before
      // the lookup.
      id = R.id.notes;
      LinearLayout notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.stickers;
      LinearLayout stickers = ViewBindings.findChildViewById(rootView, id);
      if (stickers == null) {
        break missingId;
      }

      id = R.id.themes;
      LinearLayout themes = ViewBindings.findChildViewById(rootView, id);
      if (themes == null) {
        break missingId;
      }

      // The root is cast to FlexboxLayout here and earlier for menuBar; a root of another type
      // fails with ClassCastException at that earlier cast, after fonts has already been found.
      return new LayoutHomeMenuBinding((FlexboxLayout) rootView, fonts, menuBar, notes, stickers,
          themes);
    }
    // The ID left in id is turned into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
