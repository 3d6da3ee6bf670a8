/*
 * Binds the dialog_view_cancel_account_sms layout to eight fields: a dismiss image, a code-request
 * button made of a frame, its text and a progress indicator, the root itself as parent, a tip
 * text, a title and a phone text. inflate builds the tree from
 * R.layout.dialog_view_cancel_account_sms and passes the root to bind. bind looks up seven
 * children by ID in a fixed order and throws a NullPointerException naming the first one missing.
 * Only when all are found does it construct the binding, so no field is ever null.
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
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.ralvera.ime.R;

public final class DialogViewCancelAccountSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dismiss;

  /**
   * A field, not an accessor, despite the get prefix; the same holds for getSmsCodeBtnText and
   * getSmsCodeLoading.
   */
  @NonNull
  public final ShapeFrameLayout getSmsCodeBtn;

  @NonNull
  public final TextView getSmsCodeBtnText;

  @NonNull
  public final CircularProgressIndicator getSmsCodeLoading;

  /**
   * Refers to the root LinearLayout itself (see bind), so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatTextView tvPhone;

  private DialogViewCancelAccountSmsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dismiss, @NonNull ShapeFrameLayout getSmsCodeBtn,
      @NonNull TextView getSmsCodeBtnText,
      @NonNull CircularProgressIndicator getSmsCodeLoading, @NonNull LinearLayout parent,
      @NonNull AppCompatTextView tipText, @NonNull TextView title,
      @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.getSmsCodeBtn = getSmsCodeBtn;
    this.getSmsCodeBtnText = getSmsCodeBtnText;
    this.getSmsCodeLoading = getSmsCodeLoading;
    this.parent = parent;
    this.tipText = tipText;
    this.title = title;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewCancelAccountSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewCancelAccountSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the next lines, so the returned view is always the layout's root.
    View root = inflater.inflate(R.layout.dialog_view_cancel_account_sms, parent, false);
    if (attachToParent) {
      // Adds the root manually; attachToParent true needs a non-null parent, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewCancelAccountSmsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order, so with several views missing only the earliest is reported.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.getSmsCodeBtn;
      ShapeFrameLayout getSmsCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeBtn == null) {
        break missingId;
      }

      id = R.id.getSmsCodeBtnText;
      TextView getSmsCodeBtnText = ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeBtnText == null) {
        break missingId;
      }

      id = R.id.getSmsCodeLoading;
      CircularProgressIndicator getSmsCodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (getSmsCodeLoading == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup, so this step cannot break out; a
      // non-LinearLayout root throws ClassCastException here, before tip_text is searched for.
      LinearLayout parent = (LinearLayout) rootView;

      // The field tipText comes from the underscored ID tip_text, while tvPhone keeps its ID's
      // exact spelling.
      id = R.id.tip_text;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // rootView and parent receive the same object.
      return new DialogViewCancelAccountSmsBinding((LinearLayout) rootView, dismiss, getSmsCodeBtn,
          getSmsCodeBtnText, getSmsCodeLoading, parent, tipText, title, tvPhone);
    }
    // Converts the failing ID to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
