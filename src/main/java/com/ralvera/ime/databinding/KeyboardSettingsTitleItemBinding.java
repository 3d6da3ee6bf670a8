/*
 * Wraps an inflated settings-title row whose root is a LinearLayout, and keeps direct references
 * to its icon and text children so callers need not look them up again. Both inflate overloads
 * create the view tree and pass it to bind. bind resolves the children and builds an immutable
 * holder. bind can also be called on a view that was inflated elsewhere.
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

public final class KeyboardSettingsTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingItemIcon;

  @NonNull
  public final TextView settingItemText;

  private KeyboardSettingsTitleItemBinding(@NonNull LinearLayout rootView,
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
  public static KeyboardSettingsTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and no container supplies its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardSettingsTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment happens below instead; passing
    // parent still lets the inflater generate layout params for the root.
    View root = inflater.inflate(R.layout.keyboard_settings_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardSettingsTitleItemBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view.
    // For example, if settingItemIcon is absent, the message names settingItemIcon even when
    // settingItemText is also absent.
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

      // This is reached only after both lookups succeeded; the cast throws ClassCastException if
      // the bound root is not a LinearLayout.
      return new KeyboardSettingsTitleItemBinding((LinearLayout) rootView, settingItemIcon,
          settingItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
