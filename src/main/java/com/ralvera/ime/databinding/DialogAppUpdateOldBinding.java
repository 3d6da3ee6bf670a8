/*
 * Binds the dialog_app_update_old layout: a RelativeLayout root holding a LinearLayout card and
 * four TextViews for a title, content, a later action and an open button. The two inflate
 * overloads delegate to bind. bind verifies the five children in order and constructs the holder,
 * or throws naming the first missing one.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class DialogAppUpdateOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentCard;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind null-checks every argument before this private constructor runs, so the fields can be
   * exposed as final and non-null.
   */
  private DialogAppUpdateOldBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentCard, @NonNull TextView openBtn, @NonNull TextView tvContent,
      @NonNull TextView tvLater, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.openBtn = openBtn;
    this.tvContent = tvContent;
    this.tvLater = tvLater;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the RelativeLayout root that bind casts. When
    // requested, the root is attached afterwards via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_update_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateOldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run contentCard, openBtn, tvContent, tvLater, tvTitle. If both openBtn and tvTitle
      // are absent, only openBtn is reported, because the search stops at the first failure.
      id = R.id.contentCard;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.openBtn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLater;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, so bind must be
      // given the root of this layout.
      return new DialogAppUpdateOldBinding((RelativeLayout) rootView, contentCard, openBtn,
          tvContent, tvLater, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to the view's
    // resources. Otherwise it yields the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
