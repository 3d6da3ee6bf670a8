/*
 * Binds panel_keyboard_privacy_policy, exposing six required children of a FrameLayout root: three
 * ShapeTextViews, two TextViews and a TabLayout. inflate builds the tree and passes it to bind,
 * which checks each child in field order. It returns a binding only when all six exist; otherwise
 * it throws before any binding is created.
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

import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class PanelKeyboardPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * agree, disagree and privacyDesc are all ShapeTextViews, so only their ids tell them apart.
   */
  @NonNull
  public final ShapeTextView agree;

  @NonNull
  public final ShapeTextView disagree;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final ShapeTextView privacyDesc;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final TabLayout tabLayout;

  private PanelKeyboardPrivacyPolicyBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView agree, @NonNull ShapeTextView disagree,
      @NonNull TextView privacyContent, @NonNull ShapeTextView privacyDesc,
      @NonNull TextView privacyTitle, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.privacyContent = privacyContent;
    this.privacyDesc = privacyDesc;
    this.privacyTitle = privacyTitle;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only the root's layout params. Attaching is the manual addView below, so
    // attachToParent true requires a non-null parent.
    View view = inflater.inflate(R.layout.panel_keyboard_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PanelKeyboardPrivacyPolicyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the exception can name the missing view.
    int id;
    // If every lookup succeeds, control falls through to the return; the first null jumps past it.
    // For example, a missing privacyTitle after four successful lookups leaves id at
    // R.id.privacyTitle.
    missingId: {
      id = R.id.agree;
      ShapeTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      ShapeTextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.privacyContent;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacyDesc;
      ShapeTextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new PanelKeyboardPrivacyPolicyBinding((FrameLayout) rootView, agree, disagree,
          privacyContent, privacyDesc, privacyTitle, tabLayout);
    }
    // The name has the form package:type/entry, so the message ends in id/tabLayout when tabLayout
    // is the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
