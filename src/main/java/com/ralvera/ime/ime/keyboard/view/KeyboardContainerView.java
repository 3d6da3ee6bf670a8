/*
 * Stacks a toolbar above the keyboard view, sizes itself from the current skin, and paints key
 * popups over its children. onMeasure picks a height by orientation and writes the scale factors
 * to KeyScaleSettings and the key-area height to KeyboardConfig. It then passes the toolbar height
 * to the toolbar's layout params and to the popup drawer's top offset. onFinishInflate wires the
 * children: toolbar clicks go to the ParentViewCallback, and popup events from the keyboard view
 * go to the KeyDrawer and trigger a redraw. onFinishInflate must run before resetState or
 * refreshToolbar, because both dereference the child views it looks up.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import keyboardview.KeyDrawer;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;

import app.media.DisplayUtil;

import callback.KeyPopupListener;
import callback.ParentViewCallback;

import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;

import logging.Logger;

public class KeyboardContainerView extends RelativeLayout {

    private RelativeLayout toolBarLayout;
    /**
     * Holds 134 until the first measure replaces it with a skin-derived value. onMeasure writes
     * it, then applyToolBarHeight reads it.
     */
    private int toolBarHeight = 134;

    private ToolBarView toolBar;
    private MyKeyboardView myKeyboardView;
    private ParentViewCallback parentViewCallback;
    /**
     * Stays null until onFinishInflate creates it, which is why dispatchDraw and
     * applyToolBarHeight check for null.
     */
    private KeyDrawer popupManager;

    public KeyboardContainerView(Context context) {
        this(context, null);
    }

    public KeyboardContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {

    }

    /**
     * Example: width 2000 with skin width 1000 gives scaleX 2. A screen height of 1000 gives
     * height 540, and a toolbar height of 100 shrinks to 80. With skin height 500 the key area is
     * 400, so scaleY = (540 - 80) / 400 = 1.15 and the key height is 460.
     */
    private int measureLandscape(int width) {

        float skinWidth = getSkin().getWidth();
        float skinHeight = getSkin().getHeight();

        float offsetX = width / skinWidth;
        Logger.debug("onMeasure scaleX=" + offsetX);

        float screenHeight = DisplayUtil.getScreenHeight(getContext());
        // In landscape the total height is fixed at 54% of the screen height, whatever the width.
        int height = (int) (screenHeight * 0.54F);

        toolBarHeight = (int) (getSkin().getToolbar().getHeight() * 0.8F);

        float mainHeight = skinHeight - getSkin().getToolbar().getHeight();

        float offsetY = (height - toolBarHeight) / mainHeight;

        KeyScaleSettings.getInstance().setScaleX(offsetX);
        KeyScaleSettings.getInstance().setScaleY(offsetY);

        int keyboardHeight = height - toolBarHeight;
        KeyboardConfig.getInstance().setKeyboardHeight(keyboardHeight);

        return height;
    }

    /**
     * Runs on attach and on configuration change. It returns early while the view has no parent.
     * Example: portrait on a screen 1080 wide gives margins of round(1080 * 0.2) = 216.
     */
    private void updateMarginViews() {
        View rootView = (View) getParent();
        if (rootView == null) {
            return;
        }

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float ratio = isLandscape
                ? 0.15F
                : 0.2F;
        int marginWidth = Math.round(DisplayUtil.getScreenWidth(getContext()) * ratio);

        applyMarginWidth(rootView.findViewById(R.id.startMarginView), marginWidth);
        applyMarginWidth(rootView.findViewById(R.id.endMarginView), marginWidth);
    }

    /**
     * Skips views that are missing, have no params or already have the target width. This avoids
     * calling setLayoutParams, which would request another layout.
     */
    private void applyMarginWidth(View marginView, int marginWidth) {
        if (marginView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = marginView.getLayoutParams();
        if (lp == null || lp.width == marginWidth) {
            return;
        }
        lp.width = marginWidth;
        marginView.setLayoutParams(lp);
    }

    /**
     * Looked up afresh on every call rather than cached, so measurements always follow the skin
     * that is current at that moment.
     */
    private Skin getSkin() {
        return SkinManager.getInstance(getContext()).getCurrentSkin();
    }

    /**
     * Changes the existing params object in place, and only when the height differs. The popup
     * drawer gets the same height as its top offset.
     */
    private void applyToolBarHeight() {
        if (toolBarLayout != null) {
            ViewGroup.LayoutParams lp = toolBarLayout.getLayoutParams();
            if (lp != null && lp.height != toolBarHeight) {
                lp.height = toolBarHeight;
            }
        }
        if (popupManager != null) {
            popupManager.setTopOffset(toolBarHeight);
        }
    }

    /**
     * Popups are drawn after the children, so they appear above the toolbar and the keys.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (popupManager != null) {
            popupManager.draw(canvas);
        }
    }

    /**
     * Re-applies the current skin to both children. It throws if called before onFinishInflate.
     */
    public void resetState() {
        toolBar.setToolBar(SkinManager.getInstance(getContext()).getCurrentSkin().getToolbar());
        myKeyboardView.setKeyboardConfig(SkinManager.getInstance(getContext()).getCurrentSkin());
    }

    /**
     * Redraws the toolbar only; no new measure or layout happens.
     */
    public void refreshToolbar() {
        toolBar.invalidate();
    }

    public MyKeyboardView getMyKeyboardView() {
        return myKeyboardView;
    }

    public KeyDrawer getPopupManager() {
        return popupManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMarginViews();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Update margins when configuration changes (portrait <-> landscape)
        updateMarginViews();
        // requestLayout runs onMeasure again, so the orientation branch and the shared scales are
        // recomputed.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The casts assume the inflated layout contains these ids with these view types.
        // toolBarView is searched for inside toolBarLayout only.
        toolBarLayout = (RelativeLayout) findViewById(R.id.toolBarLayout);
        myKeyboardView = (MyKeyboardView) findViewById(R.id.myKeyboardView);

        toolBar = (ToolBarView) toolBarLayout.findViewById(R.id.toolBarView);

        // Types 101–103 forward their own type code, and 201–205 each call a dedicated callback
        // method. Any other type is ignored. Each branch checks for null because
        // setParentViewCallback may not have been called yet.
        toolBar.setOnToolBarKeyClickListener(toolBarkey -> {

            switch (toolBarkey.getType()) {

                case 101: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onToolBarKeyClick(toolBarkey.getType());
                    }
                    break;
                }

                case 102: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onToolBarKeyClick(toolBarkey.getType());
                    }
                    break;
                }

                case 103: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onToolBarKeyClick(toolBarkey.getType());
                    }
                    break;
                }

                case 201: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onEmojiKey();
                    }
                    break;
                }

                case 202: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onTranslatorKey();
                    }
                    break;
                }

                case 203: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onSettingsKey();
                    }
                    break;
                }

                case 204: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onHideKeyboard();
                    }
                    break;
                }

                case 205: {
                    if (parentViewCallback != null) {
                        parentViewCallback.onLayoutTypeKey();
                    }
                    break;
                }

            }
        });


        // Created before the popup listener below is registered, because every callback uses it.
        popupManager = new KeyDrawer(this);

        if (myKeyboardView != null) {
            // Each event updates the drawer's state and then invalidates this container, so
            // dispatchDraw repaints the popup.
            myKeyboardView.setPopupCallback(new KeyPopupListener() {
                @Override
                public void showPopup(KeyboardSettings keyboardSettings) {
                    popupManager.setKey(keyboardSettings);
                    invalidate();
                }

                @Override
                public void highlightCandidate(int selectedIndex) {
                    popupManager.updateSelection(selectedIndex);
                    invalidate();
                }

                @Override
                public void onDismiss() {
                    popupManager.clear();
                    invalidate();
                }
            });
        }

    }

    /**
     * Ignores the height spec it is given and measures children at an exact size it derives
     * itself. Portrait example: screen and skin both 1080 wide give scale 1. A toolbar of 120 and
     * a skin height of 720 with level scale 1.2 give height (600 * 1.2) + 120 = 840.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Logger.debug("onMeasure called");

        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {

            height = measureLandscape(desiredWidth);

        } else {
            float skinWidth = getSkin().getWidth();
            float skinHeight = getSkin().getHeight();
            // محاسبه ابعاد فعلی با توجه به عرض دستگاه
            float portraitScale = DisplayUtil.getScreenWidth(getContext()) / skinWidth;

            // Apply portrait offset adjustment
            KeyScaleSettings.getInstance().setOffset(portraitScale, portraitScale);

            // The portrait toolbar height is scaled only by the screen-width factor, not by the
            // height level.
            toolBarHeight = (int) (getSkin().getToolbar().getHeight() * KeyScaleSettings.getInstance().getOffsetY());

            float offsetX = desiredWidth / skinWidth;

            float offsetY;

            // In one-hand modes 1 and 2, the vertical offset is read back from KeyScaleSettings,
            // which was just given the screen-width scale. It does not follow the measured width,
            // as the normal mode does.
            if (KeyboardConfig.getInstance().IS_ONE_HAND_MODE == 1 || KeyboardConfig.getInstance().IS_ONE_HAND_MODE == 2){
                offsetY = KeyScaleSettings.getInstance().getOffsetY();
            }else {
                offsetY = offsetX;
            }

            float scaleY = offsetY * KeyboardPreferences.getInstance(getContext()).getKeyboardHeightLevelScale();

            // Only the key area under the toolbar is stretched by scaleY; the toolbar height is
            // added unscaled.
            height = (int) ((skinHeight - getSkin().getToolbar().getHeight()) * scaleY) + toolBarHeight;

            KeyScaleSettings.getInstance().setScaleX(offsetX);
            KeyScaleSettings.getInstance().setScaleY(scaleY);

            int keyboardHeight = height - toolBarHeight;

            KeyboardConfig.getInstance().setKeyboardHeight(keyboardHeight);

        }

        // مطمئن شو که ارتفاع نوار ابزار اعمال شود
        applyToolBarHeight();

        // Exact specs make RelativeLayout lay out its children within the computed height.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );

        setMeasuredDimension(desiredWidth, height);
    }

    /**
     * Null is accepted; every toolbar click branch checks it before calling.
     */
    public void setParentViewCallback(ParentViewCallback parentViewCallback) {
        this.parentViewCallback = parentViewCallback;
    }

}
