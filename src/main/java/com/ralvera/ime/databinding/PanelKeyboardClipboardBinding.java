/*
 * Gives callers typed references to the nine views of the clipboard panel layout, so they need no
 * id lookups. Either inflate overload builds the tree from R.layout.panel_keyboard_clipboard and
 * passes its root to bind. bind finds each child under that root and stops with an exception at
 * the first id it cannot find. When every lookup succeeds, bind hands them all to the private
 * constructor. The instance holds nothing but these final references.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ralvera.ime.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class PanelKeyboardClipboardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind requires it to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView clipboardBack;

  @NonNull
  public final ImageView clipboardClear;

  @NonNull
  public final SwitchCompat clipboardQuickTransSwitch;

  @NonNull
  public final ImageView clipboardSettings;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final ShapeRelativeLayout settingsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  /**
   * Reached only from bind after every lookup returned non-null, so each public field is set once
   * here and is never null afterwards.
   */
  private PanelKeyboardClipboardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView clipboardBack, @NonNull ImageView clipboardClear,
      @NonNull SwitchCompat clipboardQuickTransSwitch, @NonNull ImageView clipboardSettings,
      @NonNull ImageView ivEmpty, @NonNull SwipeRecyclerView recyclerView,
      @NonNull ShapeRelativeLayout settingsLayout, @NonNull TextView title,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.clipboardBack = clipboardBack;
    this.clipboardClear = clipboardClear;
    this.clipboardQuickTransSwitch = clipboardQuickTransSwitch;
    this.clipboardSettings = clipboardSettings;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.settingsLayout = settingsLayout;
    this.title = title;
    this.top = top;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardClipboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent LayoutParams are built for the root, so its layout_ attributes
    // are dropped; use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams and attaching
    // happens on the next line; when attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.panel_keyboard_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout; the ids are checked in a fixed order and
   * only the first missing one is reported, so if ivEmpty and top are both absent the message
   * names ivEmpty.
   */
  @NonNull
  public static PanelKeyboardClipboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every break leaves id holding the lookup that just failed; reaching the end of the block
    // means all nine views were found, and the return runs instead.
    missingId: {
      id = R.id.clipboardBack;
      ImageView clipboardBack = ViewBindings.findChildViewById(rootView, id);
      if (clipboardBack == null) {
        break missingId;
      }

      id = R.id.clipboardClear;
      ImageView clipboardClear = ViewBindings.findChildViewById(rootView, id);
      if (clipboardClear == null) {
        break missingId;
      }

      id = R.id.clipboardQuickTransSwitch;
      SwitchCompat clipboardQuickTransSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clipboardQuickTransSwitch == null) {
        break missingId;
      }

      id = R.id.clipboardSettings;
      ImageView clipboardSettings = ViewBindings.findChildViewById(rootView, id);
      if (clipboardSettings == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      ShapeRelativeLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even after every
      // child was found.
      return new PanelKeyboardClipboardBinding((FrameLayout) rootView, clipboardBack,
          clipboardClear, clipboardQuickTransSwitch, clipboardSettings, ivEmpty, recyclerView,
          settingsLayout, title, top);
    }
    // getResourceName returns the package:type/entry form, so a missing top gives a message ending
    // in id/top; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
