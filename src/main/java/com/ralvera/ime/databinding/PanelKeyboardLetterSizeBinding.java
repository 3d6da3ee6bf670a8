/*
 * Binds panel_keyboard_letter_size, collecting four required children under a FrameLayout root: an
 * ImageView, a LetterSizePreviewView, a DurationSliderView and a RelativeLayout. inflate produces
 * the view tree and passes it to bind. bind returns a fully populated binding, or throws naming
 * the first child absent from the tree.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.LetterSizePreviewView;
import com.ralvera.lib_common.view.DurationSliderView;

public final class PanelKeyboardLetterSizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView letterSizeBack;

  @NonNull
  public final LetterSizePreviewView previewView;

  @NonNull
  public final DurationSliderView slider;

  @NonNull
  public final RelativeLayout top;

  private PanelKeyboardLetterSizeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView letterSizeBack, @NonNull LetterSizePreviewView previewView,
      @NonNull DurationSliderView slider, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.letterSizeBack = letterSizeBack;
    this.previewView = previewView;
    this.slider = slider;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardLetterSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardLetterSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent feeds only the root's layout params; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.panel_keyboard_letter_size, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardLetterSizeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Order matters only for the error. Lookups go letterSizeBack, previewView, slider, top, so if
    // both slider and top are missing, the exception names slider.
    missingId: {
      id = R.id.letterSizeBack;
      ImageView letterSizeBack = ViewBindings.findChildViewById(rootView, id);
      if (letterSizeBack == null) {
        break missingId;
      }

      id = R.id.previewView;
      LetterSizePreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.slider;
      // findChildViewById is generic, so assigning its result to a DurationSliderView inserts a
      // cast. A view with this id but of another class fails with ClassCastException rather than
      // returning null.
      DurationSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new PanelKeyboardLetterSizeBinding((FrameLayout) rootView, letterSizeBack, previewView,
          slider, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
