/*
 * Binds the appearance screen's layout, activity_appearance, to typed references for seven child
 * views, among them an icon RecyclerView and three RadioButtons. inflate creates the layout
 * unattached, adds it to the parent when asked and calls bind, which looks each view up by ID and
 * throws NullPointerException naming the first absent one. getRoot returns the root as a
 * LinearLayout.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ActivityAppearanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView appIconRecyclerview;

  @NonNull
  public final AppCompatImageView back;

  /**
   * The three radio fields map to IDs written with underscores (radio_dark, radio_light and
   * radio_sys), so a search of the layout must use those names, not the field names.
   */
  @NonNull
  public final RadioButton radioDark;

  @NonNull
  public final RadioButton radioLight;

  @NonNull
  public final RadioButton radioSys;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout top;

  private ActivityAppearanceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appIconRecyclerview, @NonNull AppCompatImageView back,
      @NonNull RadioButton radioDark, @NonNull RadioButton radioLight, @NonNull RadioButton radioSys,
      @NonNull View statusBarView, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.appIconRecyclerview = appIconRecyclerview;
    this.back = back;
    this.radioDark = radioDark;
    this.radioLight = radioLight;
    this.radioSys = radioSys;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent without attaching; the root then carries no LayoutParams from
    // its XML, and the caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the root, not the parent, comes back from the
    // inflater and reaches bind; the attach flag is applied by hand below.
    View root = inflater.inflate(R.layout.activity_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppearanceBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // A missing view breaks out with id set to its ID. Lookups follow field order, so if
    // radio_light and top were both absent, the checks stop at radio_light and only that name
    // reaches the message.
    missingId: {
      id = R.id.appIconRecyclerview;
      RecyclerView appIconRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (appIconRecyclerview == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.radio_dark;
      RadioButton radioDark = ViewBindings.findChildViewById(rootView, id);
      if (radioDark == null) {
        break missingId;
      }

      id = R.id.radio_light;
      RadioButton radioLight = ViewBindings.findChildViewById(rootView, id);
      if (radioLight == null) {
        break missingId;
      }

      id = R.id.radio_sys;
      RadioButton radioSys = ViewBindings.findChildViewById(rootView, id);
      if (radioSys == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException, even
      // after every lookup has passed.
      return new ActivityAppearanceBinding((LinearLayout) rootView, appIconRecyclerview, back,
          radioDark, radioLight, radioSys, statusBarView, top);
    }
    // This resolves the ID to its full name, for example "com.ralvera.ime:id/radio_dark".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
