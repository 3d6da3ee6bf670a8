/*
 * Exposes the ten views of the feedback panel layout as typed fields, including a
 * DurationSliderView and two RecyclerView plus LinearLayout pairs. inflate creates the tree from
 * R.layout.panel_keyboard_feedback and passes it to bind. bind resolves the ids one by one under
 * the root and throws naming the first absent one. Only when all ten are found does it call the
 * private constructor.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.ralvera.lib_common.view.DurationSliderView;

public final class PanelKeyboardFeedbackBinding implements ViewBinding {
  /**
   * Private root of the panel; getRoot returns it, and bind requires the view it receives to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat feedbackSwitch;

  /**
   * The layout must declare this id as a DurationSliderView or a subclass of it; otherwise bind
   * throws ClassCastException.
   */
  @NonNull
  public final DurationSliderView slider;

  @NonNull
  public final ImageView soundBack;

  @NonNull
  public final RecyclerView soundPackRecycler;

  @NonNull
  public final LinearLayout soundPackSection;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final RecyclerView vibratePackRecycler;

  @NonNull
  public final LinearLayout vibratePackSection;

  /**
   * Argument order must match the call in bind; soundPackRecycler and vibratePackRecycler, and the
   * two LinearLayout sections, share types, so swapping them would still compile.
   */
  private PanelKeyboardFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat feedbackSwitch, @NonNull DurationSliderView slider,
      @NonNull ImageView soundBack, @NonNull RecyclerView soundPackRecycler,
      @NonNull LinearLayout soundPackSection, @NonNull TabLayout tabLayout,
      @NonNull TextView title, @NonNull RelativeLayout top,
      @NonNull RecyclerView vibratePackRecycler, @NonNull LinearLayout vibratePackSection) {
    this.rootView = rootView;
    this.feedbackSwitch = feedbackSwitch;
    this.slider = slider;
    this.soundBack = soundBack;
    this.soundPackRecycler = soundPackRecycler;
    this.soundPackSection = soundPackSection;
    this.tabLayout = tabLayout;
    this.title = title;
    this.top = top;
    this.vibratePackRecycler = vibratePackRecycler;
    this.vibratePackSection = vibratePackSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever the caller asks; parent only provides LayoutParams, and
    // the optional attach follows.
    View root = inflater.inflate(R.layout.panel_keyboard_feedback, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ten ids in order, from feedbackSwitch to vibratePackSection; if both slider and title
   * are missing, the message names slider.
   */
  @NonNull
  public static PanelKeyboardFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break exits with id still set to the lookup that failed; the return inside the block
    // runs only when no break was taken.
    missingId: {
      id = R.id.feedbackSwitch;
      SwitchCompat feedbackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSwitch == null) {
        break missingId;
      }

      id = R.id.slider;
      DurationSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.soundBack;
      ImageView soundBack = ViewBindings.findChildViewById(rootView, id);
      if (soundBack == null) {
        break missingId;
      }

      id = R.id.soundPackRecycler;
      RecyclerView soundPackRecycler = ViewBindings.findChildViewById(rootView, id);
      if (soundPackRecycler == null) {
        break missingId;
      }

      id = R.id.soundPackSection;
      LinearLayout soundPackSection = ViewBindings.findChildViewById(rootView, id);
      if (soundPackSection == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.vibratePackRecycler;
      RecyclerView vibratePackRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vibratePackRecycler == null) {
        break missingId;
      }

      id = R.id.vibratePackSection;
      LinearLayout vibratePackSection = ViewBindings.findChildViewById(rootView, id);
      if (vibratePackSection == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root of the given tree has another
      // type.
      return new PanelKeyboardFeedbackBinding((FrameLayout) rootView, feedbackSwitch, slider,
          soundBack, soundPackRecycler, soundPackSection, tabLayout, title, top,
          vibratePackRecycler, vibratePackSection);
    }
    // Reports the failed id by name, such as a message ending in id/vibratePackSection, and throws
    // NullPointerException so that no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
