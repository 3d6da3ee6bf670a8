/*
 * Binds the panel_voice_input layout: seven required children under a FrameLayout root, including
 * three TextViews, two ImageViews, a RelativeLayout and a VoiceInputView. inflate builds the tree
 * and calls bind, which walks the ids one by one and aborts on the first one it cannot find. Only
 * a complete set of seven produces an instance, and its fields are final.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

public final class PanelVoiceInputBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view passed to bind after a cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView language;

  @NonNull
  public final ImageView micBtn;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView stopButton;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final ImageView voiceBack;

  @NonNull
  public final VoiceInputView voiceInputView;

  private PanelVoiceInputBinding(@NonNull FrameLayout rootView, @NonNull TextView language,
      @NonNull ImageView micBtn, @NonNull TextView status, @NonNull TextView stopButton,
      @NonNull RelativeLayout top, @NonNull ImageView voiceBack,
      @NonNull VoiceInputView voiceInputView) {
    this.rootView = rootView;
    this.language = language;
    this.micBtn = micBtn;
    this.status = status;
    this.stopButton = stopButton;
    this.top = top;
    this.voiceBack = voiceBack;
    this.voiceInputView = voiceInputView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelVoiceInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument inflate with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelVoiceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on this call, so the return is the layout's root and not the parent.
    View root = inflater.inflate(R.layout.panel_voice_input, parent, false);
    if (attachToParent) {
      // attachToParent true requires a parent; with null this throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelVoiceInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Ids are tried in the order language, micBtn, status, stopButton, top, voiceBack,
    // voiceInputView. For example, with the first four present and top missing, the block exits
    // holding R.id.top.
    missingId: {
      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.micBtn;
      ImageView micBtn = ViewBindings.findChildViewById(rootView, id);
      if (micBtn == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.stopButton;
      TextView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.voiceBack;
      ImageView voiceBack = ViewBindings.findChildViewById(rootView, id);
      if (voiceBack == null) {
        break missingId;
      }

      id = R.id.voiceInputView;
      VoiceInputView voiceInputView = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputView == null) {
        break missingId;
      }

      // All seven references are non-null here; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new PanelVoiceInputBinding((FrameLayout) rootView, language, micBtn, status, stopButton,
          top, voiceBack, voiceInputView);
    }
    // The reported name belongs to the first missing view only; later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
