/*
 * Binds the dialog_add_notes_cate layout and exposes its LinearLayout root both through getRoot
 * and as the parent field. It also exposes a confirm button with its text, a dismiss image, a
 * circular progress indicator, a name edit field and a title. bind checks the children in a fixed
 * order, and the first missing one ends the search and is named in the thrown exception.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class DialogAddNotesCateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeFrameLayout confirmBtn;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final AppCompatEditText nameEdit;

  /**
   * Same object as rootView. bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView title;

  private DialogAddNotesCateBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeFrameLayout confirmBtn, @NonNull TextView confirmText,
      @NonNull ImageView dismiss, @NonNull CircularProgressIndicator loading,
      @NonNull AppCompatEditText nameEdit, @NonNull LinearLayout parent, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmText = confirmText;
    this.dismiss = dismiss;
    this.loading = loading;
    this.nameEdit = nameEdit;
    this.parent = parent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddNotesCateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddNotesCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate argument named parent is the container ViewGroup, which is distinct from the
    // parent field, the layout's own root. With attachToRoot false, the call returns the root,
    // which bind then casts.
    View root = inflater.inflate(R.layout.dialog_add_notes_cate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddNotesCateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirmBtn;
      ShapeFrameLayout confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      AppCompatEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      // The root is taken as parent without a lookup, because findChildViewById searches only
      // below rootView and could never return the root itself. No null check is needed, since
      // rootView is non-null.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as parent, so getRoot() == parent
      // holds for every instance.
      return new DialogAddNotesCateBinding((LinearLayout) rootView, confirmBtn, confirmText,
          dismiss, loading, nameEdit, parent, title);
    }
    // Example: if nameEdit is absent while confirmBtn, confirmText, dismiss and loading exist, id
    // still holds R.id.nameEdit here. The message then ends with id/nameEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
