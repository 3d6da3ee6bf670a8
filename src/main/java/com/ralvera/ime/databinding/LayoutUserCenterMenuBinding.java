/*
 * Binds the user center menu layout: a FlexboxLayout root with four LinearLayout children found by
 * id. The menuBar field holds the same object as the root, so getRoot() and menuBar refer to one
 * view. Both inflate overloads funnel into bind. bind checks the children in the order fonts,
 * notes, stickers, themes and constructs the binding only when all four are present.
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

public final class LayoutUserCenterMenuBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final LinearLayout fonts;

  /**
   * Never a separate child: bind assigns the cast root here, so anything done to menuBar is done
   * to the view getRoot() returns.
   */
  @NonNull
  public final FlexboxLayout menuBar;

  @NonNull
  public final LinearLayout notes;

  @NonNull
  public final LinearLayout stickers;

  @NonNull
  public final LinearLayout themes;

  private LayoutUserCenterMenuBinding(@NonNull FlexboxLayout rootView,
      @NonNull LinearLayout fonts, @NonNull FlexboxLayout menuBar, @NonNull LinearLayout notes,
      @NonNull LinearLayout stickers, @NonNull LinearLayout themes) {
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
  public static LayoutUserCenterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserCenterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_center_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserCenterMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // The menuBar cast comes after the fonts check. So a root of another type with fonts missing
    // raises the missing-view exception, not ClassCastException; with fonts present it raises
    // ClassCastException before notes is looked up.
    missingId: {
      id = R.id.fonts;
      LinearLayout fonts = ViewBindings.findChildViewById(rootView, id);
      if (fonts == null) {
        break missingId;
      }

      // The root view itself is the menu bar.
      FlexboxLayout menuBar = (FlexboxLayout) rootView;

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

      return new LayoutUserCenterMenuBinding((FlexboxLayout) rootView, fonts, menuBar, notes,
          stickers, themes);
    }
    // Example: with fonts and notes present but stickers absent, id is R.id.stickers here. Its
    // name, in package:type/entry form, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
