/*
 * Binds the cloud_word_layout tree, whose root is a CloudWordLayout, and exposes the image view,
 * the recycler view and the root itself. bind checks the two children in order, then constructs
 * the holder. A missing child ends in a NullPointerException that names its id.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.CloudWordLayout;

public final class CloudWordLayoutBinding implements ViewBinding {
  @NonNull
  private final CloudWordLayout rootView;

  @NonNull
  public final ImageView cloudImage;

  @NonNull
  public final CloudWordLayout cloudLayout;

  @NonNull
  public final RecyclerView cloudRecycler;

  private CloudWordLayoutBinding(@NonNull CloudWordLayout rootView, @NonNull ImageView cloudImage,
      @NonNull CloudWordLayout cloudLayout, @NonNull RecyclerView cloudRecycler) {
    this.rootView = rootView;
    this.cloudImage = cloudImage;
    this.cloudLayout = cloudLayout;
    this.cloudRecycler = cloudRecycler;
  }

  @Override
  @NonNull
  public CloudWordLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudWordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudWordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the CloudWordLayout root, not the parent, because attachToRoot is
    // false. That is what allows bind to cast it.
    View root = inflater.inflate(R.layout.cloud_word_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudWordLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cloudImage;
      ImageView cloudImage = ViewBindings.findChildViewById(rootView, id);
      if (cloudImage == null) {
        break missingId;
      }

      // The root is taken directly as cloudLayout, with no lookup or null check, so cloudLayout
      // and getRoot() return the same object. findChildViewById searches only among the root's
      // descendants and would never return the root itself. This cast throws ClassCastException if
      // rootView is not a CloudWordLayout.
      CloudWordLayout cloudLayout = (CloudWordLayout) rootView;

      id = R.id.cloudRecycler;
      RecyclerView cloudRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cloudRecycler == null) {
        break missingId;
      }

      // rootView has already passed the same cast above, so this one cannot fail. By now both
      // children are known to be non-null.
      return new CloudWordLayoutBinding((CloudWordLayout) rootView, cloudImage, cloudLayout,
          cloudRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
