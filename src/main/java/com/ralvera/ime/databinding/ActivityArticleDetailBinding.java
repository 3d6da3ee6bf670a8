/*
 * Binds the article detail layout, activity_article_detail, to typed references for eight child
 * views. They include a RecyclerView, a StateView, back and share icons, a title and a
 * LinearLayout top bar. inflate creates the layout without attaching it, optionally adds it to the
 * parent and passes the root to bind, which resolves each view by ID or throws
 * NullPointerException for the first one missing. getRoot returns the root as a RelativeLayout.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;

public final class ActivityArticleDetailBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed only through getRoot; the eight public fields are
   * final and never null once bind returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout cardview;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout top;

  private ActivityArticleDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull FrameLayout cardview,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView share,
      @NonNull StateView stateView, @NonNull View statusBarView, @NonNull TextView title,
      @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.cardview = cardview;
    this.recyclerView = recyclerView;
    this.share = share;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only decides the LayoutParams type. attachToRoot false keeps the return
    // value as the inflated root, so bind checks the right tree. Attaching happens next and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first failure wins: with stateView and title both
    // missing, id ends as R.id.stateView and the exception names that one alone.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cardview;
      FrameLayout cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.stateView;
      // StateView is a library class, and the generic lookup casts to it, so a different view
      // under this ID throws ClassCastException rather than taking the null path.
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new ActivityArticleDetailBinding((RelativeLayout) rootView, back, cardview, recyclerView,
          share, stateView, statusBarView, title, top);
    }
    // This gives the full resource name, for example "com.ralvera.ime:id/stateView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
