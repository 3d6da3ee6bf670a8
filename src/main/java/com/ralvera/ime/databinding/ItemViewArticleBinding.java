/*
 * Holds the item_view_article layout's ShapeRelativeLayout root and its single text view, found by
 * id in bind.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;

public final class ItemViewArticleBinding implements ViewBinding {
  private final ShapeRelativeLayout rootView;

  /**
   * Set once from the lookup in bind, which never passes null here.
   */
  public final TextView text;

  private ItemViewArticleBinding(ShapeRelativeLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  public static ItemViewArticleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, which is
    // what bind expects; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.item_view_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null result for R.id.text ends binding with a NullPointerException naming that resource.
   * Otherwise the root must be a ShapeRelativeLayout, or the cast throws.
   */
  public static ItemViewArticleBinding bind(View rootView) {
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
        // getResourceName turns the numeric id into its resource name, so the message shows the
        // id's name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemViewArticleBinding((ShapeRelativeLayout) rootView, text);
  }
}
