/*
 * Binds the keyboard ad panel: a RelativeLayout root with an AppCompatImageView and a
 * ShapeImageView, both found by id. Inflation routes through bind, which checks adImage and then
 * btnClose and builds the instance only when both exist.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.ralvera.ime.R;

public final class PanelKeyboardAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView adImage;

  @NonNull
  public final ShapeImageView btnClose;

  private PanelKeyboardAdBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView adImage, @NonNull ShapeImageView btnClose) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardAdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root. The caller sets them, or the
    // container it is later added to supplies defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching happens afterwards. So
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.panel_keyboard_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelKeyboardAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.adImage;
      AppCompatImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.btnClose;
      // A view with this id that is not a ShapeImageView throws ClassCastException at assignment,
      // rather than the missing-view exception.
      ShapeImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new PanelKeyboardAdBinding((RelativeLayout) rootView, adImage, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
