/*
 * Binds a layout with a RelativeLayout root and a single required ImageView, dismiss. inflate
 * builds the tree, and bind resolves dismiss under the root, throwing if it is absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class JiguangLoginTopViewBinding implements ViewBinding {

  /**
   * Returned by getRoot typed as RelativeLayout. The cast in bind fixes this root type.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView dismiss;

  private JiguangLoginTopViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dismiss) {
    this.rootView = rootView;
    this.dismiss = dismiss;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JiguangLoginTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JiguangLoginTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. addView attaches the root afterwards when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.jiguang_login_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JiguangLoginTopViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // With a single lookup the labelled block has one exit, and a missing dismiss makes the
    // message name that id.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      return new JiguangLoginTopViewBinding((RelativeLayout) rootView, dismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
