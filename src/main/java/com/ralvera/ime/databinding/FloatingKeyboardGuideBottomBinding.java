/*
 * Binds the floating_keyboard_guide_bottom layout, whose root is itself a single ShapeTextView, so
 * no child lookup can fail and bind only casts the root.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

import androidx.viewbinding.ViewBinding;

public final class FloatingKeyboardGuideBottomBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  /**
   * The same object as rootView, exposed under the layout's view name.
   */
  @NonNull
  public final ShapeTextView floatingKeyboardGuideBottom;

  private FloatingKeyboardGuideBottomBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView floatingKeyboardGuideBottom) {
    this.rootView = rootView;
    this.floatingKeyboardGuideBottom = floatingKeyboardGuideBottom;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingKeyboardGuideBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingKeyboardGuideBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the text view itself; attachToParent then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.floating_keyboard_guide_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingKeyboardGuideBottomBinding bind(@NonNull View rootView) {
    // An explicit check, because no id lookup exists here that would otherwise report a missing
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a ShapeTextView.
    ShapeTextView floatingKeyboardGuideBottom = (ShapeTextView) rootView;

    return new FloatingKeyboardGuideBottomBinding((ShapeTextView) rootView, floatingKeyboardGuideBottom);
  }
}
