/*
 * Binds panel_keyboard_note, whose FrameLayout root carries nine required children: two
 * SwipeRecyclerViews, three ImageViews, a CircularProgressIndicator, a SmartRefreshLayout, a
 * TextView and a RelativeLayout. inflate builds the tree and delegates to bind. bind resolves
 * every child by id in field order and either returns a binding with all nine references set or
 * throws NullPointerException naming the first child it could not find.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class PanelKeyboardNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * categoryRecycler and contentRecycler share a type, so only the id tells them apart. Swapping
   * the ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final SwipeRecyclerView categoryRecycler;

  @NonNull
  public final SwipeRecyclerView contentRecycler;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView noteAdd;

  @NonNull
  public final ImageView noteBack;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  /**
   * Private, so a binding exists only after bind has found every child passed in here.
   */
  private PanelKeyboardNoteBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRecyclerView categoryRecycler, @NonNull SwipeRecyclerView contentRecycler,
      @NonNull ImageView ivEmpty, @NonNull ImageView noteAdd, @NonNull ImageView noteBack,
      @NonNull CircularProgressIndicator progress, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView title, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.categoryRecycler = categoryRecycler;
    this.contentRecycler = contentRecycler;
    this.ivEmpty = ivEmpty;
    this.noteAdd = noteAdd;
    this.noteBack = noteBack;
    this.progress = progress;
    this.smartRefresh = smartRefresh;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is the separate addView call,
    // which requires a non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.panel_keyboard_note, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardNoteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // Each step sets id before the search, so a failed lookup leaves id on the child that failed.
    // For example, with both recyclers present but ivEmpty absent, two lookups succeed and the
    // break fires on the third.
    missingId: {
      id = R.id.categoryRecycler;
      SwipeRecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      id = R.id.contentRecycler;
      SwipeRecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contentRecycler == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.noteAdd;
      ImageView noteAdd = ViewBindings.findChildViewById(rootView, id);
      if (noteAdd == null) {
        break missingId;
      }

      id = R.id.noteBack;
      ImageView noteBack = ViewBindings.findChildViewById(rootView, id);
      if (noteBack == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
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

      // The cast requires the root to be a FrameLayout; another root class throws
      // ClassCastException here.
      return new PanelKeyboardNoteBinding((FrameLayout) rootView, categoryRecycler, contentRecycler,
          ivEmpty, noteAdd, noteBack, progress, smartRefresh, title, top);
    }
    // The name comes back as package:type/entry, so a missing smartRefresh yields a message ending
    // in id/smartRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
