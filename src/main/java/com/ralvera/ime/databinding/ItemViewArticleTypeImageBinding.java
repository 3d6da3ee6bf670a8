/*
 * Binds the item_view_article_type_image layout, whose CardView root wraps one image view looked
 * up by id in bind.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewArticleTypeImageBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView image;

  /**
   * Private so instances come only from bind, after the image lookup has succeeded.
   */
  private ItemViewArticleTypeImageBinding(CardView rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewArticleTypeImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleTypeImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, the view is added to the parent only after inflation, and bind
    // then runs on that same root view.
    View root = inflater.inflate(R.layout.item_view_article_type_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewArticleTypeImageBinding bind(View rootView) {
    int id = R.id.image;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    // A missing image aborts before the CardView cast, so the exception names the id even if the
    // root type is also wrong.
    if (image == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemViewArticleTypeImageBinding((CardView) rootView, image);
  }
}
