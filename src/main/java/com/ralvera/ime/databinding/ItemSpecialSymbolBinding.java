/*
 * Binds the item_special_symbol layout, a FrameLayout root holding a dot-mark image and a symbol
 * text view. inflate builds the view tree and hands it to bind, which resolves both children in a
 * fixed order and reports only the first id it cannot find.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemSpecialSymbolBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView dotMarkImage;

  public final TextView symbolText;

  private ItemSpecialSymbolBinding(FrameLayout rootView, ImageView dotMarkImage,
      TextView symbolText) {
    this.rootView = rootView;
    this.dotMarkImage = dotMarkImage;
    this.symbolText = symbolText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemSpecialSymbolBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSpecialSymbolBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than the
    // parent; attaching is done separately so bind still receives that root.
    View root = inflater.inflate(R.layout.item_special_symbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpecialSymbolBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // dotMarkImage is checked before symbolText, so if both are absent the exception names
      // dotMarkImage.
      id = R.id.dotMarkImage;
      ImageView dotMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (dotMarkImage == null) {
        break missingId;
      }

      id = R.id.symbolText;
      TextView symbolText = ViewBindings.findChildViewById(rootView, id);
      if (symbolText == null) {
        break missingId;
      }

      return new ItemSpecialSymbolBinding((FrameLayout) rootView, dotMarkImage, symbolText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
