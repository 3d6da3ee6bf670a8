/*
 * Binds item_view_article_type_video, a CardView root that contains one SimpleJzvdStd view, and
 * exposes that view as jzvdPlayer once bind has found it by id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.SimpleJzvdStd;

public final class ItemViewArticleTypeVideoBinding implements ViewBinding {
  private final CardView rootView;

  /**
   * Never null in a constructed binding, since bind throws before construction when the lookup
   * fails.
   */
  public final SimpleJzvdStd jzvdPlayer;

  private ItemViewArticleTypeVideoBinding(CardView rootView, SimpleJzvdStd jzvdPlayer) {
    this.rootView = rootView;
    this.jzvdPlayer = jzvdPlayer;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ItemViewArticleTypeVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleTypeVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation goes through the layout resource, so the SimpleJzvdStd is created here as part of
    // the tree, before bind looks it up.
    View root = inflater.inflate(R.layout.item_view_article_type_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewArticleTypeVideoBinding bind(View rootView) {
    int id = R.id.jzvdPlayer;
    SimpleJzvdStd jzvdPlayer = ViewBindings.findChildViewById(rootView, id);
    if (jzvdPlayer == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The CardView cast is the last check; a root of another class throws ClassCastException here.
    return new ItemViewArticleTypeVideoBinding((CardView) rootView, jzvdPlayer);
  }
}
