/*
 * Inflates or wraps the fragment_translate layout and holds typed references to its FrameLayout
 * root and 25 descendant views found by ID. Both inflate overloads end in bind, which resolves
 * every required view before the private constructor runs. An instance therefore exists only when
 * all views were found, and each public field is non-null from then on. A tree that lacks any of
 * the IDs makes bind throw a NullPointerException naming the first missing resource instead of
 * returning. All fields are final and set once, so the binding stays tied to the single view tree
 * it was built from.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.lihang.ShadowLayout;
import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

/**
 * Callers get instances only through the static inflate and bind methods. The constructor is
 * private, so no instance can skip the null checks in bind.
 */
public final class FragmentTranslateBinding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to FrameLayout. It is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and was located beneath rootView by the resource ID of the same
   * name, so it always belongs to this binding's tree.
   */
  @NonNull
  public final ImageView bgIcon;

  @NonNull
  public final AppCompatImageView blueMic;

  @NonNull
  public final ShapeLinearLayout blueVoice;

  @NonNull
  public final RelativeLayout bottomBtnLayout;

  @NonNull
  public final ShadowLayout bottomView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView centerCamera;

  @NonNull
  public final ShapeFrameLayout closeButton;

  @NonNull
  public final FrameLayout editPanel;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final AppCompatImageView history;

  @NonNull
  public final AppCompatImageView lan1;

  @NonNull
  public final LinearLayout languageChange;

  @NonNull
  public final ShapeLinearLayout pasteBtn;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView redMic;

  @NonNull
  public final ShapeLinearLayout redVoice;

  @NonNull
  public final FrameLayout soundWaveLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView transBtn;

  @NonNull
  public final ShapeFrameLayout translateButton;

  @NonNull
  public final CircularProgressIndicator voiceLoading;

  @NonNull
  public final VoiceInputView voiceWaveView;

  private FragmentTranslateBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgIcon,
      @NonNull AppCompatImageView blueMic, @NonNull ShapeLinearLayout blueVoice,
      @NonNull RelativeLayout bottomBtnLayout, @NonNull ShadowLayout bottomView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView centerCamera,
      @NonNull ShapeFrameLayout closeButton, @NonNull FrameLayout editPanel,
      @NonNull AppCompatEditText editText, @NonNull LinearLayout hintLayout,
      @NonNull AppCompatImageView history, @NonNull AppCompatImageView lan1,
      @NonNull LinearLayout languageChange, @NonNull ShapeLinearLayout pasteBtn,
      @NonNull CircularProgressIndicator progress, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView redMic, @NonNull ShapeLinearLayout redVoice,
      @NonNull FrameLayout soundWaveLayout, @NonNull View statusBarView,
      @NonNull TextView transBtn, @NonNull ShapeFrameLayout translateButton,
      @NonNull CircularProgressIndicator voiceLoading, @NonNull VoiceInputView voiceWaveView) {
    this.rootView = rootView;
    this.bgIcon = bgIcon;
    this.blueMic = blueMic;
    this.blueVoice = blueVoice;
    this.bottomBtnLayout = bottomBtnLayout;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.centerCamera = centerCamera;
    this.closeButton = closeButton;
    this.editPanel = editPanel;
    this.editText = editText;
    this.hintLayout = hintLayout;
    this.history = history;
    this.lan1 = lan1;
    this.languageChange = languageChange;
    this.pasteBtn = pasteBtn;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.redMic = redMic;
    this.redVoice = redVoice;
    this.soundWaveLayout = soundWaveLayout;
    this.statusBarView = statusBarView;
    this.transBtn = transBtn;
    this.translateButton = translateButton;
    this.voiceLoading = voiceLoading;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout bind received, not a new view.
    return rootView;
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped until a caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false, so parent only supplies layout params. When asked to
    // attach, the inflater would return the parent rather than the inflated root. Attaching
    // separately below keeps root as the layout itself.
    View root = inflater.inflate(R.layout.fragment_translate, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since it is
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a view is missing, the exception is thrown with the
    // inflated tree already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTranslateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // Checks run in the order written, so when several views are absent only the earliest is
    // reported. For example, a tree lacking both blueMic and redMic reports blueMic.
    missingId: {
      id = R.id.bgIcon;
      // The search covers rootView's descendants. The generic result is cast to the declared type
      // on assignment, so a view with this ID but a different class fails here with
      // ClassCastException rather than later.
      ImageView bgIcon = ViewBindings.findChildViewById(rootView, id);
      if (bgIcon == null) {
        break missingId;
      }

      id = R.id.blueMic;
      AppCompatImageView blueMic = ViewBindings.findChildViewById(rootView, id);
      if (blueMic == null) {
        break missingId;
      }

      id = R.id.blueVoice;
      ShapeLinearLayout blueVoice = ViewBindings.findChildViewById(rootView, id);
      if (blueVoice == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      RelativeLayout bottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ShadowLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.centerCamera;
      AppCompatImageView centerCamera = ViewBindings.findChildViewById(rootView, id);
      if (centerCamera == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ShapeFrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.editPanel;
      FrameLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.history;
      AppCompatImageView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.lan1;
      AppCompatImageView lan1 = ViewBindings.findChildViewById(rootView, id);
      if (lan1 == null) {
        break missingId;
      }

      id = R.id.languageChange;
      LinearLayout languageChange = ViewBindings.findChildViewById(rootView, id);
      if (languageChange == null) {
        break missingId;
      }

      id = R.id.pasteBtn;
      ShapeLinearLayout pasteBtn = ViewBindings.findChildViewById(rootView, id);
      if (pasteBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.redMic;
      AppCompatImageView redMic = ViewBindings.findChildViewById(rootView, id);
      if (redMic == null) {
        break missingId;
      }

      id = R.id.redVoice;
      ShapeLinearLayout redVoice = ViewBindings.findChildViewById(rootView, id);
      if (redVoice == null) {
        break missingId;
      }

      id = R.id.soundWaveLayout;
      FrameLayout soundWaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveLayout == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // Declared as plain View, so any view class carrying this ID passes.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.transBtn;
      TextView transBtn = ViewBindings.findChildViewById(rootView, id);
      if (transBtn == null) {
        break missingId;
      }

      id = R.id.translateButton;
      ShapeFrameLayout translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.voiceLoading;
      CircularProgressIndicator voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      id = R.id.voiceWaveView;
      VoiceInputView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root that is not a FrameLayout throws
      // ClassCastException here, not the NullPointerException below.
      return new FragmentTranslateBinding((FrameLayout) rootView, bgIcon, blueMic, blueVoice,
          bottomBtnLayout, bottomView, cardView, centerCamera, closeButton, editPanel, editText,
          hintLayout, history, lan1, languageChange, pasteBtn, progress, recyclerView, redMic,
          redVoice, soundWaveLayout, statusBarView, transBtn, translateButton, voiceLoading,
          voiceWaveView);
    }
    // Reached only through a break, with id holding the first missing ID. The message carries the
    // full resource name, for example "com.ralvera.ime:id/bgIcon".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull on bind's return type true for every
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
