/*
 * Binds the home tab layout. It inflates the layout, then finds four LinearLayout children by id
 * and keeps them, together with the FlexboxLayout root, in final fields. Callers get an instance
 * from either inflate overload or from bind on an existing view. Both inflate paths end in bind,
 * so every id check lives in one place. The private constructor is reached only after every lookup
 * succeeds, so no public field is ever null.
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

public final class LayoutHomeTabBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final LinearLayout fonts;

  @NonNull
  public final LinearLayout notes;

  @NonNull
  public final LinearLayout stickers;

  @NonNull
  public final LinearLayout themes;

  private LayoutHomeTabBinding(@NonNull FlexboxLayout rootView, @NonNull LinearLayout fonts,
      @NonNull LinearLayout notes, @NonNull LinearLayout stickers, @NonNull LinearLayout themes) {
    this.rootView = rootView;
    this.fonts = fonts;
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
  public static LayoutHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root. The caller must set them,
    // or let the container the view is later added to supply defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the layout's own root rather than the
    // parent; parent only supplies layout params. Passing true for attachToParent with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.layout_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Example: if fonts is found but notes is not, id still holds R.id.notes at the break. The
    // message then ends with that id's resource name in package:type/entry form.
    missingId: {
      id = R.id.fonts;
      LinearLayout fonts = ViewBindings.findChildViewById(rootView, id);
      if (fonts == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException when the root is not a FlexboxLayout. It runs only
      // after all four children have been found.
      return new LayoutHomeTabBinding((FlexboxLayout) rootView, fonts, notes, stickers, themes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
