/*
 * Binds the activity_dpi_test layout, giving typed access to a DpRulerView, two text views and the
 * LinearLayout root. inflate builds the tree and hands it to bind, which checks the three children
 * in order and throws on the first absent one. The root appears twice: as the private rootView
 * returned by getRoot and as the public root field, and both refer to the same object.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.view.DpRulerView;

public final class ActivityDpiTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DpRulerView dpRulerView;

  /**
   * Same instance as rootView; it comes from the view passed to bind rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvScreenInfo;

  @NonNull
  public final TextView tvWidthDp;

  private ActivityDpiTestBinding(@NonNull LinearLayout rootView,
      @NonNull DpRulerView dpRulerView, @NonNull LinearLayout root, @NonNull TextView tvScreenInfo,
      @NonNull TextView tvWidthDp) {
    this.rootView = rootView;
    this.dpRulerView = dpRulerView;
    this.root = root;
    this.tvScreenInfo = tvScreenInfo;
    this.tvWidthDp = tvWidthDp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDpiTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDpiTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so bind receives the layout root, not the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dpi_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDpiTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dpRulerView;
      DpRulerView dpRulerView = ViewBindings.findChildViewById(rootView, id);
      if (dpRulerView == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for, because findChildViewById only looks
      // through descendants of rootView. This step therefore can never take the missing-view path,
      // but a root that is not a LinearLayout throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvScreenInfo;
      TextView tvScreenInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenInfo == null) {
        break missingId;
      }

      id = R.id.tvWidthDp;
      TextView tvWidthDp = ViewBindings.findChildViewById(rootView, id);
      if (tvWidthDp == null) {
        break missingId;
      }

      return new ActivityDpiTestBinding((LinearLayout) rootView, dpRulerView, root, tvScreenInfo,
          tvWidthDp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
