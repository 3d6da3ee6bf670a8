/*
 * Wraps the candidates_view layout, whose RelativeLayout root holds a single ShapeTextView exposed
 * as tvCandidate. The inflate overloads create the tree and hand it to bind. bind looks up
 * tv_candidate among the root's children and either builds the holder or throws naming that id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class CandidatesViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView tvCandidate;

  private CandidatesViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeTextView tvCandidate) {
    this.rootView = rootView;
    this.tvCandidate = tvCandidate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidatesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandidatesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view, which bind needs for its cast.
    // Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.candidates_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CandidatesViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_candidate;
      ShapeTextView tvCandidate = ViewBindings.findChildViewById(rootView, id);
      if (tvCandidate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless rootView is this layout's RelativeLayout
      // root. tvCandidate has already been checked non-null here.
      return new CandidatesViewBinding((RelativeLayout) rootView, tvCandidate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
