/*
 * Binds the item_view_translate layout: a LinearLayout root with sixteen children, exposed as
 * final public fields. Most children come in pairs whose names end in 1 and 2, such as add, add
 * progress, copy, progress, share and sound. The rest are two LinearLayouts and two TextViews.
 * inflate passes the root to bind. bind checks each child by id in a fixed order and throws a
 * NullPointerException naming the first one missing; only when all sixteen are found does it build
 * the binding.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvera.ime.R;

public final class ItemViewTranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field below is set only by the private constructor, and bind passes it a view that was
   * found, so none of them are null in a constructed binding.
   */
  @NonNull
  public final ImageView add1;

  /**
   * Four fields hold CircularProgressIndicator views: add1Progress, add2Progress, progress1 and
   * progress2. Each has its own id lookup in bind.
   */
  @NonNull
  public final CircularProgressIndicator add1Progress;

  @NonNull
  public final ImageView add2;

  @NonNull
  public final CircularProgressIndicator add2Progress;

  @NonNull
  public final ImageView copy1;

  @NonNull
  public final ImageView copy2;

  @NonNull
  public final LinearLayout originalLayout;

  @NonNull
  public final TextView originalText;

  @NonNull
  public final CircularProgressIndicator progress1;

  @NonNull
  public final CircularProgressIndicator progress2;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final ImageView share1;

  @NonNull
  public final ImageView share2;

  @NonNull
  public final ImageView sound1;

  @NonNull
  public final ImageView sound2;

  @NonNull
  public final TextView translateText;

  /**
   * Parameters are sorted by name, the same order bind searches and passes them. Many share a
   * type, such as eight ImageViews, four progress indicators and two LinearLayouts, so a mismatch
   * between this order and the return call in bind would still compile.
   */
  private ItemViewTranslateBinding(@NonNull LinearLayout rootView, @NonNull ImageView add1,
      @NonNull CircularProgressIndicator add1Progress, @NonNull ImageView add2,
      @NonNull CircularProgressIndicator add2Progress, @NonNull ImageView copy1,
      @NonNull ImageView copy2, @NonNull LinearLayout originalLayout,
      @NonNull TextView originalText, @NonNull CircularProgressIndicator progress1,
      @NonNull CircularProgressIndicator progress2, @NonNull LinearLayout resultLayout,
      @NonNull ImageView share1, @NonNull ImageView share2, @NonNull ImageView sound1,
      @NonNull ImageView sound2, @NonNull TextView translateText) {
    this.rootView = rootView;
    this.add1 = add1;
    this.add1Progress = add1Progress;
    this.add2 = add2;
    this.add2Progress = add2Progress;
    this.copy1 = copy1;
    this.copy2 = copy2;
    this.originalLayout = originalLayout;
    this.originalText = originalText;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.resultLayout = resultLayout;
    this.share1 = share1;
    this.share2 = share2;
    this.sound1 = sound1;
    this.sound2 = sound2;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the explicit addView below attaches the view when
    // attachToParent is true and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.item_view_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewTranslateBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Sixteen lookups run in name order, and the first null ends the block. If add1 through copy1
    // are found but copy2 is missing, that is the sixth lookup: id is left at R.id.copy2, and the
    // ten later views are never searched.
    missingId: {
      id = R.id.add1;
      ImageView add1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      id = R.id.add1Progress;
      CircularProgressIndicator add1Progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (add1Progress == null) {
        break missingId;
      }

      id = R.id.add2;
      ImageView add2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (add2 == null) {
        break missingId;
      }

      id = R.id.add2Progress;
      CircularProgressIndicator add2Progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (add2Progress == null) {
        break missingId;
      }

      id = R.id.copy1;
      ImageView copy1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (copy1 == null) {
        break missingId;
      }

      id = R.id.copy2;
      ImageView copy2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (copy2 == null) {
        break missingId;
      }

      // The two LinearLayout children are looked up by their own ids; they are distinct from the
      // LinearLayout root, which is only cast and never searched.
      id = R.id.originalLayout;
      LinearLayout originalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.originalText;
      TextView originalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.progress1;
      CircularProgressIndicator progress1 =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      CircularProgressIndicator progress2 =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      // A missing resultLayout means eleven lookups already succeeded; only this id is reported,
      // even if later ones would fail too.
      id = R.id.resultLayout;
      LinearLayout resultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.share1;
      ImageView share1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share1 == null) {
        break missingId;
      }

      id = R.id.share2;
      ImageView share2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share2 == null) {
        break missingId;
      }

      id = R.id.sound1;
      ImageView sound1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sound1 == null) {
        break missingId;
      }

      id = R.id.sound2;
      ImageView sound2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sound2 == null) {
        break missingId;
      }

      // This last lookup guards the final field; once it passes, every argument to the constructor
      // is a non-null view.
      id = R.id.translateText;
      TextView translateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (translateText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, so a wrong root class raises ClassCastException
      // instead of the missing-view message.
      return new ItemViewTranslateBinding((LinearLayout) rootView, add1, add1Progress, add2,
          add2Progress, copy1, copy2, originalLayout, originalText, progress1, progress2,
          resultLayout, share1, share2, sound1, sound2, translateText);
    }
    // The id is turned into its package:type/entry resource name so the message names the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
