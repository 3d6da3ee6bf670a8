/*
 * Binds the clipboard translate panel layout to thirteen typed view fields. inflate builds the
 * tree from R.layout.panel_keyboard_clipboard_translate, optionally adds it to a parent, and
 * delegates to bind. bind looks each id up under the root in a fixed sequence and throws at the
 * first one that is absent. Only a complete set reaches the private constructor. The instance owns
 * no state beyond these references and the root.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;

public final class PanelKeyboardClipboardTranslateBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot hands it out, and bind casts the view it is given to
   * FrameLayout to fill it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final ImageView add;

  /**
   * addProgress and soundProgress share a type, so bind looks them up by their own ids; swapping
   * the ids between the two fields would still compile.
   */
  @NonNull
  public final CircularProgressIndicator addProgress;

  @NonNull
  public final ShapeLinearLayout btnSend;

  @NonNull
  public final ScrollView clipboardContentContainer;

  @NonNull
  public final TextView clipboardContentText;

  @NonNull
  public final ImageView clipboardTranslateBack;

  @NonNull
  public final LinearLayout clipboardTranslateContent;

  @NonNull
  public final TabLayout clipboardTranslateTabLayout;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final CircularProgressIndicator soundProgress;

  @NonNull
  public final RelativeLayout top;

  /**
   * Parameter order must match the argument list in bind; several parameters are ImageView or
   * CircularProgressIndicator, so two swapped arguments of one type compile but bind the wrong
   * views.
   */
  private PanelKeyboardClipboardTranslateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionLayout, @NonNull ImageView add,
      @NonNull CircularProgressIndicator addProgress, @NonNull ShapeLinearLayout btnSend,
      @NonNull ScrollView clipboardContentContainer, @NonNull TextView clipboardContentText,
      @NonNull ImageView clipboardTranslateBack, @NonNull LinearLayout clipboardTranslateContent,
      @NonNull TabLayout clipboardTranslateTabLayout, @NonNull ImageView copy,
      @NonNull ImageView sound, @NonNull CircularProgressIndicator soundProgress,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.add = add;
    this.addProgress = addProgress;
    this.btnSend = btnSend;
    this.clipboardContentContainer = clipboardContentContainer;
    this.clipboardContentText = clipboardContentText;
    this.clipboardTranslateBack = clipboardTranslateBack;
    this.clipboardTranslateContent = clipboardTranslateContent;
    this.clipboardTranslateTabLayout = clipboardTranslateTabLayout;
    this.copy = copy;
    this.sound = sound;
    this.soundProgress = soundProgress;
    this.top = top;
  }

  /**
   * Returns the same FrameLayout on every call; this binding never replaces it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardClipboardTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes get no LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardClipboardTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build LayoutParams, because attachToRoot is false;
    // adding the view is left to the explicit addView below.
    View root = inflater.inflate(R.layout.panel_keyboard_clipboard_translate, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can rebind a tree that was inflated elsewhere, as long as it came from this layout; thirteen
   * ids are checked in order, from actionLayout to top.
   */
  @NonNull
  public static PanelKeyboardClipboardTranslateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break jumps past the return with id still set to the lookup that failed, which is what the
    // message below reports.
    missingId: {
      id = R.id.actionLayout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addProgress;
      // findChildViewById returns its result as the type of the variable, so if the layout
      // declares this id on another kind of view, the assignment throws ClassCastException instead
      // of breaking out.
      CircularProgressIndicator addProgress = ViewBindings.findChildViewById(rootView, id);
      if (addProgress == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ShapeLinearLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.clipboardContentContainer;
      ScrollView clipboardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipboardContentContainer == null) {
        break missingId;
      }

      id = R.id.clipboardContentText;
      TextView clipboardContentText = ViewBindings.findChildViewById(rootView, id);
      if (clipboardContentText == null) {
        break missingId;
      }

      id = R.id.clipboardTranslateBack;
      ImageView clipboardTranslateBack = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTranslateBack == null) {
        break missingId;
      }

      id = R.id.clipboardTranslateContent;
      LinearLayout clipboardTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTranslateContent == null) {
        break missingId;
      }

      id = R.id.clipboardTranslateTabLayout;
      TabLayout clipboardTranslateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTranslateTabLayout == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.soundProgress;
      CircularProgressIndicator soundProgress = ViewBindings.findChildViewById(rootView, id);
      if (soundProgress == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups succeeded; a root that is not a FrameLayout still
      // fails here with ClassCastException.
      return new PanelKeyboardClipboardTranslateBinding((FrameLayout) rootView, actionLayout, add,
          addProgress, btnSend, clipboardContentContainer, clipboardContentText,
          clipboardTranslateBack, clipboardTranslateContent, clipboardTranslateTabLayout, copy,
          sound, soundProgress, top);
    }
    // The resource name has the form package:id/entry; for example, a missing copy view gives a
    // message ending in id/copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
