/*
 * Binds the views of R.layout.dialog_privacy_policy: a ShapeRelativeLayout root, the agree,
 * disagree and privacyAllDesc ShapeTextViews, the title and content TextViews, and a TabLayout.
 * inflate creates the tree and forwards its root to bind. bind can also wrap a tree inflated
 * elsewhere. Every child is required: bind checks them in declaration order and throws on the
 * first one it cannot find instead of returning a partial binding.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class DialogPrivacyPolicyBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other dialogs, this root is a ShapeRelativeLayout, and
   * bind casts to that type.
   */
  @NonNull
  private final ShapeRelativeLayout rootView;

  @NonNull
  public final ShapeTextView agree;

  @NonNull
  public final ShapeTextView disagree;

  @NonNull
  public final ShapeTextView privacyAllDesc;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final TabLayout tabLayout;

  private DialogPrivacyPolicyBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull ShapeTextView agree, @NonNull ShapeTextView disagree,
      @NonNull ShapeTextView privacyAllDesc, @NonNull TextView privacyContent,
      @NonNull TextView privacyTitle, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.privacyAllDesc = privacyAllDesc;
    this.privacyContent = privacyContent;
    this.privacyTitle = privacyTitle;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it without attaching;
    // addView below attaches only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break jumps past the return to the error path, with id still set to the
    // view just searched for, e.g. R.id.privacyTitle if only that view is missing.
    missingId: {
      id = R.id.agree;
      ShapeTextView agree = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }
      id = R.id.disagree;
      ShapeTextView disagree = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }
      id = R.id.privacyAllDesc;
      ShapeTextView privacyAllDesc = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyAllDesc == null) {
        break missingId;
      }
      id = R.id.privacyContent;
      TextView privacyContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }
      id = R.id.privacyTitle;
      TextView privacyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // All six children were found; the cast to ShapeRelativeLayout throws ClassCastException for
      // a root of any other type.
      return new DialogPrivacyPolicyBinding((ShapeRelativeLayout) rootView, agree, disagree,
          privacyAllDesc, privacyContent, privacyTitle, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
