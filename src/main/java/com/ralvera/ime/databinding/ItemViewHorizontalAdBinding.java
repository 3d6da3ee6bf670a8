/*
 * Binds the item_view_horizontal_ad layout, a CardView root with a single AppCompatImageView child
 * under id image. Both inflate paths end in bind, which looks the image up and builds the binding
 * when it is present. If it is absent, bind throws a NullPointerException carrying the resource
 * name of the id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewHorizontalAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView image;

  private ItemViewHorizontalAdBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewHorizontalAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewHorizontalAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the conditional addView below is the only place the view
    // is attached; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_view_horizontal_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewHorizontalAdBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // There is one lookup, so on the error path below id is R.id.image.
    missingId: {
      id = R.id.image;
      // The cast requires the layout's image to be an AppCompatImageView or a subclass; a plain
      // ImageView there would throw ClassCastException rather than the missing-view error.
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ItemViewHorizontalAdBinding((CardView) rootView, image);
    }
    // getResourceName yields the package:type/entry name of the id, which the message below
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
