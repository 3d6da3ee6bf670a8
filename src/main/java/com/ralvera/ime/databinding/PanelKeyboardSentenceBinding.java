/*
 * Inflates or wraps the panel_keyboard_sentence layout and exposes its seven required child views
 * as final fields next to the FrameLayout root. Both inflate overloads end in bind, which resolves
 * each child by id and builds the holder only after every lookup succeeds, so an instance never
 * carries a null field. Callers either inflate a new tree here or pass an already inflated tree to
 * bind.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class PanelKeyboardSentenceBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot; bind casts the given view to FrameLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final ImageView sentenceAdd;

  @NonNull
  public final ImageView sentenceBack;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final RelativeLayout top;

  private PanelKeyboardSentenceBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull CircularProgressIndicator progress, @NonNull SwipeRecyclerView recyclerView,
      @NonNull ImageView sentenceAdd, @NonNull ImageView sentenceBack,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.sentenceAdd = sentenceAdd;
    this.sentenceBack = sentenceBack;
    this.smartRefresh = smartRefresh;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the call returns the inflated root rather than the parent,
    // which is what bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.panel_keyboard_sentence, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException;
      // because the view is added before bind runs, a failed bind leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelKeyboardSentenceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labelled block sends every failed lookup to one error path, with id still set to the id
    // that failed. For example, if progress is absent, id equals R.id.progress even though ivEmpty
    // was found.
    missingId: {
      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sentenceAdd;
      ImageView sentenceAdd = ViewBindings.findChildViewById(rootView, id);
      if (sentenceAdd == null) {
        break missingId;
      }

      id = R.id.sentenceBack;
      ImageView sentenceBack = ViewBindings.findChildViewById(rootView, id);
      if (sentenceBack == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new PanelKeyboardSentenceBinding((FrameLayout) rootView, ivEmpty, progress,
          recyclerView, sentenceAdd, sentenceBack, smartRefresh, top);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so
    // only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
