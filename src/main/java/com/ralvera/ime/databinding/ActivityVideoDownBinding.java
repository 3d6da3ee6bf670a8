/*
 * Holds typed references to the sixteen child views of the video download screen, such as the URL
 * input, paste and download buttons, tip texts and a loading overlay with a Lottie animation,
 * under a RelativeLayout root. Both inflate overloads load the layout and pass the root to bind.
 * bind looks the ids up one at a time and builds the binding only after all have been found. The
 * first id that cannot be resolved stops the lookups and is named in a NullPointerException. All
 * fields are final and set once by the private constructor.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityVideoDownBinding implements ViewBinding {

  /**
   * Private root returned by getRoot; bind casts it to RelativeLayout, so the layout's top element
   * must be one.
   */
  private final RelativeLayout rootView;

  public final AppCompatImageView back;

  public final TextView bottomTipTextContent;

  public final TextView bottomTipTextTitle;

  /**
   * btnDown and btnDown2 are separate ids, and both must exist for bind to succeed.
   */
  public final ShapeTextView btnDown;

  public final ShapeTextView btnDown2;

  public final AppCompatImageView btnPaste;

  /**
   * Typed as EditText, so the view under this id must be an EditText or bind's cast fails.
   */
  public final EditText etVideoUrl;

  public final AppCompatImageView faq;

  public final ImageView loadingClose;

  /**
   * Typed as LinearLayout here, so the loading container under this id must be a LinearLayout.
   */
  public final LinearLayout loadingLayout;

  public final LottieAnimationView lottieView;

  public final SmartRefreshLayout smartRefresh;

  /**
   * Kept as a plain View, so no cast can fail for this id.
   */
  public final View statusBarView;

  public final TextView statusText;

  public final FrameLayout top;

  public final ImageView topBgView;

  /**
   * Private, so only bind creates instances, after all sixteen lookups have returned non-null
   * views.
   */
  private ActivityVideoDownBinding(RelativeLayout rootView,
      AppCompatImageView back, TextView bottomTipTextContent,
      TextView bottomTipTextTitle, ShapeTextView btnDown,
      ShapeTextView btnDown2, AppCompatImageView btnPaste,
      EditText etVideoUrl, AppCompatImageView faq,
      ImageView loadingClose, LinearLayout loadingLayout,
      LottieAnimationView lottieView, SmartRefreshLayout smartRefresh,
      View statusBarView, TextView statusText, FrameLayout top,
      ImageView topBgView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomTipTextContent = bottomTipTextContent;
    this.bottomTipTextTitle = bottomTipTextTitle;
    this.btnDown = btnDown;
    this.btnDown2 = btnDown2;
    this.btnPaste = btnPaste;
    this.etVideoUrl = etVideoUrl;
    this.faq = faq;
    this.loadingClose = loadingClose;
    this.loadingLayout = loadingLayout;
    this.lottieView = lottieView;
    this.smartRefresh = smartRefresh;
    this.statusBarView = statusBarView;
    this.statusText = statusText;
    this.top = top;
    this.topBgView = topBgView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller adds getRoot to a container or sets it as
   * content.
   */
  public static ActivityVideoDownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVideoDownBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is always the layout root, which bind searches.
    View root = inflater.inflate(R.layout.activity_video_down, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVideoDownBinding bind(View rootView) {
    // Holds the id of the current lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomTipTextContent;
      // findChildViewById returns null when no descendant of rootView has this id.
      TextView bottomTipTextContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTextContent == null) {
        // Exits the labeled block so no later id is searched; if bottomTipTextContent is missing,
        // id still holds its id when the exception is built.
        break missingId;
      }

      id = R.id.bottomTipTextTitle;
      TextView bottomTipTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomTipTextTitle == null) {
        break missingId;
      }

      id = R.id.btnDown;
      ShapeTextView btnDown = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btnDown2;
      ShapeTextView btnDown2 = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDown2 == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      AppCompatImageView btnPaste = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.etVideoUrl;
      // The cast raises ClassCastException instead of NullPointerException when the id exists with
      // another view type.
      EditText etVideoUrl = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etVideoUrl == null) {
        break missingId;
      }

      id = R.id.faq;
      AppCompatImageView faq = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.loadingClose;
      ImageView loadingClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingClose == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.topBgView;
      ImageView topBgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded and the root is a RelativeLayout.
      return new ActivityVideoDownBinding((RelativeLayout) rootView, back, bottomTipTextContent,
          bottomTipTextTitle, btnDown, btnDown2, btnPaste, etVideoUrl, faq, loadingClose,
          loadingLayout, lottieView, smartRefresh, statusBarView, statusText, top, topBgView);
    }
    // Resolves the failing id to its readable resource name; for example, a layout without
    // statusText yields a message naming the statusText id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
