/*
 * Binds the activity_font_list layout. inflate builds the tree and bind looks up six required
 * child views: a back image, an EditText, a RecyclerView, a SmartRefreshLayout, a status bar View
 * and a LinearLayout. They are stored next to the RelativeLayout root. If any ID is absent, bind
 * throws, so a partly bound instance never exists.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFontListBinding implements ViewBinding {

  public final AppCompatImageView back;
  public final EditText hiddenEditText;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout smartRefresh;
  public final View statusBarView;
  public final LinearLayout top;
  /**
   * Root view, returned by getRoot narrowed to RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ActivityFontListBinding(
      RelativeLayout rootView,
      @NonNull AppCompatImageView back,
      @NonNull EditText hiddenEditText,
      @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefresh,
      @NonNull View statusBarView,
      @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.hiddenEditText = hiddenEditText;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.statusBarView = statusBarView;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens manually below, and a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_font_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the first view missing in this
    // order: back, hiddenEditText, recyclerView, smartRefresh, statusBarView, top.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.hiddenEditText;
      EditText hiddenEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hiddenEditText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      // No cast, because this field is a plain View.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // RelativeLayout.
      return new ActivityFontListBinding((RelativeLayout) rootView, back, hiddenEditText,
          recyclerView, smartRefresh, statusBarView, top);
    }
    // Reports the missing ID by its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
