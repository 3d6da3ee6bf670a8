/*
 * Binds the panel_keyboard_key_mode layout, whose FrameLayout root holds ten required children:
 * two ImageViews, a RadioGroup, two RadioButtons, a SwitchCompat, a TabLayout, a TextView and two
 * RelativeLayouts. inflate creates the tree and delegates to bind. bind resolves every child by id
 * and either returns a binding with all fields set or throws on the first child it cannot find.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

public final class PanelKeyboardKeyModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every field below is set only by bind after its lookup succeeded, so none is null on a
   * constructed binding.
   */
  @NonNull
  public final ImageView ivPopupState;

  @NonNull
  public final ImageView keyModeBack;

  @NonNull
  public final RadioGroup minimumStateLayout;

  @NonNull
  public final RelativeLayout popupStateLayout;

  @NonNull
  public final SwitchCompat popupStateSwitch;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  /**
   * Private, so instances come only from inflate or bind, which pass every argument only after
   * finding it.
   */
  private PanelKeyboardKeyModeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPopupState, @NonNull ImageView keyModeBack,
      @NonNull RadioGroup minimumStateLayout, @NonNull RelativeLayout popupStateLayout,
      @NonNull SwitchCompat popupStateSwitch, @NonNull RadioButton radioButton,
      @NonNull RadioButton radioButton2, @NonNull TabLayout tabLayout, @NonNull TextView title,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.ivPopupState = ivPopupState;
    this.keyModeBack = keyModeBack;
    this.minimumStateLayout = minimumStateLayout;
    this.popupStateLayout = popupStateLayout;
    this.popupStateSwitch = popupStateSwitch;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.tabLayout = tabLayout;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardKeyModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardKeyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only; attaching is a separate addView call,
    // so attachToParent true with a null parent throws there.
    View view = inflater.inflate(R.layout.panel_keyboard_key_mode, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardKeyModeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Ten lookups run in field order. Each one assigns id before searching, so a null result
    // breaks out with id naming that very child and skips the constructor.
    missingId: {
      id = R.id.ivPopupState;
      ImageView ivPopupState = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupState == null) {
        break missingId;
      }

      id = R.id.keyModeBack;
      ImageView keyModeBack = ViewBindings.findChildViewById(rootView, id);
      if (keyModeBack == null) {
        break missingId;
      }

      id = R.id.minimumStateLayout;
      RadioGroup minimumStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (minimumStateLayout == null) {
        break missingId;
      }

      id = R.id.popupStateLayout;
      RelativeLayout popupStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupStateLayout == null) {
        break missingId;
      }

      id = R.id.popupStateSwitch;
      SwitchCompat popupStateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (popupStateSwitch == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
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

      // The search is scoped to rootView, so R.id.top, which other panel layouts also use,
      // resolves here only to the view inside this tree.
      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; another root class makes bind
      // throw ClassCastException.
      return new PanelKeyboardKeyModeBinding((FrameLayout) rootView, ivPopupState, keyModeBack,
          minimumStateLayout, popupStateLayout, popupStateSwitch, radioButton, radioButton2,
          tabLayout, title, top);
    }
    // If only tabLayout is missing, the seven lookups before it succeed and id holds
    // R.id.tabLayout. The message then ends with id/tabLayout, from getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
