/*
 * Gives activity code typed, non-null fields for the required views of the activity_skin_preview
 * layout. inflate builds the tree and passes its root to bind, which looks up the eleven children
 * by id in a fixed order, casts each to its declared class and builds the binding only if all are
 * present. The first missing id is reported by resource name in a NullPointerException.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;

public final class ActivitySkinPreviewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageView here, unlike ActivitySkinDetailBinding where back is an ImageView;
   * each binding's field types come from its own layout, so code shared between screens cannot
   * assume one type for the same id name.
   */
  public final AppCompatImageView back;

  public final FrameLayout bottomLayout;

  public final ImageView chatImage;

  public final CardView commentBtn;

  public final EditText editText;

  public final ImageView hintImage;

  public final CardView inputCard;

  public final AppCompatImageView share;

  public final View statusBarView;

  public final TabLayout tabLayout;

  public final LinearLayout top;

  /**
   * Only bind calls this, after all lookups succeed. Pairs of parameters share a type (two
   * CardView, two ImageView, two AppCompatImageView), so a swap in the call from bind would
   * compile and silently wire the wrong view.
   */
  private ActivitySkinPreviewBinding(RelativeLayout rootView, AppCompatImageView back,
      FrameLayout bottomLayout, ImageView chatImage, CardView commentBtn,
      EditText editText, ImageView hintImage, CardView inputCard,
      AppCompatImageView share, View statusBarView, TabLayout tabLayout,
      LinearLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.chatImage = chatImage;
    this.commentBtn = commentBtn;
    this.editText = editText;
    this.hintImage = hintImage;
    this.inputCard = inputCard;
    this.share = share;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.top = top;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySkinPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySkinPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_skin_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in the order listed and the first null wins, so a layout missing both
   * editText and tabLayout reports editText. A view of an unexpected class fails at its cast with
   * ClassCastException rather than this message.
   */
  public static ActivitySkinPreviewBinding bind(View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.chatImage;
      ImageView chatImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      CardView commentBtn = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.hintImage;
      ImageView hintImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      id = R.id.inputCard;
      CardView inputCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // No cast, since the field is a plain View; any view class under this id is accepted.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout throws ClassCastException
      // only once every child has been found.
      return new ActivitySkinPreviewBinding((RelativeLayout) rootView, back, bottomLayout, chatImage,
          commentBtn, editText, hintImage, inputCard, share, statusBarView, tabLayout, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example ending in id/editText, so the
    // missing view can be matched to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
