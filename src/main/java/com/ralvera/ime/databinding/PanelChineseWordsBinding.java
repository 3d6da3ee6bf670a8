/*
 * Binds the Chinese words panel: a RelativeLayout root with a LinearLayout, three ImageViews and a
 * RecyclerView, each found by id. Either inflate overload hands the new view to bind. bind checks
 * the five children in field order and constructs the binding only when all of them exist.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;

public final class PanelChineseWordsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chineseWordsActions;

  @NonNull
  public final ImageView chineseWordsClear;

  @NonNull
  public final ImageView chineseWordsCollapse;

  /**
   * This class sets nothing on the RecyclerView, so its adapter and layout manager come from the
   * layout file or from the code using the binding.
   */
  @NonNull
  public final RecyclerView chineseWordsRecycler;

  @NonNull
  public final ImageView keyDelete;

  /**
   * Three parameters share the ImageView type. The call from bind must pass them in this order, or
   * the fields get each other's views.
   */
  private PanelChineseWordsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chineseWordsActions, @NonNull ImageView chineseWordsClear,
      @NonNull ImageView chineseWordsCollapse, @NonNull RecyclerView chineseWordsRecycler,
      @NonNull ImageView keyDelete) {
    this.rootView = rootView;
    this.chineseWordsActions = chineseWordsActions;
    this.chineseWordsClear = chineseWordsClear;
    this.chineseWordsCollapse = chineseWordsCollapse;
    this.chineseWordsRecycler = chineseWordsRecycler;
    this.keyDelete = keyDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelChineseWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelChineseWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the panel root. With attachToParent true the root
    // is then appended, which needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_chinese_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelChineseWordsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.chineseWordsActions;
      LinearLayout chineseWordsActions = ViewBindings.findChildViewById(rootView, id);
      if (chineseWordsActions == null) {
        break missingId;
      }

      id = R.id.chineseWordsClear;
      ImageView chineseWordsClear = ViewBindings.findChildViewById(rootView, id);
      if (chineseWordsClear == null) {
        break missingId;
      }

      id = R.id.chineseWordsCollapse;
      ImageView chineseWordsCollapse = ViewBindings.findChildViewById(rootView, id);
      if (chineseWordsCollapse == null) {
        break missingId;
      }

      id = R.id.chineseWordsRecycler;
      // A view with this id that is not a RecyclerView fails the cast at assignment with
      // ClassCastException.
      RecyclerView chineseWordsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chineseWordsRecycler == null) {
        break missingId;
      }

      id = R.id.keyDelete;
      ImageView keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      return new PanelChineseWordsBinding((RelativeLayout) rootView, chineseWordsActions,
          chineseWordsClear, chineseWordsCollapse, chineseWordsRecycler, keyDelete);
    }
    // Example: if only keyDelete is absent, the four earlier checks pass and id holds
    // R.id.keyDelete. Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
