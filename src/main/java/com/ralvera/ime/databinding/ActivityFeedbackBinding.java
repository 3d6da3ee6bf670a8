/*
 * Binds the activity_feedback layout, a RelativeLayout screen holding two edit fields, a progress
 * indicator, several buttons and text views, and three numbered image slots. The inflate overloads
 * inflate the layout and hand its root to bind. bind resolves all twenty-two required child views
 * by ID in a fixed order and stores them in final fields. A missing ID stops the lookup at once
 * and throws with that ID's resource name, so a returned binding always has every field set.
 * Callers then take getRoot as the content view and work through the public fields.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;

public final class ActivityFeedbackBinding implements ViewBinding {

  public final ShapeImageView addImage;
  public final ImageView back;
  public final FrameLayout bottom;
  public final ShapeFrameLayout confirmBtn;
  public final TextView confirmText;
  public final AppCompatEditText contentEdit;
  public final RelativeLayout contentLayout;
  public final LinearLayout imageContainer;
  /**
   * The three image slots follow one pattern: slot N has imageItemNContainer, imagePreviewN and
   * removeImageN, so code that loops over slots must index the three groups alike.
   */
  public final FrameLayout imageItem1Container;
  public final FrameLayout imageItem2Container;
  public final FrameLayout imageItem3Container;
  public final ShapeableImageView imagePreview1;
  public final ShapeableImageView imagePreview2;
  public final ShapeableImageView imagePreview3;
  public final CircularProgressIndicator loading;
  public final ShapeTextView navConfirm;
  public final ShapeEditText phoneEdit;
  public final ShapeTextView removeImage1;
  public final ShapeTextView removeImage2;
  public final ShapeTextView removeImage3;
  public final View statusBarView;
  public final FrameLayout top;
  /**
   * Root of the inflated tree, returned by getRoot with its RelativeLayout type. It is separate
   * from contentLayout, which is a nested RelativeLayout found by ID.
   */
  private final RelativeLayout rootView;

  /**
   * Parameters follow the alphabetical order of the view IDs. Several share a type (the three
   * previews, the three remove views, the three slot containers), so a swapped argument still
   * compiles and silently binds the wrong view.
   */
  private ActivityFeedbackBinding(
      RelativeLayout rootView,
      @NonNull ShapeImageView addImage,
      @NonNull ImageView back,
      @NonNull FrameLayout bottom,
      @NonNull ShapeFrameLayout confirmBtn,
      @NonNull TextView confirmText,
      @NonNull AppCompatEditText contentEdit,
      @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout imageContainer,
      @NonNull FrameLayout imageItem1Container,
      @NonNull FrameLayout imageItem2Container,
      @NonNull FrameLayout imageItem3Container,
      @NonNull ShapeableImageView imagePreview1,
      @NonNull ShapeableImageView imagePreview2,
      @NonNull ShapeableImageView imagePreview3,
      @NonNull CircularProgressIndicator loading,
      @NonNull ShapeTextView navConfirm,
      @NonNull ShapeEditText phoneEdit,
      @NonNull ShapeTextView removeImage1,
      @NonNull ShapeTextView removeImage2,
      @NonNull ShapeTextView removeImage3,
      @NonNull View statusBarView,
      @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.back = back;
    this.bottom = bottom;
    this.confirmBtn = confirmBtn;
    this.confirmText = confirmText;
    this.contentEdit = contentEdit;
    this.contentLayout = contentLayout;
    this.imageContainer = imageContainer;
    this.imageItem1Container = imageItem1Container;
    this.imageItem2Container = imageItem2Container;
    this.imageItem3Container = imageItem3Container;
    this.imagePreview1 = imagePreview1;
    this.imagePreview2 = imagePreview2;
    this.imagePreview3 = imagePreview3;
    this.loading = loading;
    this.navConfirm = navConfirm;
    this.phoneEdit = phoneEdit;
    this.removeImage1 = removeImage1;
    this.removeImage2 = removeImage2;
    this.removeImage3 = removeImage3;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards if asked. Passing the parent lets the
    // inflater build layout params for the root. With attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, then breaks out of this labelled block on a null
    // result. The code after the block therefore always knows which view was missing, and views
    // later in the order are never searched. A view whose class differs from its cast throws
    // ClassCastException rather than reaching the missing-ID path.
    missingId: {
      id = R.id.addImage;
      ShapeImageView addImage = (ShapeImageView) ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      FrameLayout bottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ShapeFrameLayout confirmBtn = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      AppCompatEditText contentEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      LinearLayout imageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Lookups run by kind rather than by slot: all three containers first, then the three
      // previews, and the remove views later in alphabetical order.
      id = R.id.imageItem1Container;
      FrameLayout imageItem1Container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageItem1Container == null) {
        break missingId;
      }

      id = R.id.imageItem2Container;
      FrameLayout imageItem2Container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageItem2Container == null) {
        break missingId;
      }

      id = R.id.imageItem3Container;
      FrameLayout imageItem3Container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageItem3Container == null) {
        break missingId;
      }

      id = R.id.imagePreview1;
      ShapeableImageView imagePreview1 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview1 == null) {
        break missingId;
      }

      id = R.id.imagePreview2;
      ShapeableImageView imagePreview2 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview2 == null) {
        break missingId;
      }

      id = R.id.imagePreview3;
      ShapeableImageView imagePreview3 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview3 == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navConfirm;
      ShapeTextView navConfirm = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (navConfirm == null) {
        break missingId;
      }

      id = R.id.phoneEdit;
      ShapeEditText phoneEdit = (ShapeEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.removeImage1;
      ShapeTextView removeImage1 = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (removeImage1 == null) {
        break missingId;
      }

      id = R.id.removeImage2;
      ShapeTextView removeImage2 = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (removeImage2 == null) {
        break missingId;
      }

      id = R.id.removeImage3;
      ShapeTextView removeImage3 = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (removeImage3 == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // Unlike the other lookups there is no cast, because statusBarView is held as a plain View.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. Argument order must match the
      // constructor exactly, and the root cast throws ClassCastException if the inflated root is
      // not a RelativeLayout.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, addImage, back, bottom,
          confirmBtn, confirmText, contentEdit, contentLayout, imageContainer, imageItem1Container,
          imageItem2Container, imageItem3Container, imagePreview1, imagePreview2, imagePreview3,
          loading, navConfirm, phoneEdit, removeImage1, removeImage2, removeImage3, statusBarView,
          top);
    }
    // Converts the numeric id to its package:type/entry resource name so the message shows which
    // layout ID is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
