/*
 * Binds the keyboard_settings_item resource, a LinearLayout root with an icon and a label. inflate
 * builds the tree and delegates to bind, which finds settingItemIcon and then settingItemText by
 * id. It throws a NullPointerException naming the first one that is missing, or returns one
 * instance holding both for callers to fill in.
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

public final class KeyboardSettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingItemIcon;

  @NonNull
  public final TextView settingItemText;

  private KeyboardSettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingItemIcon, @NonNull TextView settingItemText) {
    this.rootView = rootView;
    this.settingItemIcon = settingItemIcon;
    this.settingItemText = settingItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, then adds the
    // root itself if attachToParent is true. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it identifies the missing view:
    // settingItemIcon if both are absent, settingItemText if only the label is.
    missingId: {
      id = R.id.settingItemIcon;
      ImageView settingItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingItemIcon == null) {
        break missingId;
      }

      id = R.id.settingItemText;
      TextView settingItemText = ViewBindings.findChildViewById(rootView, id);
      if (settingItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, before any instance is
      // created.
      return new KeyboardSettingsItemBinding((LinearLayout) rootView, settingItemIcon,
          settingItemText);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
