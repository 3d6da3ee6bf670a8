/*
 * Holds typed references to the views of the dialog_full_privacy_policy layout, so callers can
 * reach its agree and disagree buttons, titles, tab strip and text without repeated lookups. The
 * inflate overloads inflate the layout and pass its root to bind; bind can also be called directly
 * on a root that is already inflated. bind resolves all eleven child views and either returns a
 * fully filled object or throws, so every public field is non-null once an instance exists.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogFullPrivacyPolicyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView agree;

  @NonNull
  public final ShapeFrameLayout bottomContent;

  @NonNull
  public final ShapeTextView disagree;

  @NonNull
  public final TextView privacyAllDesc;

  @NonNull
  public final TextView privacyAllTitle;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyLiteDesc;

  @NonNull
  public final TextView privacyLiteTitle;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogFullPrivacyPolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeTextView agree, @NonNull ShapeFrameLayout bottomContent,
      @NonNull ShapeTextView disagree, @NonNull TextView privacyAllDesc,
      @NonNull TextView privacyAllTitle, @NonNull TextView privacyContent,
      @NonNull TextView privacyLiteDesc, @NonNull TextView privacyLiteTitle,
      @NonNull TextView privacyTitle, @NonNull View statusBarView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.agree = agree;
    this.bottomContent = bottomContent;
    this.disagree = disagree;
    this.privacyAllDesc = privacyAllDesc;
    this.privacyAllTitle = privacyAllTitle;
    this.privacyContent = privacyContent;
    this.privacyLiteDesc = privacyLiteDesc;
    this.privacyLiteTitle = privacyLiteTitle;
    this.privacyTitle = privacyTitle;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root takes no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so when a parent is given it only supplies layout
    // parameters; attaching is done by hand below so that the layout's own root, not the parent,
    // is what gets bound and returned.
    View root = inflater.inflate(R.layout.dialog_full_privacy_policy, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, so attaching needs
    // a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order. For example, if both privacyContent and tabLayout are
      // absent, the break at privacyContent fires first, so the exception names privacyContent and
      // tabLayout is never searched for.
      id = R.id.agree;
      ShapeTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.bottomContent;
      ShapeFrameLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.disagree;
      ShapeTextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.privacyAllDesc;
      TextView privacyAllDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyAllDesc == null) {
        break missingId;
      }

      id = R.id.privacyAllTitle;
      TextView privacyAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyAllTitle == null) {
        break missingId;
      }

      id = R.id.privacyContent;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacyLiteDesc;
      TextView privacyLiteDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyLiteDesc == null) {
        break missingId;
      }

      id = R.id.privacyLiteTitle;
      TextView privacyLiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyLiteTitle == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new DialogFullPrivacyPolicyBinding((RelativeLayout) rootView, agree, bottomContent,
          disagree, privacyAllDesc, privacyAllTitle, privacyContent, privacyLiteDesc,
          privacyLiteTitle, privacyTitle, statusBarView, tabLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the error message names
    // the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
