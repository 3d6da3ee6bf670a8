/*
 * Wraps the panel_keyboard_special_symbols layout, giving typed access to a TabLayout, a GridView
 * and two ImageViews under a FrameLayout root. The inflate overloads build the view tree and
 * delegate to bind, and bind checks that each of the four ids exists before building the holder.
 * The fields are final, so a holder keeps the same views for its lifetime.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

public final class PanelKeyboardSpecialSymbolsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView symbolBack;

  @NonNull
  public final ImageView symbolDelete;

  @NonNull
  public final GridView symbolGridView;

  @NonNull
  public final TabLayout symbolTabLayout;

  private PanelKeyboardSpecialSymbolsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView symbolBack, @NonNull ImageView symbolDelete,
      @NonNull GridView symbolGridView, @NonNull TabLayout symbolTabLayout) {
    this.rootView = rootView;
    this.symbolBack = symbolBack;
    this.symbolDelete = symbolDelete;
    this.symbolGridView = symbolGridView;
    this.symbolTabLayout = symbolTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardSpecialSymbolsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardSpecialSymbolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, so it can be bound and optionally
    // added below.
    View root = inflater.inflate(R.layout.panel_keyboard_special_symbols, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelKeyboardSpecialSymbolsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // findChildViewById searches beneath rootView rather than rootView itself. The first of the
    // four ids it cannot find ends the block, and any later ids are never checked.
    missingId: {
      id = R.id.symbolBack;
      ImageView symbolBack = ViewBindings.findChildViewById(rootView, id);
      if (symbolBack == null) {
        break missingId;
      }

      id = R.id.symbolDelete;
      ImageView symbolDelete = ViewBindings.findChildViewById(rootView, id);
      if (symbolDelete == null) {
        break missingId;
      }

      id = R.id.symbolGridView;
      GridView symbolGridView = ViewBindings.findChildViewById(rootView, id);
      if (symbolGridView == null) {
        break missingId;
      }

      id = R.id.symbolTabLayout;
      TabLayout symbolTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (symbolTabLayout == null) {
        break missingId;
      }

      // Only reached when symbolBack, symbolDelete, symbolGridView and symbolTabLayout are all
      // non-null.
      return new PanelKeyboardSpecialSymbolsBinding((FrameLayout) rootView, symbolBack,
          symbolDelete, symbolGridView, symbolTabLayout);
    }
    // The message names the failing id as a resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
