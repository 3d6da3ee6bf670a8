/*
 * Wraps the fragment_user_center layout, giving typed access to its FrameLayout root, 19
 * descendant views and one nested binding for an included sub-layout. inflate creates the tree and
 * hands it to bind. bind locates each ID in a fixed order, builds the nested binding as soon as
 * the include's view is found, and only then calls the private constructor. Any missing ID stops
 * the process with a NullPointerException naming the first absent resource, so a returned binding
 * has every field set. Fields are final and stay tied to that one tree.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Instances come only from inflate or bind, never directly from the private constructor, so none
 * can hold a missing view.
 */
public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final AppCompatImageView copyId;

  @NonNull
  public final ShapeLinearLayout loginLayout;

  @NonNull
  public final FrameLayout menuAppIcon;

  /**
   * Unlike the other fields, this holds a LayoutUserCenterMenuBinding built from the view found
   * under the menuBarInclude ID, not that View itself.
   */
  @NonNull
  public final LayoutUserCenterMenuBinding menuBarInclude;

  @NonNull
  public final FrameLayout menuContact;

  @NonNull
  public final FrameLayout menuHelp;

  @NonNull
  public final FrameLayout menuSentences;

  @NonNull
  public final FrameLayout menuShare;

  @NonNull
  public final FrameLayout menuVip;

  @NonNull
  public final ImageView service;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView topBgView;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final RelativeLayout userLayout;

  @NonNull
  public final TextView userName;

  /**
   * Seven FrameLayout parameters, counting rootView, and three ImageView parameters share types.
   * Swapping, for example, menuHelp and menuShare in bind's call would compile silently, so that
   * call must follow this order exactly.
   */
  private FragmentUserCenterBinding(@NonNull FrameLayout rootView, @NonNull BlurTarget blurTarget,
      @NonNull BlurView blurView, @NonNull AppCompatImageView copyId,
      @NonNull ShapeLinearLayout loginLayout, @NonNull FrameLayout menuAppIcon,
      @NonNull LayoutUserCenterMenuBinding menuBarInclude, @NonNull FrameLayout menuContact,
      @NonNull FrameLayout menuHelp, @NonNull FrameLayout menuSentences,
      @NonNull FrameLayout menuShare, @NonNull FrameLayout menuVip, @NonNull ImageView service,
      @NonNull ImageView settings, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull View statusBarView, @NonNull ImageView topBgView, @NonNull CircleImageView userAvatar,
      @NonNull TextView userId, @NonNull RelativeLayout userLayout, @NonNull TextView userName) {
    this.rootView = rootView;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.copyId = copyId;
    this.loginLayout = loginLayout;
    this.menuAppIcon = menuAppIcon;
    this.menuBarInclude = menuBarInclude;
    this.menuContact = menuContact;
    this.menuHelp = menuHelp;
    this.menuSentences = menuSentences;
    this.menuShare = menuShare;
    this.menuVip = menuVip;
    this.service = service;
    this.settings = settings;
    this.smartRefresh = smartRefresh;
    this.statusBarView = statusBarView;
    this.topBgView = topBgView;
    this.userAvatar = userAvatar;
    this.userId = userId;
    this.userLayout = userLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is the inflated layout; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the tree already attached.
    return bind(root);
  }

  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // Lookups run top to bottom and stop at the first miss. A tree missing both blurView and
    // userName reports only blurView.
    missingId: {
      id = R.id.blurTarget;
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.copyId;
      AppCompatImageView copyId = ViewBindings.findChildViewById(rootView, id);
      if (copyId == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      ShapeLinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.menuAppIcon;
      FrameLayout menuAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuAppIcon == null) {
        break missingId;
      }

      id = R.id.menuBarInclude;
      // Looked up as a plain View because only the include's ID in this layout is checked here.
      // Its own children are resolved by the nested bind on the next line.
      View menuBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (menuBarInclude == null) {
        break missingId;
      }
      // Runs before menuContact and later IDs are checked, so anything the nested bind reports
      // about the included layout surfaces before a missing view further down this list.
      LayoutUserCenterMenuBinding binding_menuBarInclude = LayoutUserCenterMenuBinding.bind(menuBarInclude);

      id = R.id.menuContact;
      FrameLayout menuContact = ViewBindings.findChildViewById(rootView, id);
      if (menuContact == null) {
        break missingId;
      }

      id = R.id.menuHelp;
      FrameLayout menuHelp = ViewBindings.findChildViewById(rootView, id);
      if (menuHelp == null) {
        break missingId;
      }

      id = R.id.menuSentences;
      FrameLayout menuSentences = ViewBindings.findChildViewById(rootView, id);
      if (menuSentences == null) {
        break missingId;
      }

      id = R.id.menuShare;
      FrameLayout menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.menuVip;
      FrameLayout menuVip = ViewBindings.findChildViewById(rootView, id);
      if (menuVip == null) {
        break missingId;
      }

      id = R.id.service;
      ImageView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // Typed as plain View, so any view class with this ID is accepted.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topBgView;
      ImageView topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      CircleImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.userLayout;
      RelativeLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A non-FrameLayout root fails here with
      // ClassCastException.
      return new FragmentUserCenterBinding((FrameLayout) rootView, blurTarget, blurView, copyId,
          loginLayout, menuAppIcon, binding_menuBarInclude, menuContact, menuHelp, menuSentences,
          menuShare, menuVip, service, settings, smartRefresh, statusBarView, topBgView, userAvatar,
          userId, userLayout, userName);
    }
    // id is the first ID that was not found, reported by full name, for example
    // "com.ralvera.ime:id/menuBarInclude".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
