/*
 * Binds the panel_keyboard_height_adjust layout. inflate creates the view tree, and bind resolves
 * durationSlider, reset and save beneath the RelativeLayout root. It returns them as final fields,
 * or throws before any binding exists if one of them is absent.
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
import com.ralvera.lib_common.view.DurationSliderView;

public final class PanelKeyboardHeightAdjustBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DurationSliderView durationSlider;

  @NonNull
  public final ShapeTextView reset;

  @NonNull
  public final ShapeTextView save;

  private PanelKeyboardHeightAdjustBinding(@NonNull RelativeLayout rootView,
      @NonNull DurationSliderView durationSlider, @NonNull ShapeTextView reset,
      @NonNull ShapeTextView save) {
    this.rootView = rootView;
    this.durationSlider = durationSlider;
    this.reset = reset;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardHeightAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardHeightAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. Attaching is done by the explicit
    // addView below, so attachToParent true requires a non-null parent.
    View view = inflater.inflate(R.layout.panel_keyboard_height_adjust, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardHeightAdjustBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first null. If reset is absent, durationSlider
    // was found, id now equals R.id.reset, and the break skips the constructor and jumps to the
    // throw below.
    missingId: {
      id = R.id.durationSlider;
      DurationSliderView durationSlider = ViewBindings.findChildViewById(rootView, id);
      if (durationSlider == null) {
        break missingId;
      }

      id = R.id.reset;
      ShapeTextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeTextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new PanelKeyboardHeightAdjustBinding((RelativeLayout) rootView, durationSlider, reset,
          save);
    }
    // getResourceName turns the id into a name of the form package:type/entry, so the message
    // names the first missing view; for example, it ends in id/save when only save is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
