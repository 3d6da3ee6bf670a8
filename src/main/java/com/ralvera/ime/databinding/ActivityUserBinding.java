/*
 * Holds typed references to the eighteen child views of the user screen layout plus its
 * RelativeLayout root. Both inflate overloads load the layout and hand the root to bind. bind
 * resolves the ids one after another and builds the binding only when every one is found. The
 * first id that cannot be resolved ends the lookups and is reported by name in a
 * NullPointerException. The fields are final, so a binding always refers to the views of the
 * single layout it was built from.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;

public final class ActivityUserBinding implements ViewBinding {

  /**
   * Private root view returned by getRoot; it must be a RelativeLayout, because bind casts it to
   * that type before constructing.
   */
  private final RelativeLayout rootView;

  public final ImageView avatar;

  public final FrameLayout avatarLayout;

  public final ImageView back;

  public final LinearLayout cancelAccount;

  public final LinearLayout contentLayout;

  public final TextView email;

  public final FrameLayout emailLayout;

  public final LinearLayout logout;

  public final TextView phone;

  public final FrameLayout phoneLayout;

  /**
   * Typed as StateView, so bind's cast fails with ClassCastException if the layout puts another
   * view type under this id.
   */
  public final StateView stateView;

  /**
   * Kept as a plain View with no cast, so any view type under this id is accepted.
   */
  public final View statusBarView;

  public final FrameLayout top;

  public final TextView userId;

  public final TextView userName;

  public final FrameLayout userNameLayout;

  public final TextView wechat;

  public final FrameLayout wechatLayout;

  /**
   * Only bind calls this, and only once every argument has been found non-null.
   */
  private ActivityUserBinding(RelativeLayout rootView, ImageView avatar,
      FrameLayout avatarLayout, ImageView back,
      LinearLayout cancelAccount, LinearLayout contentLayout,
      TextView email, FrameLayout emailLayout, LinearLayout logout,
      TextView phone, FrameLayout phoneLayout, StateView stateView,
      View statusBarView, FrameLayout top, TextView userId,
      TextView userName, FrameLayout userNameLayout, TextView wechat,
      FrameLayout wechatLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.back = back;
    this.cancelAccount = cancelAccount;
    this.contentLayout = contentLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.logout = logout;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.top = top;
    this.userId = userId;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
    this.wechat = wechat;
    this.wechatLayout = wechatLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the caller places getRoot in a
   * container itself.
   */
  public static ActivityUserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always yields the layout root, even when a parent is
    // given, so bind receives the right view.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUserBinding bind(View rootView) {
    // Updated before each lookup so that, on failure, it holds exactly the id that came back null.
    int id;
    missingId: {
      id = R.id.avatar;
      // Each lookup searches the descendants of rootView; a null result means the layout has no
      // view with this id.
      ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        // Leaves the labeled block at once, so later ids are never searched once one is missing.
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancelAccount;
      LinearLayout cancelAccount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      FrameLayout emailLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      FrameLayout phoneLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.stateView;
      // The cast here throws ClassCastException rather than NullPointerException when the id
      // exists but the view is not a StateView.
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      FrameLayout userNameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      id = R.id.wechatLayout;
      FrameLayout wechatLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed, with the root cast to RelativeLayout.
      return new ActivityUserBinding((RelativeLayout) rootView, avatar, avatarLayout, back,
          cancelAccount, contentLayout, email, emailLayout, logout, phone, phoneLayout, stateView,
          statusBarView, top, userId, userName, userNameLayout, wechat, wechatLayout);
    }
    // Converts the failing id into its resource name; if cancelAccount were the first one missing,
    // the message would name the cancelAccount id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
