/*
 * Binds the item_view_widget_list layout, whose RelativeLayout root holds two ImageViews and two
 * TextViews. Callers either inflate through one of the two overloads or wrap an existing view with
 * bind. Both paths end in bind, which checks every child id before building the immutable binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewWidgetListBinding implements ViewBinding {

  /**
   * Typed as RelativeLayout because bind casts the inflated root to it. A layout with another root
   * class fails at that cast with ClassCastException.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView image1;

  @NonNull public final ImageView image2;

  @NonNull public final TextView text1;

  @NonNull public final TextView text2;

  private ItemViewWidgetListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The returned root can be added to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_widget_list, parent, false);
    // Attaching here, rather than inside inflate, keeps the view returned by inflate equal to the
    // layout root, which bind needs. If the inflater attached it, inflate would return the parent
    // instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewWidgetListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Order only affects error reporting. image1 is checked first, so if image1 and text2 are both
    // absent, the exception names image1.
    missingId: {
      id = R.id.image1;
      ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new ItemViewWidgetListBinding((RelativeLayout) rootView, image1, image2, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
