/*
 * Binds R.layout.dialog_select_avatar, whose LinearLayout root holds a dismiss ImageView, a
 * RecyclerView, a StateView, a top FrameLayout and a title TextView. inflate builds the tree and
 * passes its root to bind. bind can also wrap an already inflated tree. The binding exists only if
 * bind finds all five children; otherwise bind throws with the resource name of the first one
 * missing.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;

public final class DialogSelectAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TextView tvTitle;

  private DialogSelectAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView dismiss,
      @NonNull RecyclerView recyclerView, @NonNull StateView stateView,
      @NonNull FrameLayout topLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.topLayout = topLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; addView below performs the attachment, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each lookup, a break leaves it pointing at the missing child,
    // which the code after the block turns into a package:type/entry name for the exception.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.stateView;
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }
      id = R.id.topLayout;
      FrameLayout topLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast demands a LinearLayout root.
      return new DialogSelectAvatarBinding((LinearLayout) rootView, dismiss, recyclerView,
          stateView, topLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
