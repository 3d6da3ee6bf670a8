/*
 * Holds the panel_speech_input layout: a VoiceInputView, a status TextView and two ShapeImageViews
 * under a FrameLayout root. inflate and bind follow the same steps as the other panels. The tree
 * is inflated without attaching, optionally added to a parent, then each id is checked before the
 * immutable holder is built.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

public final class PanelSpeechInputBinding implements ViewBinding {
  /**
   * Exposed through getRoot with FrameLayout as its return type, which matches the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeImageView actionCancelBtn;

  @NonNull
  public final ShapeImageView actionTranslateBtn;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final VoiceInputView voiceInputView;

  private PanelSpeechInputBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeImageView actionCancelBtn, @NonNull ShapeImageView actionTranslateBtn,
      @NonNull TextView statusText, @NonNull VoiceInputView voiceInputView) {
    this.rootView = rootView;
    this.actionCancelBtn = actionCancelBtn;
    this.actionTranslateBtn = actionTranslateBtn;
    this.statusText = statusText;
    this.voiceInputView = voiceInputView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelSpeechInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelSpeechInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the inflated root; a non-null parent still shapes its
    // layout params.
    View root = inflater.inflate(R.layout.panel_speech_input, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException; the add happens before bind, so a later
      // missing-view error leaves the view attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelSpeechInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookup order is actionCancelBtn, actionTranslateBtn, statusText, voiceInputView. If
    // statusText is absent, id is R.id.statusText at exit and voiceInputView is never searched.
    missingId: {
      id = R.id.actionCancelBtn;
      ShapeImageView actionCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionCancelBtn == null) {
        break missingId;
      }

      id = R.id.actionTranslateBtn;
      ShapeImageView actionTranslateBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionTranslateBtn == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.voiceInputView;
      VoiceInputView voiceInputView = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputView == null) {
        break missingId;
      }

      return new PanelSpeechInputBinding((FrameLayout) rootView, actionCancelBtn, actionTranslateBtn,
          statusText, voiceInputView);
    }
    // getResourceName gives the readable id for the message; the exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
