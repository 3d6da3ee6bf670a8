/*
 * Binds item_view_article_type_title, whose only view is a TextView root exposed both by getRoot
 * and by the title field.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvera.ime.R;

public final class ItemViewArticleTypeTitleBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView title;

  private ItemViewArticleTypeTitleBinding(TextView rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemViewArticleTypeTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleTypeTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_article_type_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewArticleTypeTitleBinding bind(View rootView) {
    // A null root would otherwise pass both casts and leave both fields null, so it is rejected
    // here with the parameter's name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // title and rootView are the same object, so changes made through either affect the one view.
    return new ItemViewArticleTypeTitleBinding((TextView) rootView, (TextView) rootView);
  }
}
