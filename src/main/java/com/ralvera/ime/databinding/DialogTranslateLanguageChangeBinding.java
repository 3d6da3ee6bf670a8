/*
 * Binds the dialog_translate_language_change layout, whose root is a LinearLayout, to five typed
 * fields: a dismiss image, two radio buttons and two ShapeTextView labels. inflate builds the tree
 * and passes it to bind, which resolves each child by ID in a fixed order. bind calls the private
 * constructor only when all five are found. Otherwise it throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogTranslateLanguageChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dismiss;

  /**
   * Looked up under the underscored ID radio_lan1, while the label fields use tvlan1 and tvlan2
   * unchanged; renaming an ID changes only its lookup line.
   */
  @NonNull
  public final RadioButton radioLan1;

  @NonNull
  public final RadioButton radioLan2;

  @NonNull
  public final ShapeTextView tvlan1;

  @NonNull
  public final ShapeTextView tvlan2;

  private DialogTranslateLanguageChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dismiss, @NonNull RadioButton radioLan1, @NonNull RadioButton radioLan2,
      @NonNull ShapeTextView tvlan1, @NonNull ShapeTextView tvlan2) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.radioLan1 = radioLan1;
    this.radioLan2 = radioLan2;
    this.tvlan1 = tvlan1;
    this.tvlan2 = tvlan2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslateLanguageChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslateLanguageChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attaching happens on the next lines, so the
    // returned root is always the dialog's LinearLayout.
    View root = inflater.inflate(R.layout.dialog_translate_language_change, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateLanguageChangeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // When both radio IDs exist, the order here decides which one is reported if several views
      // are missing: the earliest lookup wins.
      id = R.id.radio_lan1;
      RadioButton radioLan1 = ViewBindings.findChildViewById(rootView, id);
      if (radioLan1 == null) {
        break missingId;
      }

      id = R.id.radio_lan2;
      RadioButton radioLan2 = ViewBindings.findChildViewById(rootView, id);
      if (radioLan2 == null) {
        break missingId;
      }

      id = R.id.tvlan1;
      ShapeTextView tvlan1 = ViewBindings.findChildViewById(rootView, id);
      if (tvlan1 == null) {
        break missingId;
      }

      id = R.id.tvlan2;
      ShapeTextView tvlan2 = ViewBindings.findChildViewById(rootView, id);
      if (tvlan2 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new DialogTranslateLanguageChangeBinding((LinearLayout) rootView, dismiss, radioLan1,
          radioLan2, tvlan1, tvlan2);
    }
    // Reached only through a break, so id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
