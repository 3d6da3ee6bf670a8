/*
 * Maps the emoji panel layout onto twenty-two typed fields, most of them RecyclerView and
 * ImageView children. The path matches the other panels: inflate builds
 * R.layout.panel_keyboard_emoji, may add it to a parent, and calls bind. bind looks up each child
 * of the root by id, exits at the first one that is missing, and passes the full set to the
 * private constructor. After construction the fields never change.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class PanelKeyboardEmojiBinding implements ViewBinding {
  /**
   * Private root of the panel, returned by getRoot; bind fills it by casting its argument to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emojiBack;

  /**
   * One of six RecyclerView fields; each is found by its own id, so renaming an id in the layout
   * breaks only the matching lookup in bind.
   */
  @NonNull
  public final RecyclerView emojiCategoryRecycler;

  @NonNull
  public final ImageView emojiDelete;

  @NonNull
  public final ImageView emojiSend;

  @NonNull
  public final RecyclerView packCategoryRecycler;

  @NonNull
  public final ImageView packDown;

  /**
   * packEmojiLayout, singleEmojiLayout and sysEmojiLayout are all FrameLayout, so a mix-up between
   * them would pass every type check.
   */
  @NonNull
  public final FrameLayout packEmojiLayout;

  @NonNull
  public final RecyclerView packEmojiRecycler;

  @NonNull
  public final ImageView packEmojiTab;

  @NonNull
  public final ImageView packMore;

  /**
   * R.id.recyclerView and R.id.top are also looked up by the clipboard binding; each binding
   * searches only under its own root, so reusing an id across layouts does not clash.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView singleEmojiDown;

  @NonNull
  public final FrameLayout singleEmojiLayout;

  @NonNull
  public final ImageView singleEmojiLocal;

  @NonNull
  public final RecyclerView singleEmojiRecycler;

  @NonNull
  public final ImageView singleEmojiTab;

  @NonNull
  public final ImageView singleMore;

  @NonNull
  public final FrameLayout sysEmojiLayout;

  @NonNull
  public final ImageView sysEmojiTab;

  @NonNull
  public final RecyclerView textEmojiRecycler;

  @NonNull
  public final ImageView textEmojiTab;

  @NonNull
  public final RelativeLayout top;

  /**
   * The twenty-three parameters must keep the same order as the argument list in bind; most share
   * a type, so swapped neighbours compile silently and bind the wrong views.
   */
  private PanelKeyboardEmojiBinding(@NonNull FrameLayout rootView, @NonNull ImageView emojiBack,
      @NonNull RecyclerView emojiCategoryRecycler, @NonNull ImageView emojiDelete,
      @NonNull ImageView emojiSend, @NonNull RecyclerView packCategoryRecycler,
      @NonNull ImageView packDown, @NonNull FrameLayout packEmojiLayout,
      @NonNull RecyclerView packEmojiRecycler, @NonNull ImageView packEmojiTab,
      @NonNull ImageView packMore, @NonNull RecyclerView recyclerView,
      @NonNull ImageView singleEmojiDown, @NonNull FrameLayout singleEmojiLayout,
      @NonNull ImageView singleEmojiLocal, @NonNull RecyclerView singleEmojiRecycler,
      @NonNull ImageView singleEmojiTab, @NonNull ImageView singleMore,
      @NonNull FrameLayout sysEmojiLayout, @NonNull ImageView sysEmojiTab,
      @NonNull RecyclerView textEmojiRecycler, @NonNull ImageView textEmojiTab,
      @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.emojiBack = emojiBack;
    this.emojiCategoryRecycler = emojiCategoryRecycler;
    this.emojiDelete = emojiDelete;
    this.emojiSend = emojiSend;
    this.packCategoryRecycler = packCategoryRecycler;
    this.packDown = packDown;
    this.packEmojiLayout = packEmojiLayout;
    this.packEmojiRecycler = packEmojiRecycler;
    this.packEmojiTab = packEmojiTab;
    this.packMore = packMore;
    this.recyclerView = recyclerView;
    this.singleEmojiDown = singleEmojiDown;
    this.singleEmojiLayout = singleEmojiLayout;
    this.singleEmojiLocal = singleEmojiLocal;
    this.singleEmojiRecycler = singleEmojiRecycler;
    this.singleEmojiTab = singleEmojiTab;
    this.singleMore = singleMore;
    this.sysEmojiLayout = sysEmojiLayout;
    this.sysEmojiTab = sysEmojiTab;
    this.textEmojiRecycler = textEmojiRecycler;
    this.textEmojiTab = textEmojiTab;
    this.top = top;
  }

  /**
   * Covariant override of ViewBinding.getRoot, giving callers the FrameLayout directly.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelKeyboardEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the panel's root layout attributes produce no LayoutParams; pass a parent
    // to the other overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelKeyboardEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the LayoutParams here and the view is attached,
    // if at all, just below.
    View root = inflater.inflate(R.layout.panel_keyboard_emoji, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks twenty-two ids in a fixed order from emojiBack to top; with several absent, only the
   * earliest in that order is reported, so missing packMore and top gives a message about
   * packMore.
   */
  @NonNull
  public static PanelKeyboardEmojiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is updated before each lookup so that, after any break, it names the view that was not
    // found.
    missingId: {
      id = R.id.emojiBack;
      ImageView emojiBack = ViewBindings.findChildViewById(rootView, id);
      if (emojiBack == null) {
        break missingId;
      }

      id = R.id.emojiCategoryRecycler;
      RecyclerView emojiCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emojiCategoryRecycler == null) {
        break missingId;
      }

      id = R.id.emojiDelete;
      ImageView emojiDelete = ViewBindings.findChildViewById(rootView, id);
      if (emojiDelete == null) {
        break missingId;
      }

      id = R.id.emojiSend;
      ImageView emojiSend = ViewBindings.findChildViewById(rootView, id);
      if (emojiSend == null) {
        break missingId;
      }

      id = R.id.packCategoryRecycler;
      RecyclerView packCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packCategoryRecycler == null) {
        break missingId;
      }

      id = R.id.packDown;
      ImageView packDown = ViewBindings.findChildViewById(rootView, id);
      if (packDown == null) {
        break missingId;
      }

      id = R.id.packEmojiLayout;
      FrameLayout packEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (packEmojiLayout == null) {
        break missingId;
      }

      id = R.id.packEmojiRecycler;
      RecyclerView packEmojiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packEmojiRecycler == null) {
        break missingId;
      }

      id = R.id.packEmojiTab;
      ImageView packEmojiTab = ViewBindings.findChildViewById(rootView, id);
      if (packEmojiTab == null) {
        break missingId;
      }

      id = R.id.packMore;
      ImageView packMore = ViewBindings.findChildViewById(rootView, id);
      if (packMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The assignment casts to the variable's type, so a layout that gives this id to a view
      // other than a RecyclerView throws ClassCastException here.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.singleEmojiDown;
      ImageView singleEmojiDown = ViewBindings.findChildViewById(rootView, id);
      if (singleEmojiDown == null) {
        break missingId;
      }

      id = R.id.singleEmojiLayout;
      FrameLayout singleEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleEmojiLayout == null) {
        break missingId;
      }

      id = R.id.singleEmojiLocal;
      ImageView singleEmojiLocal = ViewBindings.findChildViewById(rootView, id);
      if (singleEmojiLocal == null) {
        break missingId;
      }

      id = R.id.singleEmojiRecycler;
      RecyclerView singleEmojiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (singleEmojiRecycler == null) {
        break missingId;
      }

      id = R.id.singleEmojiTab;
      ImageView singleEmojiTab = ViewBindings.findChildViewById(rootView, id);
      if (singleEmojiTab == null) {
        break missingId;
      }

      id = R.id.singleMore;
      ImageView singleMore = ViewBindings.findChildViewById(rootView, id);
      if (singleMore == null) {
        break missingId;
      }

      id = R.id.sysEmojiLayout;
      FrameLayout sysEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (sysEmojiLayout == null) {
        break missingId;
      }

      id = R.id.sysEmojiTab;
      ImageView sysEmojiTab = ViewBindings.findChildViewById(rootView, id);
      if (sysEmojiTab == null) {
        break missingId;
      }

      id = R.id.textEmojiRecycler;
      RecyclerView textEmojiRecycler = ViewBindings.findChildViewById(rootView, id);
      if (textEmojiRecycler == null) {
        break missingId;
      }

      id = R.id.textEmojiTab;
      ImageView textEmojiTab = ViewBindings.findChildViewById(rootView, id);
      if (textEmojiTab == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null; the cast of rootView to
      // FrameLayout can still throw ClassCastException.
      return new PanelKeyboardEmojiBinding((FrameLayout) rootView, emojiBack, emojiCategoryRecycler,
          emojiDelete, emojiSend, packCategoryRecycler, packDown, packEmojiLayout,
          packEmojiRecycler, packEmojiTab, packMore, recyclerView, singleEmojiDown,
          singleEmojiLayout, singleEmojiLocal, singleEmojiRecycler, singleEmojiTab, singleMore,
          sysEmojiLayout, sysEmojiTab, textEmojiRecycler, textEmojiTab, top);
    }
    // Turns the failed id into package:type/entry text; a missing textEmojiTab gives a message
    // ending in id/textEmojiTab, and an id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
