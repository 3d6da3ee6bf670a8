/*
 * Binds R.layout.dialog_select_app_icon: a LinearLayout root with a dismiss ImageView, a
 * RecyclerView, a StateView, a top FrameLayout and a title TextView. inflate produces the tree and
 * passes its root to bind. bind looks up the five children in order and either constructs the
 * binding with all of them or throws a NullPointerException for the first absent id.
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

public final class DialogSelectAppIconBinding implements ViewBinding {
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

  private DialogSelectAppIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView dismiss,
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
  public static DialogSelectAppIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAppIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the root is attached by addView below, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.dialog_select_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAppIconBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id left at that lookup's id, so the exception names the first
    // missing view in the order dismiss, recyclerView, stateView, topLayout, tvTitle.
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

      // All five children exist at this point; the cast requires a LinearLayout root.
      return new DialogSelectAppIconBinding((LinearLayout) rootView, dismiss, recyclerView,
          stateView, topLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
