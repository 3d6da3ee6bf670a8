/*
 * Binds the keyboard_recommend_item resource, a LinearLayout root holding an icon and a text view.
 * inflate builds the tree and hands it to bind, which looks up the icon first and then the text.
 * If either is absent, bind throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class KeyboardRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is camel case, but the resource id it is found by is ic_sentence_recommend.
   * Search layouts and R.id under that snake-case name.
   */
  @NonNull
  public final ImageView icSentenceRecommend;

  @NonNull
  public final TextView text;

  private KeyboardRecommendItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icSentenceRecommend, @NonNull TextView text) {
    this.rootView = rootView;
    this.icSentenceRecommend = icSentenceRecommend;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params. Attaching is done by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a missing icon is reported as ic_sentence_recommend
    // even if text is also missing.
    missingId: {
      id = R.id.ic_sentence_recommend;
      ImageView icSentenceRecommend = ViewBindings.findChildViewById(rootView, id);
      if (icSentenceRecommend == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new KeyboardRecommendItemBinding((LinearLayout) rootView, icSentenceRecommend, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
