/*
 * Turns the item_view_weather_day layout into typed, non-null fields. inflate builds the view tree
 * and hands its root to bind, which finds one ImageView and three TextViews by id under that root.
 * bind either returns a fully filled binding or throws, so no caller ever gets a partial one.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class ItemViewWeatherDayBinding implements ViewBinding {

  /**
   * Exposed through getRoot, whose LinearLayout return type saves callers a cast. bind casts the
   * root to this type, so a layout with any other root class throws ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView ivWeatherImage;

  @NonNull public final TextView tvWeatherDay;

  @NonNull public final TextView tvWeatherValue1;

  @NonNull public final TextView tvWeatherValue2;

  private ItemViewWeatherDayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWeatherImage, @NonNull TextView tvWeatherDay,
      @NonNull TextView tvWeatherValue1, @NonNull TextView tvWeatherValue2) {
    this.rootView = rootView;
    this.ivWeatherImage = ivWeatherImage;
    this.tvWeatherDay = tvWeatherDay;
    this.tvWeatherValue1 = tvWeatherValue1;
    this.tvWeatherValue2 = tvWeatherValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewWeatherDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewWeatherDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attaching is done afterwards with
    // addView. Because of that, attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_weather_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewWeatherDayBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Lookups run in the order shown and the block is left at the first null. So if tvWeatherDay
    // and tvWeatherValue2 are both absent, the message names tvWeatherDay.
    missingId: {
      id = R.id.ivWeatherImage;
      ImageView ivWeatherImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherImage == null) {
        break missingId;
      }

      id = R.id.tvWeatherDay;
      TextView tvWeatherDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherDay == null) {
        break missingId;
      }

      id = R.id.tvWeatherValue1;
      TextView tvWeatherValue1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherValue1 == null) {
        break missingId;
      }

      id = R.id.tvWeatherValue2;
      TextView tvWeatherValue2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherValue2 == null) {
        break missingId;
      }

      return new ItemViewWeatherDayBinding((LinearLayout) rootView, ivWeatherImage, tvWeatherDay,
          tvWeatherValue1, tvWeatherValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
