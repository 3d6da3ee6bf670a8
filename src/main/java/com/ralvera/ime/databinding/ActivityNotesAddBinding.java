/*
 * Binds the note-adding screen's layout. inflate loads it and hands the root to bind, which looks
 * up seven views by id, among them two ShapeEditText fields, titleEdit and contentEdit, and a
 * ShapeTextView under navSave. bind then passes them to the private constructor, and the activity
 * reads and wires these views through the public final fields. bind throws on the first view it
 * cannot find, so no partly filled instance is ever returned.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityNotesAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ShapeEditText contentEdit;

  @NonNull
  public final ShapeTextView navSave;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ShapeEditText titleEdit;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final TextView topTitle;

  /**
   * titleEdit and contentEdit share a type and are positional, so bind must keep this argument
   * order; swapping them compiles but binds each field to the other view.
   */
  private ActivityNotesAddBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ShapeEditText contentEdit,
      @NonNull ShapeTextView navSave, @NonNull View statusBarView,
      @NonNull ShapeEditText titleEdit, @NonNull FrameLayout top, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.back = back;
    this.contentEdit = contentEdit;
    this.navSave = navSave;
    this.statusBarView = statusBarView;
    this.titleEdit = titleEdit;
    this.top = top;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind receives the layout root; the addView call below handles
    // attachToParent and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_notes_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesAddBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of checks decides the reported id: contentEdit is looked up before titleEdit, so
    // with both absent the error names contentEdit.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      ShapeEditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.navSave;
      ShapeTextView navSave = ViewBindings.findChildViewById(rootView, id);
      if (navSave == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      ShapeEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.topTitle;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if bind is given another kind
      // of view.
      return new ActivityNotesAddBinding((RelativeLayout) rootView, back, contentEdit, navSave,
          statusBarView, titleEdit, top, topTitle);
    }
    // Only reachable by break. The message carries the failing id resolved to package:type/entry,
    // for example "<package>:id/topTitle" when topTitle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
