/*
 * Gives typed access to the panel_keyboard_word_size layout: a RelativeLayout, an ImageView, a
 * RecyclerView and a DurationSliderView from the common library, all under a FrameLayout root.
 * inflate produces the tree and passes it to bind. bind confirms each view exists, then constructs
 * the holder, so the four public fields are set exactly once and are never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.lib_common.view.DurationSliderView;

public final class PanelKeyboardWordSizeBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so a layout whose top element is another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final DurationSliderView wordLevelSlider;

  @NonNull
  public final ImageView wordSizeBack;

  @NonNull
  public final RecyclerView wordSizeRecycler;

  private PanelKeyboardWordSizeBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout top, @NonNull DurationSliderView wordLevelSlider,
      @NonNull ImageView wordSizeBack, @NonNull RecyclerView wordSizeRecycler) {
    this.rootView = rootView;
    this.top = top;
    this.wordLevelSlider = wordLevelSlider;
    this.wordSizeBack = wordSizeBack;
    this.wordSizeRecycler = wordSizeRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardWordSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardWordSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives back the new root, and the manual addView below
    // handles attaching.
    View root = inflater.inflate(R.layout.panel_keyboard_word_size, parent, false);
    if (attachToParent) {
      // If attachToParent is true, the caller must supply a parent; null causes a
      // NullPointerException before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelKeyboardWordSizeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Checks top, wordLevelSlider, wordSizeBack and wordSizeRecycler in that order. With top
    // present and wordLevelSlider absent, the exception names R.id.wordLevelSlider.
    missingId: {
      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.wordLevelSlider;
      DurationSliderView wordLevelSlider = ViewBindings.findChildViewById(rootView, id);
      if (wordLevelSlider == null) {
        break missingId;
      }

      id = R.id.wordSizeBack;
      ImageView wordSizeBack = ViewBindings.findChildViewById(rootView, id);
      if (wordSizeBack == null) {
        break missingId;
      }

      id = R.id.wordSizeRecycler;
      RecyclerView wordSizeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wordSizeRecycler == null) {
        break missingId;
      }

      return new PanelKeyboardWordSizeBinding((FrameLayout) rootView, top, wordLevelSlider,
          wordSizeBack, wordSizeRecycler);
    }
    // Only the first absent id is reported, resolved through the view's Resources into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
