/*
 * Binds the dialog_floating_translate layout, a LinearLayout root with a close icon and two
 * parallel groups of views, the original ones and the result ones. Each group has a RelativeLayout
 * container, a ShapeTextView icon, a TextView, copy and sound icons and a
 * CircularProgressIndicator. bind resolves thirteen children by ID in alphabetical order, takes
 * ftDialogRoot from the root itself, and throws on the first absent ID. Both inflate overloads end
 * in bind, so every returned binding has all fifteen view references set.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogFloatingTranslateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView copyOriginal;

  @NonNull
  public final ImageView copyResult;

  @NonNull
  public final ImageView ftClose;

  /**
   * Points at the same LinearLayout as rootView. findChildViewById scans only the root's
   * descendants, so the root cannot be found through its own ID and is cast instead.
   */
  @NonNull
  public final LinearLayout ftDialogRoot;

  @NonNull
  public final ShapeTextView originalIcon;

  @NonNull
  public final RelativeLayout originalLayout;

  @NonNull
  public final TextView originalText;

  /**
   * There is one indicator per group, and bind requires both.
   */
  @NonNull
  public final CircularProgressIndicator progressOriginal;

  @NonNull
  public final CircularProgressIndicator progressResult;

  @NonNull
  public final ShapeTextView resultIcon;

  @NonNull
  public final RelativeLayout resultLayout;

  /**
   * Unlike the copy icons, which are plain ImageView, the sound icons are typed
   * AppCompatImageView. The view found under soundOriginal or soundResult must be that class at
   * runtime, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView soundOriginal;

  @NonNull
  public final AppCompatImageView soundResult;

  /**
   * The TextView of the result group is held under the name translateText, not resultText, and its
   * lookup uses R.id.translateText.
   */
  @NonNull
  public final TextView translateText;

  /**
   * Private so that only bind can build an instance, after every lookup has succeeded.
   */
  private DialogFloatingTranslateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView copyOriginal, @NonNull ImageView copyResult, @NonNull ImageView ftClose,
      @NonNull LinearLayout ftDialogRoot, @NonNull ShapeTextView originalIcon,
      @NonNull RelativeLayout originalLayout, @NonNull TextView originalText,
      @NonNull CircularProgressIndicator progressOriginal,
      @NonNull CircularProgressIndicator progressResult, @NonNull ShapeTextView resultIcon,
      @NonNull RelativeLayout resultLayout, @NonNull AppCompatImageView soundOriginal,
      @NonNull AppCompatImageView soundResult, @NonNull TextView translateText) {
    this.rootView = rootView;
    this.copyOriginal = copyOriginal;
    this.copyResult = copyResult;
    this.ftClose = ftClose;
    this.ftDialogRoot = ftDialogRoot;
    this.originalIcon = originalIcon;
    this.originalLayout = originalLayout;
    this.originalText = originalText;
    this.progressOriginal = progressOriginal;
    this.progressResult = progressResult;
    this.resultIcon = resultIcon;
    this.resultLayout = resultLayout;
    this.soundOriginal = soundOriginal;
    this.soundResult = soundResult;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind works on this layout's root; parent receives it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_floating_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingTranslateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copyOriginal;
      ImageView copyOriginal = ViewBindings.findChildViewById(rootView, id);
      if (copyOriginal == null) {
        break missingId;
      }

      id = R.id.copyResult;
      ImageView copyResult = ViewBindings.findChildViewById(rootView, id);
      if (copyResult == null) {
        break missingId;
      }

      // The close icon's ID uses an underscore, ft_close, while every other ID here matches its
      // field name exactly.
      id = R.id.ft_close;
      ImageView ftClose = ViewBindings.findChildViewById(rootView, id);
      if (ftClose == null) {
        break missingId;
      }

      // The root view itself is the dialog root
      LinearLayout ftDialogRoot = (LinearLayout) rootView;

      id = R.id.originalIcon;
      ShapeTextView originalIcon = ViewBindings.findChildViewById(rootView, id);
      if (originalIcon == null) {
        break missingId;
      }

      id = R.id.originalLayout;
      RelativeLayout originalLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.originalText;
      TextView originalText = ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.progressOriginal;
      // Same-typed lookups, such as the two indicators, differ only in their ID constant, so a
      // wrong constant would bind one field to the other's view without any error.
      CircularProgressIndicator progressOriginal = ViewBindings.findChildViewById(rootView, id);
      if (progressOriginal == null) {
        break missingId;
      }

      id = R.id.progressResult;
      CircularProgressIndicator progressResult = ViewBindings.findChildViewById(rootView, id);
      if (progressResult == null) {
        break missingId;
      }

      id = R.id.resultIcon;
      ShapeTextView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.soundOriginal;
      AppCompatImageView soundOriginal = ViewBindings.findChildViewById(rootView, id);
      if (soundOriginal == null) {
        break missingId;
      }

      id = R.id.soundResult;
      AppCompatImageView soundResult = ViewBindings.findChildViewById(rootView, id);
      if (soundResult == null) {
        break missingId;
      }

      id = R.id.translateText;
      TextView translateText = ViewBindings.findChildViewById(rootView, id);
      if (translateText == null) {
        break missingId;
      }

      // The fifteen constructor arguments are positional and several share a type, so a reordering
      // here compiles but crosses fields.
      return new DialogFloatingTranslateBinding((LinearLayout) rootView, copyOriginal, copyResult,
          ftClose, ftDialogRoot, originalIcon, originalLayout, originalText, progressOriginal,
          progressResult, resultIcon, resultLayout, soundOriginal, soundResult, translateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout missing only soundResult passes the first eleven lookups and fails on
    // the twelfth, with a name ending in "id/soundResult".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
