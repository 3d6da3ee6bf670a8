/*
 * Binds the item_view_article_menu layout: a ShapeRelativeLayout root with an icon, a text and a
 * subtext view. bind checks the three ids in the order icon, subtext, text, updating id before
 * each lookup so that leaving the labeled block keeps the failing id for the error message. Only
 * when all three are found does it cast the root and build the instance.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;

public final class ItemViewArticleMenuBinding implements ViewBinding {
  private final ShapeRelativeLayout rootView;

  /**
   * The lookup result is assigned to this type, so the icon view in the layout must be an
   * AppCompatImageView or the assignment throws ClassCastException.
   */
  public final AppCompatImageView icon;

  public final TextView subtext;

  public final TextView text;

  private ItemViewArticleMenuBinding(ShapeRelativeLayout rootView, AppCompatImageView icon,
      TextView subtext, TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtext = subtext;
    this.text = text;
  }

  @Override
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  public static ItemViewArticleMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemViewArticleMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_article_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewArticleMenuBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so no field of the new binding is
      // null.
      return new ItemViewArticleMenuBinding((ShapeRelativeLayout) rootView, icon, subtext, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
