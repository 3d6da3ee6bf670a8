/*
 * Holds the views of the panel_keyboard_settings layout: a FrameLayout root plus five required
 * children, among them a CircleImageView, a RecyclerView and a TextView. inflate creates the tree
 * and hands it to bind, while bind alone can wrap a tree inflated elsewhere. In both cases the
 * private constructor runs only once all five ids resolve.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PanelKeyboardSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivLogin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView settingBack;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvLogin;

  private PanelKeyboardSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView ivLogin, @NonNull RecyclerView recyclerView,
      @NonNull ImageView settingBack, @NonNull RelativeLayout top, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.ivLogin = ivLogin;
    this.recyclerView = recyclerView;
    this.settingBack = settingBack;
    this.top = top;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the new root itself; attaching, when requested, is done by hand
    // on the following lines.
    View root = inflater.inflate(R.layout.panel_keyboard_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelKeyboardSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order ivLogin, recyclerView, settingBack, top, tvLogin. If ivLogin exists
    // but recyclerView does not, the block exits with id equal to R.id.recyclerView.
    missingId: {
      id = R.id.ivLogin;
      CircleImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingBack;
      ImageView settingBack = ViewBindings.findChildViewById(rootView, id);
      if (settingBack == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a FrameLayout, even when all
      // five children were found.
      return new PanelKeyboardSettingsBinding((FrameLayout) rootView, ivLogin, recyclerView,
          settingBack, top, tvLogin);
    }
    // The id is converted to its resource name for the exception text; an id these resources do
    // not know would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
