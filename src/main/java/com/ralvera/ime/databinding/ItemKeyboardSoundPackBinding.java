/*
 * Wraps the item_keyboard_sound_pack layout and keeps typed references to its check image and text
 * view. Both inflate overloads end in bind, which looks up each required child by id and throws a
 * NullPointerException naming the first one not found. As a result, a constructed instance has
 * every field set.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class ItemKeyboardSoundPackBinding implements ViewBinding {
  private final ShapeLinearLayout rootView;

  public final ImageView soundPackCheck;

  public final TextView soundPackText;

  private ItemKeyboardSoundPackBinding(ShapeLinearLayout rootView, ImageView soundPackCheck,
      TextView soundPackText) {
    this.rootView = rootView;
    this.soundPackCheck = soundPackCheck;
    this.soundPackText = soundPackText;
  }

  @Override
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  public static ItemKeyboardSoundPackBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  public static ItemKeyboardSoundPackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_keyboard_sound_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemKeyboardSoundPackBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.soundPackCheck;
      ImageView soundPackCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundPackCheck == null) {
        break missingId;
      }

      id = R.id.soundPackText;
      TextView soundPackText = ViewBindings.findChildViewById(rootView, id);
      if (soundPackText == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of another type gives a
      // ClassCastException rather than the missing-view message.
      return new ItemKeyboardSoundPackBinding((ShapeLinearLayout) rootView, soundPackCheck,
          soundPackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
