/*
 * Binds the item_view_clipboard layout, a LinearLayout root with one text view that bind finds by
 * id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewClipboardBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Public and final: set once in the constructor and read directly by callers.
   */
  public final TextView text;

  private ItemViewClipboardBinding(LinearLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemViewClipboardBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  public static ItemViewClipboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_view_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming R.id.text when that view is not found, before the root is
   * cast to LinearLayout.
   */
  public static ItemViewClipboardBinding bind(View rootView) {
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
        // The id becomes a full resource name through getResourceName, giving a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemViewClipboardBinding((LinearLayout) rootView, text);
  }
}
