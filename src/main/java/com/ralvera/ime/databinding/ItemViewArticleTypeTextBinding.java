/*
 * Binds item_view_article_type_text, a layout whose root is itself the TextView, so no child
 * lookup is needed.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvera.ime.R;

public final class ItemViewArticleTypeTextBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * Refers to the same object as rootView; bind passes the root for both.
   */
  public final TextView text;

  private ItemViewArticleTypeTextBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemViewArticleTypeTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleTypeTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_article_type_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewArticleTypeTextBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Both casts apply to the one root, so a root that is not a TextView throws
    // ClassCastException, and text and getRoot return the same view.
    return new ItemViewArticleTypeTextBinding((TextView) rootView, (TextView) rootView);
  }
}
