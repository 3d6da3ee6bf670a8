/*
 * Binds the activity_emoji_detail layout, exposing thirty required child views as typed fields
 * next to the RelativeLayout root. inflate builds the tree and passes it to bind, which looks up
 * the children one id at a time in the same order as the fields. bind either returns a fully
 * populated binding or throws on the first id that finds nothing. The fields include a ViewPager2,
 * three RecyclerViews, a NestedScrollView, three progress widgets and six ShapeLinearLayout views,
 * each held as its concrete type so callers need no casts. References are set once in the
 * constructor and never reassigned.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ralvera.ime.R;
import com.ralvera.lib_common.view.ProgressTextView;

public final class ActivityEmojiDetailBinding implements ViewBinding {
  /**
   * This is the outer RelativeLayout returned by getRoot; the bottom field is a separate, nested
   * RelativeLayout found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ShapeLinearLayout buyBtn;

  /**
   * One of three RecyclerView fields, alongside recyclerView and tagRecycler. Each is matched only
   * by its own id, so two lists of the same type with swapped ids in the layout would bind to the
   * wrong fields without any error.
   */
  @NonNull
  public final RecyclerView emojiRecycler;

  /**
   * installBtn, installedBtn and installingBtn are three separate views, and all are required at
   * bind time. bind only stores them; it sets no visibility, so choosing which one shows is up to
   * the code using the binding.
   */
  @NonNull
  public final ShapeLinearLayout installBtn;

  @NonNull
  public final TextView installTxt;

  @NonNull
  public final ShapeLinearLayout installedBtn;

  @NonNull
  public final CardView installingBtn;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final TextView pagerIndicatorText;

  @NonNull
  public final TextView payTxt;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressTextView progressText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeLinearLayout rewardBtn;

  @NonNull
  public final AppCompatTextView rewardCount;

  @NonNull
  public final LinearLayout rewardCountLayout;

  @NonNull
  public final ShapeLinearLayout rewardLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ShapeLinearLayout shareUseBtn;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvDownCount;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes one parameter per field, in field order. Only bind calls this constructor, after every
   * lookup has produced a non-null view, so the final fields never hold null.
   */
  private ActivityEmojiDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout bottom, @NonNull ShapeLinearLayout buyBtn,
      @NonNull RecyclerView emojiRecycler, @NonNull ShapeLinearLayout installBtn,
      @NonNull TextView installTxt, @NonNull ShapeLinearLayout installedBtn,
      @NonNull CardView installingBtn, @NonNull CircularProgressIndicator loading,
      @NonNull TextView pagerIndicatorText, @NonNull TextView payTxt, @NonNull ProgressBar progress,
      @NonNull ProgressTextView progressText, @NonNull RecyclerView recyclerView,
      @NonNull ShapeLinearLayout rewardBtn, @NonNull AppCompatTextView rewardCount,
      @NonNull LinearLayout rewardCountLayout, @NonNull ShapeLinearLayout rewardLayout,
      @NonNull NestedScrollView scrollView, @NonNull ImageView share,
      @NonNull ShapeLinearLayout shareUseBtn, @NonNull StateView stateView,
      @NonNull View statusBarView, @NonNull RecyclerView tagRecycler, @NonNull TextView title,
      @NonNull LinearLayout top, @NonNull TextView tvDownCount, @NonNull TextView tvExpireDate,
      @NonNull TextView tvSize, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bottom = bottom;
    this.buyBtn = buyBtn;
    this.emojiRecycler = emojiRecycler;
    this.installBtn = installBtn;
    this.installTxt = installTxt;
    this.installedBtn = installedBtn;
    this.installingBtn = installingBtn;
    this.loading = loading;
    this.pagerIndicatorText = pagerIndicatorText;
    this.payTxt = payTxt;
    this.progress = progress;
    this.progressText = progressText;
    this.recyclerView = recyclerView;
    this.rewardBtn = rewardBtn;
    this.rewardCount = rewardCount;
    this.rewardCountLayout = rewardCountLayout;
    this.rewardLayout = rewardLayout;
    this.scrollView = scrollView;
    this.share = share;
    this.shareUseBtn = shareUseBtn;
    this.stateView = stateView;
    this.statusBarView = statusBarView;
    this.tagRecycler = tagRecycler;
    this.title = title;
    this.top = top;
    this.tvDownCount = tvDownCount;
    this.tvExpireDate = tvExpireDate;
    this.tvSize = tvSize;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmojiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmojiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which is what
    // bind casts and searches; attaching to parent here would return the parent instead.
    View root = inflater.inflate(R.layout.activity_emoji_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmojiDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each lookup sets id before searching, so when the block is left, id holds exactly the one
      // that failed. For example, if rewardCount and viewPager are both missing, the sixteenth
      // lookup, rewardCount, ends the block and viewPager is never searched.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // bottom is a nested RelativeLayout found by id. It is distinct from the root, which
      // findChildViewById never returns because it searches only the root's descendants.
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      ShapeLinearLayout buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.emojiRecycler;
      RecyclerView emojiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecycler == null) {
        break missingId;
      }

      id = R.id.installBtn;
      ShapeLinearLayout installBtn = ViewBindings.findChildViewById(rootView, id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.installTxt;
      TextView installTxt = ViewBindings.findChildViewById(rootView, id);
      if (installTxt == null) {
        break missingId;
      }

      id = R.id.installedBtn;
      ShapeLinearLayout installedBtn = ViewBindings.findChildViewById(rootView, id);
      if (installedBtn == null) {
        break missingId;
      }

      id = R.id.installingBtn;
      CardView installingBtn = ViewBindings.findChildViewById(rootView, id);
      if (installingBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      // The target type comes from the local's declared type. If the view with this id exists but
      // is not a CircularProgressIndicator, the assignment's cast throws ClassCastException
      // instead of taking the missing-view path.
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pagerIndicatorText;
      TextView pagerIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorText == null) {
        break missingId;
      }

      id = R.id.payTxt;
      TextView payTxt = ViewBindings.findChildViewById(rootView, id);
      if (payTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressText;
      // ProgressTextView is checked the same way as the platform widgets; a view with this id of
      // another class fails with ClassCastException, while a missing one breaks out with this id.
      ProgressTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rewardBtn;
      ShapeLinearLayout rewardBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardBtn == null) {
        break missingId;
      }

      id = R.id.rewardCount;
      AppCompatTextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.rewardCountLayout;
      LinearLayout rewardCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardCountLayout == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      ShapeLinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareUseBtn;
      ShapeLinearLayout shareUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareUseBtn == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // The resource id uses the underscored name tag_recycler while the field is tagRecycler, so
      // searching the layout for the field name will not find it.
      id = R.id.tag_recycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvDownCount;
      TextView tvDownCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownCount == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last of the thirty lookups; only if this also succeeds does control reach the constructor
      // call.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all thirty checks pass. The RelativeLayout cast is the one remaining
      // failure, throwing ClassCastException if bind was given a root of another type.
      return new ActivityEmojiDetailBinding((RelativeLayout) rootView, back, bottom, buyBtn,
          emojiRecycler, installBtn, installTxt, installedBtn, installingBtn, loading,
          pagerIndicatorText, payTxt, progress, progressText, recyclerView, rewardBtn, rewardCount,
          rewardCountLayout, rewardLayout, scrollView, share, shareUseBtn, stateView, statusBarView,
          tagRecycler, title, top, tvDownCount, tvExpireDate, tvSize, viewPager);
    }
    // getResourceName gives the package:type/entry name for the failed id, so the message names
    // the view rather than a raw integer. The error is raised as a NullPointerException from bind,
    // so a layout missing any of the thirty views fails at bind time rather than at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
