/*
 * Binds the item_view_search_keyword layout, a CardView root with one TextView whose id is
 * tv_keyword and whose field is tvKeyword. inflate passes the root to bind, which looks up that
 * TextView and wraps both views. When the TextView is absent, bind throws a NullPointerException
 * naming the id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewSearchKeywordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The field name is the camel-case form of the layout id tv_keyword; the lookup in bind uses
   * R.id.tv_keyword.
   */
  @NonNull
  public final TextView tvKeyword;

  private ItemViewSearchKeywordBinding(@NonNull CardView rootView, @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView below attaches it when attachToParent is true and
    // needs parent non-null in that case.
    View root = inflater.inflate(R.layout.item_view_search_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewSearchKeywordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Only one lookup happens, so the error path below reports R.id.tv_keyword.
    missingId: {
      id = R.id.tv_keyword;
      TextView tvKeyword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      return new ItemViewSearchKeywordBinding((CardView) rootView, tvKeyword);
    }
    // The id is turned into its package:type/entry resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
