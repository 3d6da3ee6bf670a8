/*
 * Binds the toolbar_recommended_layout tree, rooted at a RecommendWordLayout, to three ImageViews
 * and a RecyclerView held as public final fields. Callers either inflate a fresh tree, optionally
 * adding it to a parent, or pass an existing root to bind. bind resolves the four children in
 * declaration order and stops at the first one not found, throwing with its resource name.
 * Otherwise it casts the root and returns the binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.RecommendWordLayout;

public final class ToolbarRecommendedLayoutBinding implements ViewBinding {
  @NonNull
  private final RecommendWordLayout rootView;

  @NonNull
  public final ImageView recommendedArrow;

  @NonNull
  public final ImageView recommendedClear;

  @NonNull
  public final ImageView recommendedLine;

  @NonNull
  public final RecyclerView recommendedRecycler;

  private ToolbarRecommendedLayoutBinding(@NonNull RecommendWordLayout rootView,
      @NonNull ImageView recommendedArrow, @NonNull ImageView recommendedClear,
      @NonNull ImageView recommendedLine, @NonNull RecyclerView recommendedRecycler) {
    this.rootView = rootView;
    this.recommendedArrow = recommendedArrow;
    this.recommendedClear = recommendedClear;
    this.recommendedLine = recommendedLine;
    this.recommendedRecycler = recommendedRecycler;
  }

  @Override
  @NonNull
  public RecommendWordLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRecommendedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRecommendedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below through addView and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.toolbar_recommended_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRecommendedLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // The ID is assigned before each search so that after a break it names the missing child.
      // With the arrow and clear image present and the line absent, the message names
      // recommendedLine and the recycler is never searched.
      id = R.id.recommendedArrow;
      ImageView recommendedArrow = ViewBindings.findChildViewById(rootView, id);
      if (recommendedArrow == null) {
        break missingId;
      }

      id = R.id.recommendedClear;
      ImageView recommendedClear = ViewBindings.findChildViewById(rootView, id);
      if (recommendedClear == null) {
        break missingId;
      }

      id = R.id.recommendedLine;
      ImageView recommendedLine = ViewBindings.findChildViewById(rootView, id);
      if (recommendedLine == null) {
        break missingId;
      }

      id = R.id.recommendedRecycler;
      RecyclerView recommendedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recommendedRecycler == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a missing child is reported ahead of
      // any ClassCastException from a root of another type.
      return new ToolbarRecommendedLayoutBinding((RecommendWordLayout) rootView, recommendedArrow,
          recommendedClear, recommendedLine, recommendedRecycler);
    }
    // The numeric ID is converted to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
