/*
 * Wraps a failure screen for image generation: a FrameLayout root holding a ShapeTextView button
 * and a TextView message. inflate creates the tree and calls bind. bind finds both children by ID
 * in a fixed order and either returns the holder or throws naming the first child that is missing.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class LayoutAiImageGenerateFailedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView btnDone;

  @NonNull
  public final TextView failText;

  private LayoutAiImageGenerateFailedBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView btnDone, @NonNull TextView failText) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.failText = failText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiImageGenerateFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiImageGenerateFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ai_image_generate_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiImageGenerateFailedBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // btnDone is checked before failText, so when both are missing the exception names btnDone.
      id = R.id.btnDone;
      // The generic lookup is typed by this assignment, so a view with this ID but of another
      // class throws ClassCastException here rather than producing the missing-view report.
      ShapeTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.failText;
      TextView failText = ViewBindings.findChildViewById(rootView, id);
      if (failText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new LayoutAiImageGenerateFailedBinding((FrameLayout) rootView, btnDone, failText);
    }
    // This is reached only through a break, with id holding the ID that was not found; the
    // exception is a NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
