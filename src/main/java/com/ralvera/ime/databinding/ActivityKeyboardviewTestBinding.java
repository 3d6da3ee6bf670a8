/*
 * Wraps the keyboard test screen's layout. inflate loads the layout resource and passes its root
 * to bind. bind finds each child view by id, wraps the included keyboard layout in a
 * KeyboardLayoutBinding and hands everything to the private constructor. Callers then reach the
 * views through the public final fields and the root through getRoot. If any looked-up view is
 * absent, bind throws instead of returning an instance.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvera.ime.R;

public final class ActivityKeyboardviewTestBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton changeHeight;

  /**
   * A nested binding rather than a view, built during bind from the view found under the include's
   * id.
   */
  @NonNull
  public final KeyboardLayoutBinding includeKeyboardLayout;

  @NonNull
  public final MaterialButton leftHand;

  @NonNull
  public final ImageView resTest;

  @NonNull
  public final MaterialButton resetHand;

  @NonNull
  public final MaterialButton resetHeight;

  @NonNull
  public final MaterialButton rightHand;

  /**
   * Private, so the only way in is bind, which reaches this call only after every lookup has
   * returned non-null.
   */
  private ActivityKeyboardviewTestBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton changeHeight, @NonNull KeyboardLayoutBinding includeKeyboardLayout,
      @NonNull MaterialButton leftHand, @NonNull ImageView resTest,
      @NonNull MaterialButton resetHand, @NonNull MaterialButton resetHeight,
      @NonNull MaterialButton rightHand) {
    this.rootView = rootView;
    this.changeHeight = changeHeight;
    this.includeKeyboardLayout = includeKeyboardLayout;
    this.leftHand = leftHand;
    this.resTest = resTest;
    this.resetHand = resetHand;
    this.resetHeight = resetHeight;
    this.rightHand = rightHand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardviewTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeyboardviewTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. parent, when given, only lends layout params, and attaching
    // by hand below lets bind receive the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.activity_keyboardview_test, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyboardviewTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so if changeHeight and resTest
    // are both absent the error names changeHeight.
    missingId: {
      id = R.id.changeHeight;
      MaterialButton changeHeight = ViewBindings.findChildViewById(rootView, id);
      if (changeHeight == null) {
        break missingId;
      }

      id = R.id.includeKeyboardLayout;
      View includeKeyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeKeyboardLayout == null) {
        break missingId;
      }
      KeyboardLayoutBinding binding_includeKeyboardLayout = KeyboardLayoutBinding.bind(includeKeyboardLayout);

      id = R.id.leftHand;
      MaterialButton leftHand = ViewBindings.findChildViewById(rootView, id);
      if (leftHand == null) {
        break missingId;
      }

      id = R.id.resTest;
      ImageView resTest = ViewBindings.findChildViewById(rootView, id);
      if (resTest == null) {
        break missingId;
      }

      id = R.id.resetHand;
      MaterialButton resetHand = ViewBindings.findChildViewById(rootView, id);
      if (resetHand == null) {
        break missingId;
      }

      id = R.id.resetHeight;
      MaterialButton resetHeight = ViewBindings.findChildViewById(rootView, id);
      if (resetHeight == null) {
        break missingId;
      }

      id = R.id.rightHand;
      MaterialButton rightHand = ViewBindings.findChildViewById(rootView, id);
      if (rightHand == null) {
        break missingId;
      }

      return new ActivityKeyboardviewTestBinding((RelativeLayout) rootView, changeHeight,
          binding_includeKeyboardLayout, leftHand, resTest, resetHand, resetHeight, rightHand);
    }
    // Reached only through a break. getResourceName renders the id as package:type/entry, so a
    // missing resTest gives "Missing required view with ID: <package>:id/resTest".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
