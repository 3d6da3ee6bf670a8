/*
 * Binds the floating_keyboard_guide layout, a FrameLayout root holding a top container and a
 * bubble text view, to typed fields. inflate creates the view tree. bind resolves both children by
 * id and throws a NullPointerException naming the first one that is absent.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FloatingKeyboardGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout floatingKeyboardGuideTop;

  @NonNull
  public final ShapeTextView floatingKeyboardGuideTopBubble;

  /**
   * Private; instances come only from bind, after both children are found.
   */
  private FloatingKeyboardGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout floatingKeyboardGuideTop,
      @NonNull ShapeTextView floatingKeyboardGuideTopBubble) {
    this.rootView = rootView;
    this.floatingKeyboardGuideTop = floatingKeyboardGuideTop;
    this.floatingKeyboardGuideTopBubble = floatingKeyboardGuideTopBubble;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingKeyboardGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingKeyboardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. Attaching is done by hand when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.floating_keyboard_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingKeyboardGuideBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked in this order, so if both views are absent, floatingKeyboardGuideTop is the one
      // reported.
      id = R.id.floatingKeyboardGuideTop;
      FrameLayout floatingKeyboardGuideTop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (floatingKeyboardGuideTop == null) {
        break missingId;
      }

      id = R.id.floatingKeyboardGuideTopBubble;
      ShapeTextView floatingKeyboardGuideTopBubble = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (floatingKeyboardGuideTopBubble == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FloatingKeyboardGuideBinding((FrameLayout) rootView, floatingKeyboardGuideTop,
          floatingKeyboardGuideTopBubble);
    }
    // A missing child is reported by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
