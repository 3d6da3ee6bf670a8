/*
 * Turns the keyboard_layout resource into typed references for the keyboard screen. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each required child by
 * id in a fixed order and wraps the four included sub-layouts in their own binding classes. If
 * every lookup succeeds, it builds one immutable instance whose public fields callers use in place
 * of repeated findViewById calls. The first lookup that comes back null stops binding with an
 * exception that names the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.view.HandwritingPadView;
import com.ralvera.ime.ime.keyboard.view.KeyboardContainerView;
import com.ralvera.ime.ime.keyboard.view.MyKeyboardView;
import com.ralvera.ime.ime.keyboard.view.ToolBarView;

public final class KeyboardLayoutBinding implements ViewBinding {
  /**
   * The root RelativeLayout, returned by getRoot. When built by bind, it is the same object as
   * keyboardRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout endMarginView;

  @NonNull
  public final FrameLayout handwritingOverlayContainer;

  @NonNull
  public final HandwritingPadView handwritingPadView;

  /**
   * This is a nested binding, not a view. Reach the included layout's children through its fields,
   * and its root view through its getRoot.
   */
  @NonNull
  public final CloudWordLayoutBinding includeCloudLayout;

  @NonNull
  public final TranslatorLayoutBinding includeTranslatorLayout;

  @NonNull
  public final KeyboardContainerView keyboardContainer;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot() refer to the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout keyboardRootLayout;

  @NonNull
  public final FrameLayout layoutTypeContainer;

  @NonNull
  public final MyKeyboardView myKeyboardView;

  @NonNull
  public final ImageView oneHandLeft;

  @NonNull
  public final ImageView oneHandLeftClose;

  @NonNull
  public final ImageView oneHandRight;

  @NonNull
  public final ImageView oneHandRightClose;

  @NonNull
  public final FrameLayout panelContainer;

  @NonNull
  public final LinearLayout startMarginView;

  @NonNull
  public final TextView toastText;

  /**
   * This field and toolBarIncludeRecommended are also nested bindings around included layouts,
   * like includeCloudLayout and includeTranslatorLayout.
   */
  @NonNull
  public final ToolbarClipboardTranslateQuickLayoutBinding toolBarClipboardQuickTranslate;

  @NonNull
  public final ToolbarRecommendedLayoutBinding toolBarIncludeRecommended;

  @NonNull
  public final RelativeLayout toolBarLayout;

  @NonNull
  public final ToolBarView toolBarView;

  /**
   * Private, so instances come only from bind, which both inflate overloads call. The constructor
   * stores references without checks and relies on bind having rejected every null first.
   */
  private KeyboardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout endMarginView, @NonNull FrameLayout handwritingOverlayContainer,
      @NonNull HandwritingPadView handwritingPadView,
      @NonNull CloudWordLayoutBinding includeCloudLayout,
      @NonNull TranslatorLayoutBinding includeTranslatorLayout,
      @NonNull KeyboardContainerView keyboardContainer,
      @NonNull RelativeLayout keyboardRootLayout, @NonNull FrameLayout layoutTypeContainer,
      @NonNull MyKeyboardView myKeyboardView, @NonNull ImageView oneHandLeft,
      @NonNull ImageView oneHandLeftClose, @NonNull ImageView oneHandRight,
      @NonNull ImageView oneHandRightClose, @NonNull FrameLayout panelContainer,
      @NonNull LinearLayout startMarginView, @NonNull TextView toastText,
      @NonNull ToolbarClipboardTranslateQuickLayoutBinding toolBarClipboardQuickTranslate,
      @NonNull ToolbarRecommendedLayoutBinding toolBarIncludeRecommended,
      @NonNull RelativeLayout toolBarLayout, @NonNull ToolBarView toolBarView) {
    this.rootView = rootView;
    this.endMarginView = endMarginView;
    this.handwritingOverlayContainer = handwritingOverlayContainer;
    this.handwritingPadView = handwritingPadView;
    this.includeCloudLayout = includeCloudLayout;
    this.includeTranslatorLayout = includeTranslatorLayout;
    this.keyboardContainer = keyboardContainer;
    this.keyboardRootLayout = keyboardRootLayout;
    this.layoutTypeContainer = layoutTypeContainer;
    this.myKeyboardView = myKeyboardView;
    this.oneHandLeft = oneHandLeft;
    this.oneHandLeftClose = oneHandLeftClose;
    this.oneHandRight = oneHandRight;
    this.oneHandRightClose = oneHandRightClose;
    this.panelContainer = panelContainer;
    this.startMarginView = startMarginView;
    this.toastText = toastText;
    this.toolBarClipboardQuickTranslate = toolBarClipboardQuickTranslate;
    this.toolBarIncludeRecommended = toolBarIncludeRecommended;
    this.toolBarLayout = toolBarLayout;
    this.toolBarView = toolBarView;
  }

  /**
   * Narrows ViewBinding.getRoot to RelativeLayout so callers can use layout-specific calls without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no parent-derived
    // layout params, and the caller must add the returned getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can build layout params
    // matching the parent's type, while the actual add happens separately below. Binding then runs
    // in both cases.
    View root = inflater.inflate(R.layout.keyboard_layout, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break this variable holds the id of the
    // first view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out here, skips the return, and falls through to the
    // exception below.
    missingId: {
      id = R.id.endMarginView;
      LinearLayout endMarginView = ViewBindings.findChildViewById(rootView, id);
      if (endMarginView == null) {
        break missingId;
      }

      id = R.id.handwritingOverlayContainer;
      FrameLayout handwritingOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (handwritingOverlayContainer == null) {
        break missingId;
      }

      id = R.id.handwritingPadView;
      HandwritingPadView handwritingPadView = ViewBindings.findChildViewById(rootView, id);
      if (handwritingPadView == null) {
        break missingId;
      }

      id = R.id.includeCloudLayout;
      View includeCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeCloudLayout == null) {
        break missingId;
      }
      // The included root is wrapped immediately after its null check, before the later lookups
      // run.
      CloudWordLayoutBinding binding_includeCloudLayout = CloudWordLayoutBinding.bind(includeCloudLayout);

      id = R.id.includeTranslatorLayout;
      View includeTranslatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTranslatorLayout == null) {
        break missingId;
      }
      TranslatorLayoutBinding binding_includeTranslatorLayout = TranslatorLayoutBinding.bind(includeTranslatorLayout);

      id = R.id.keyboardContainer;
      KeyboardContainerView keyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainer == null) {
        break missingId;
      }

      // No lookup and no null check, because this is the root itself. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout keyboardRootLayout = (RelativeLayout) rootView;

      id = R.id.layoutTypeContainer;
      FrameLayout layoutTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeContainer == null) {
        break missingId;
      }

      id = R.id.myKeyboardView;
      MyKeyboardView myKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (myKeyboardView == null) {
        break missingId;
      }

      id = R.id.oneHandLeft;
      ImageView oneHandLeft = ViewBindings.findChildViewById(rootView, id);
      if (oneHandLeft == null) {
        break missingId;
      }

      id = R.id.oneHandLeftClose;
      ImageView oneHandLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (oneHandLeftClose == null) {
        break missingId;
      }

      id = R.id.oneHandRight;
      ImageView oneHandRight = ViewBindings.findChildViewById(rootView, id);
      if (oneHandRight == null) {
        break missingId;
      }

      id = R.id.oneHandRightClose;
      ImageView oneHandRightClose = ViewBindings.findChildViewById(rootView, id);
      if (oneHandRightClose == null) {
        break missingId;
      }

      id = R.id.panelContainer;
      FrameLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.startMarginView;
      LinearLayout startMarginView = ViewBindings.findChildViewById(rootView, id);
      if (startMarginView == null) {
        break missingId;
      }

      id = R.id.toastText;
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      id = R.id.toolBarClipboardQuickTranslate;
      View toolBarClipboardQuickTranslate = ViewBindings.findChildViewById(rootView, id);
      if (toolBarClipboardQuickTranslate == null) {
        break missingId;
      }
      ToolbarClipboardTranslateQuickLayoutBinding binding_toolBarClipboardQuickTranslate = ToolbarClipboardTranslateQuickLayoutBinding.bind(toolBarClipboardQuickTranslate);

      id = R.id.toolBarIncludeRecommended;
      View toolBarIncludeRecommended = ViewBindings.findChildViewById(rootView, id);
      if (toolBarIncludeRecommended == null) {
        break missingId;
      }
      ToolbarRecommendedLayoutBinding binding_toolBarIncludeRecommended = ToolbarRecommendedLayoutBinding.bind(toolBarIncludeRecommended);

      id = R.id.toolBarLayout;
      RelativeLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.toolBarView;
      ToolBarView toolBarView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share a type
      // (four ImageViews, two LinearLayouts, three FrameLayouts), so a swap would still compile
      // but wire the wrong views.
      return new KeyboardLayoutBinding((RelativeLayout) rootView, endMarginView,
          handwritingOverlayContainer, handwritingPadView, binding_includeCloudLayout,
          binding_includeTranslatorLayout, keyboardContainer, keyboardRootLayout,
          layoutTypeContainer, myKeyboardView, oneHandLeft, oneHandLeftClose, oneHandRight,
          oneHandRightClose, panelContainer, startMarginView, toastText,
          binding_toolBarClipboardQuickTranslate, binding_toolBarIncludeRecommended, toolBarLayout,
          toolBarView);
    }
    // Example: if every view up to oneHandRight is found but oneHandRightClose is missing, id
    // equals R.id.oneHandRightClose, and getResourceName gives its full name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that want to catch a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
