/*
 * Draws a row of toolbar keys from a ToolbarConfig and turns taps on them into key-click
 * callbacks. onMeasure takes the size given by the parent and stores the horizontal key scale.
 * onDraw and findKeyAt both place keys left to right by that scaled width, so the drawn slots and
 * the hit areas line up. Touch handling keeps the key under the first press in touchedKey and
 * pressedKey, which onDraw reads to pick pressed artwork. The listener fires, with feedback, only
 * when the finger lifts on that same key. Key backgrounds come from each key's own arrays or, for
 * the RTL language key, from the skin layout of the current RTL language.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;

import logging.Logger;

import app.dialog.DrawableLoader;
import app.dialog.KeyLabelSpec;
import app.dialog.Skin;
import app.dialog.SkinManager;
import app.dialog.ToolbarConfig;
import app.dialog.ToolbarKey;

public class ToolBarView extends View {
   
    public interface OnToolBarKeyClickListener {
        void onKeyClick(ToolbarKey key);
    }
    
    /**
     * Key list and background source, loaded from the current skin at construction and replaced by
     * setToolBar.
     */
    private ToolbarConfig toolBar;
    private OnToolBarKeyClickListener keyClickListener;

    /**
     * Key under ACTION_DOWN; it is kept until UP or CANCEL, even after the finger leaves it.
     */
    private ToolbarKey touchedKey;
    /**
     * Key drawn as pressed. It starts equal to touchedKey and is cleared once a move leaves that
     * key, which also prevents the click.
     */
    private ToolbarKey pressedKey;
    /**
     * Horizontal scale from KeyScaleSettings, refreshed on every measure; it multiplies key
     * widths, and key heights in portrait.
     */
    private float scale;
    private KeyFeedbackManager popup;

    public ToolBarView(Context context) {
        super(context);
        initFromSkin();
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromSkin();
    }


    private void initFromSkin() {
        toolBar=SkinManager.getInstance(getContext()).getCurrentSkin().getToolbar();
        ensurePopup();
    }

    private void ensurePopup() {
        if (popup == null) {
            popup = new KeyFeedbackManager(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (popup != null) {
            popup.release();
            popup = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the sizes in both specs as given, whatever their mode, so the parent fixes the
        // bar's size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Horizontal scale applied to key widths and heights
        scale = KeyScaleSettings.getInstance().getScaleX();

        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (toolBar == null || toolBar.getKeys() == null) {
            return;
        }

        Logger.debug("onDraw-----------"+getWidth()+"***"+getHeight());
        // The background is taken from the toolbar's getMargin() array at the night-mode index and
        // stretched over the whole view.
        Drawable  toolbarBg = DrawableLoader.getDrawable(getContext(),toolBar.getMargin()[KeyboardGlobalConfig.isNightMode()]);

        if (toolbarBg != null) {
            toolbarBg.setBounds(0, 0, getWidth(), getHeight());
            toolbarBg.draw(canvas);
        }

        float left = 0;

        for (ToolbarKey key : toolBar.getKeys()) {
            // Each key takes a slot of scaled width that starts where the previous slot ended. For
            // example, at scale 1.5, keys 40 and 60 wide get the slots 0–60 and 60–150.
            float toolbarKeyWidth = key.getKeyWidth() * scale;
            float toolbarKeyHeight = key.getKeyHeight() * scale;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, the height ignores scale and is 0.8 of the key height.
                toolbarKeyHeight=key.getKeyHeight()*0.8F;
            }

            boolean isLanguageKey = isLanguageKey(key.getType());
            boolean isCurrentLanguage = isLanguageKey &&
                    KeyboardConfig.getInstance().getCurrentLanguage() == key.getType();
            // The RTL language key (103) is highlighted whenever an RTL language is current.
            if (!isCurrentLanguage && isLanguageKey && key.getType() == 103) {
                short current = KeyboardConfig.getInstance().getCurrentLanguage();
                isCurrentLanguage = KeyboardConfig.getInstance().isRtlLanguage(current);
            }

            // Pressed artwork is chosen for the touched key, for type 202 in translate mode, for
            // type 205 while the layout panel is visible, and for the current language key. Any
            // other key, or a pressed set that yields no drawable, uses the normal artwork.
            Drawable keyBg = null;
            boolean isPressed = pressedKey != null && pressedKey == key;
            if (isPressed) {
                keyBg = getKeyDrawable(key, true);
            } else if (KeyboardConfig.getInstance().isTranslatorActive &&
                    KeyboardConfig.getInstance().translatorMode == KeyboardConfig.TranslatorMode.TRANSLATE &&
                    key.getType() == 202) {
                // Key 202 uses pressed colors while in TRANSLATE mode
                keyBg = getKeyDrawable(key, true);
            } else if (KeyboardConfig.getInstance().isKeyboardLayoutPanelVisible
                    && key.getType() == 205) {
                keyBg = getKeyDrawable(key, true);
            } else if (isCurrentLanguage) {
                // Always use pressed colors (highlight) for current language
                keyBg = getKeyDrawable(key, true);
            }

            if (keyBg == null) {
                keyBg = getKeyDrawable(key, false);
            }

            if (keyBg != null) {
                int keyWidth = keyBg.getIntrinsicWidth();
                int keyHeight = keyBg.getIntrinsicHeight();

                // Keep the drawable's aspect ratio at the key height
                int scaledKeyWidth = Math.round(keyWidth * (toolbarKeyHeight / keyHeight));

                // The drawable is centered in its slot. For example, a 100×50 drawable at height
                // 30 becomes 60 wide, and in a 90-wide slot it starts 15 px in.
                float paddingX = (((toolbarKeyWidth - scaledKeyWidth) / 2f));

                float paddingY = ((getHeight() - toolbarKeyHeight) / 2f);

                int x = (int) (paddingX + left);
                // A key taller than the view is drawn from the top instead of starting above it.
                int y = Math.max(0, (int) paddingY);

                keyBg.setBounds(x, y,
                        x + scaledKeyWidth, (int) toolbarKeyHeight + y);
                keyBg.draw(canvas);
            }

            // The slot advances even when no drawable was drawn, which keeps it in step with
            // findKeyAt.
            left += toolbarKeyWidth;
        }
    }

    /**
     * Picks the entry at the night-mode index, or entry 0 when that index is out of range. A null
     * or empty array, or a zero resource, returns null so that onDraw can fall back to the
     * unpressed set.
     */
    private Drawable getKeyDrawable(ToolbarKey key, boolean isPressed) {
        if (key == null) {
            return null;
        }

        int[] bgResourcesArray = getKeyColors(key, isPressed);

        if (bgResourcesArray == null || bgResourcesArray.length == 0) {
            return null;
        }

        int nightModeIndex = KeyboardGlobalConfig.isNightMode();
        int bgIndex = (nightModeIndex >= 0 && nightModeIndex < bgResourcesArray.length) ? nightModeIndex : 0;
        int bgResource = bgResourcesArray[bgIndex];

        if (bgResource == 0) {
            return null;
        }

        return DrawableLoader.getDrawable(getContext(), bgResource);
    }


    /**
     * Key types 101 to 105 inclusive count as language keys.
     */
    private boolean isLanguageKey(short keyCode) {
        return keyCode>=101 && keyCode<=105;
    }

    /**
     * Returns true if at least one entry is non-zero; a null or empty array counts as unset.
     */
    private boolean hasNonZero(int[] colors) {
        if (colors == null || colors.length == 0) return false;
        for (int c : colors) {
            if (c != 0) return true;
        }
        return false;
    }

    /**
     * Only type 103 has RTL colors. The method finds the skin layout of the current RTL language,
     * first at its saved index and then at index 0. It then reads the pressed or normal RTL
     * backgrounds from that layout. Any missing step, or an array with no non-zero entry, returns
     * null, and getKeyColors then uses the key's own arrays.
     */
    private int[] getRtlKeyColors(ToolbarKey key, boolean pressed) {
        if (key == null || key.getType() != 103) {
            return null;
        }
        KeyboardConfig cfg = KeyboardConfig.getInstance();
        short rtlLang = cfg.getRtlLanguage();
        int resolved = cfg.findLayoutIndex(rtlLang, cfg.getSavedLanguageIndex(rtlLang), (short)0);
        if (resolved < 0) {
            resolved = cfg.findLayoutIndex(rtlLang, (short)0, (short)0);
        }
        if (resolved < 0) {
            return null;
        }
        Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
        if (skin == null || skin.getLayouts() == null || resolved >= skin.getLayouts().size()) {
            return null;
        }
        KeyLabelSpec spec = skin.getLayouts().get(resolved);
        if (spec == null) {
            return null;
        }
        int[] colors = pressed ? spec.getPressedRtlBackgrounds() : spec.getRtlBackgrounds();
        return hasNonZero(colors) ? colors : null;
    }

    private int[] getKeyColors(ToolbarKey key, boolean pressed) {
        int[] rtlColors = getRtlKeyColors(key, pressed);
        if (rtlColors != null) {
            return rtlColors;
        }
        if (pressed) {
            return key.getPressedBackgrounds();
        }
        return key.getBackgrounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Returning true claims the gesture. A press outside every key leaves both fields
                // null, so no click can follow.
                touchedKey = findKeyAt(x);
                pressedKey = touchedKey;
                invalidate();
                return true;
                
            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the pressed key, the press stays dropped for the rest of
                // the gesture: moving back doesn't restore it, because pressedKey is then null and
                // never equals a key again.
                ToolbarKey currentKey = findKeyAt(x);
                if (pressedKey != currentKey) {
                    pressedKey = null;
                    invalidate();
                }
                return true;
                
            case MotionEvent.ACTION_UP:

                // Trigger click only when still inside the same touched key
                if (pressedKey != null && touchedKey != null) {
                    // Feedback plays before the listener runs, and both happen only when a
                    // listener is set.
                    ToolbarKey upKey = findKeyAt(x);
                    if (upKey == touchedKey) {
                        if (keyClickListener != null) {
                            ensurePopup();
                            if (popup != null) {
                                popup.playTypingFeedback();
                            }
                            keyClickListener.onKeyClick(touchedKey);
                        }
                    }
                }
                pressedKey = null;
                touchedKey = null;
                invalidate();

                return true;
            case MotionEvent.ACTION_CANCEL:
                // When touch cancelled, clear state
                pressedKey = null;
                touchedKey = null;
                invalidate();
                return true;
        }
        // Other action codes, such as secondary-pointer events, go to View's default handling.
        return super.onTouchEvent(event);
    }
    
    private ToolbarKey findKeyAt(float x) {
        // Only x is tested. Points past the last key, or a null config or key list, return null.
        if (toolBar == null || toolBar.getKeys() == null) return null;
        float currentX = 0;

        for (ToolbarKey key : toolBar.getKeys()) {
            // Uses the same scaled widths as onDraw. A key is hit at its start edge but not at its
            // end edge, which belongs to the next key.
            float toolbarKeyWidth = key.getKeyWidth() * scale;
            if (x >= currentX && x < currentX + toolbarKeyWidth) {
                return key;
            }
            currentX += toolbarKeyWidth;
        }
        
        return null;
    }
    
    public void setOnToolBarKeyClickListener(OnToolBarKeyClickListener listener) {
        this.keyClickListener = listener;
    }
    
    public void setToolBar(ToolbarConfig toolbar) {
        // Replaces the key set and redraws with it.
        this.toolBar = toolbar;
        invalidate();
    }
}
