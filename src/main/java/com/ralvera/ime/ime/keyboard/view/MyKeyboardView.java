/*
 * Draws a soft keyboard on an Android View and turns multi-touch input into text commits,
 * candidate picks and layout or language switches. The background and all keys are drawn into a
 * cached bitmap, which rebuildBuffer redraws only when size, skin, layout index, shift state,
 * translator flag or key revision changes. onDraw then paints type-3 keys and the pressed key over
 * it. onTouchEvent sends each pointer to onKeyDown, onKeyMove or onKeyUp, which keep a
 * PointerState per pointer id in activeTouches. The primary pointer alone drives the timed
 * behaviours and the swipes, and every commit ends in dispatchKey, which calls the input manager.
 */
package com.ralvera.ime.ime.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.DrawableLoader;
import app.dialog.KeyLabelSpec;
import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;

import app.input.engine.InputEngineLoader;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.manager.WordListScroller;

import belteren.KeyDrawer;

import zenririx.ZenriRixManager;

import callback.KeyPopupListener;
import callback.KeyboardActionCallback;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyKeyboardView extends View {

    /**
     * Posted by scheduleCommit 300 ms after the primary pointer presses a swipe-commit key. It
     * checks pressedKey again because the pressed key may have changed since it was posted. It
     * commits the first label only while the primary pointer's state is still uncommitted, so a
     * flick or a release that already committed does not produce a second commit.
     */
    private final Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            if (isSwipeCommitKey(pressedKey)) {
                PointerState state = activeTouches.get(primaryPointerId);
                if (state != null && state.key != null && !state.committed) {
                    commitFirstCandidate(state.key, state);
                    invalidateKey(pressedKey);
                }
            }
        }
    };
    /**
     * Posted by schedulePopup 350 ms after the primary pointer presses the space key. It is
     * skipped once the finger has moved more than 24 px (gestureCancelled) or the press was
     * committed. Marking the state committed stops the later release from typing a space. Setting
     * popupActive and activePointerId makes onTouchEvent forward every following event to
     * handlePointerEvent until resetTouchState clears them.
     */
    private final Runnable popupTask = new Runnable() {
        @Override
        public void run() {
            PointerState state = activeTouches.get(primaryPointerId);
            if (state != null && state.key != null
                    && isSpaceKey(state.key) && !gestureCancelled && !state.committed) {
                popupShown = true;
                state.committed = true;
                if (popupListener != null) popupListener.onDismiss();
                if (actionCallback != null) {
                    popupActive = true;
                    activePointerId = primaryPointerId;
                    actionCallback.onPopupStart(touchX, touchY);
                }
            }
        }
    };
    /**
     * Self-reposting loop that runs every 30 ms while the key with code 2 and row count 304
     * (routed to deleteBackward by dispatchKey) stays held after the 400 ms start delay. Clearing
     * keyRepeating or repeatStarted in resetState ends it at the next run, and resetState also
     * removes any pending post from repeatHandler.
     */
    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (keyRepeating && pressedKey != null
                    && pressedKey.getKeyCode() == 2
                    && pressedKey.getRowCount() == 304
                    && repeatStarted && inputManager != null) {
                inputManager.onLongPressDelete();
                repeatHandler.postDelayed(this, 30);
            }
        }
    };
    private KeyboardActionCallback actionCallback;
    private Handler mainHandler;
    private KeyboardConfig keyboardConfig;
    private List<KeyboardSettings> keys;
    private ZenriRixManager inputManager;
    private KeyFeedbackManager feedback;
    private KeyboardSettings pressedKey;
    /**
     * Remembered Chinese main layout value, written by saveChineseLayoutLanguage; -1 means nothing
     * is recorded, and isChineseNineGridLanguage rejects negative values.
     */
    private short lastLanguage = -1;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * The -1 starting sizes make the first rebuildBuffer call count as a size change, so the
     * bitmap is created then.
     */
    private int bitmapWidth = -1;
    private int bitmapHeight = -1;
    private Skin lastSkin;
    private int lastLayoutIndex = -1;
    private KeyboardSettings.StickyMode lastShiftState = null;
    private boolean lastTranslatorActive = false;
    /**
     * lastRevision is compared with revision, which is incremented each time the keys list is
     * refilled; a mismatch forces the cached bitmap to be redrawn.
     */
    private int lastRevision = -1;
    private int revision = 0;
    /**
     * Set through markDirty to force one redraw of the cache even when none of the compared
     * snapshots changed, for example after onSizeChanged or refreshKeys.
     */
    private boolean needsRedraw = true;
    /**
     * Pointer id that owns the popup gesture while popupActive is true; -1 when no popup gesture
     * is running.
     */
    private int activePointerId = -1;
    /**
     * touchX and touchY hold the primary or popup pointer's position with the view's screen offset
     * added; these are the values passed to the action callback.
     */
    private float touchX;
    private float touchY;
    /**
     * Filled by getLocationOnScreen at the start of each touch event.
     */
    private final int[] windowOffset = new int[2];
    private android.util.SparseArray<PointerState> activeTouches = new android.util.SparseArray<>();
    /**
     * Down point of the primary pointer, written in onKeyDown; onKeyMove measures from each
     * PointerState's own down point instead.
     */
    private float downX;
    private float downY;
    /**
     * True when the primary pointer went down on the space key; it gates the popup-cancel and
     * language-swipe checks in onKeyMove.
     */
    private boolean spaceKeyDown;
    private LanguageSwitchListener languageSwitchListener;
    private LayoutChangeListener layoutChangeListener;
    private KeyDrawer renderer;
    private WordListScroller gestureHandler;
    private KeyPopupListener popupListener;
    private boolean popupActive;
    /**
     * Index into the pressed key's label list that onKeyUp commits in candidate mode; moveCursor
     * changes it and resetState puts it back to 0.
     */
    private int candidateIndex = 0;
    private boolean candidateSelectionActive;
    /**
     * Time in milliseconds of the last shift tap; toggleShift locks shift when two taps fall
     * within 300 ms. reloadKeys sets it to 0 so the first tap after a reload cannot lock.
     */
    private long lastShiftTapTime = 0;
    /**
     * Base index from which moveCursor counts drag steps in either direction.
     */
    private int candidateBase = 0;
    /**
     * Set when popupTask fires; once true, moving past 24 px no longer cancels the space gesture.
     */
    private boolean popupShown;
    private boolean gestureCancelled;
    /**
     * True while a touch that began inside the word-list scroller area is being tracked, so its
     * move and up events keep going to the scroller even after the finger leaves those bounds.
     */
    private boolean gestureTracking = false;
    /**
     * keyRepeating is set when the repeat key goes down; repeatStarted becomes true only after the
     * 400 ms delay, and onKeyUp reads it to skip the single commit on release.
     */
    private boolean keyRepeating = false;
    private boolean repeatStarted = false;
    /**
     * Pointer id treated as primary; -1 when no primary pointer is down. onKeyUp promotes another
     * active pointer when the primary is lifted.
     */
    private int primaryPointerId = -1;
    /**
     * A separate handler lets resetState call removeCallbacksAndMessages(null) on it, dropping all
     * repeat work without removing commitTask or popupTask from mainHandler.
     */
    private Handler repeatHandler;

    /**
     * initialize runs in the constructor, so keyboardConfig, handlers and keys exist before the
     * first onMeasure or onTouchEvent, both of which dereference keyboardConfig.
     */
    public MyKeyboardView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
        Logger.debug("MyKeyboardView init -------------!");
    }

    private void cancelCommitTask() {
        mainHandler.removeCallbacks(commitTask);
    }

    /**
     * Adds the view's on-screen X position, turning a view-relative coordinate into a screen
     * coordinate; with the view at x 40 and a touch at 10, this gives 50.
     */
    private float toLocalX(float rawX) {
        return windowOffset[0] + rawX;
    }

    private void cancelPopupTask() {
        mainHandler.removeCallbacks(popupTask);
    }

    /**
     * Same conversion for Y; a view at screen y 1600 and a touch at y 50 gives 1650.
     */
    private float toLocalY(float rawY) {
        return windowOffset[1] + rawY;
    }

    private void dismissPopup() {
        if (popupListener != null) popupListener.onDismiss();
    }

    /**
     * Only acts when the parent is a KeyboardContainerView, refreshing its popup manager's text
     * size and typeface after a skin or layout change so popups match the new keys.
     */
    private void resetPopupManager() {
        if (getParent() instanceof KeyboardContainerView) {
            keyboardview.KeyDrawer popupMgr = ((KeyboardContainerView) getParent()).getPopupManager();
            if (popupMgr != null) {
                popupMgr.updateTextSize();
                popupMgr.updateTypeface();
            }
        }
    }

    private void invalidateKeyboard() {
        invalidate();
    }

    /**
     * Decides whether automatic capitalization applies: English standard, English Latin and
     * Cyrillic Kazakh layout tags qualify, and every other tag returns false.
     */
    private boolean isEnglishLayout() {
        String t = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
        if (KeyboardTagCategory.isEnglishStandard(t)) return true;
        if (KeyboardTagCategory.isEnglishLatin(t)) return true;
        // 嘎语符号兼容字母键盘参与自动首字母大写
        return KeyboardTagCategory.isCyrillicKazakh(t);
    }

    /**
     * Does nothing before the view has a non-zero size or before the renderer and config exist;
     * onDraw then skips drawing the bitmap because it is still null.
     */
    private void rebuildBuffer() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0 || renderer == null || keyboardConfig == null) return;

        Skin currentSkin = SkinManager.getInstance(getContext()).getCurrentSkin();
        int currentLayoutIndex = keyboardConfig.getCurrentLayoutIndex();
        KeyboardSettings.StickyMode currentShiftState = keyboardConfig.getCurrentShiftState();

        boolean translatorAct = KeyboardConfig.getInstance().isTranslatorActive;

        // Each flag compares the present state with the snapshot from the last redraw; the skin is
        // compared by reference, so a different Skin object counts as a change even if its
        // contents are equal.
        boolean sizeChanged = (w != bitmapWidth) || (h != bitmapHeight);
        boolean skinChanged = (lastSkin != currentSkin);
        boolean layoutChanged = (lastLayoutIndex != currentLayoutIndex);
        boolean shiftChanged = (lastShiftState != currentShiftState);
        boolean tranChanged = (lastTranslatorActive != translatorAct);
        boolean keysChanged = (lastRevision != revision);

        if (needsRedraw || sizeChanged || skinChanged || layoutChanged
                || shiftChanged || keysChanged || tranChanged) {
            // A new bitmap is allocated only on a size change or when the previous one was
            // recycled by releaseBitmap. Otherwise the same bitmap is erased and reused, so a
            // shift or layout change costs no allocation.
            if (sizeChanged || bitmap == null || bitmap.isRecycled()) {
                releaseBitmap();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
                bitmapWidth = w;
                bitmapHeight = h;
            } else if (bitmapCanvas == null) {
                bitmapCanvas = new Canvas(bitmap);
            }

            // Clearing to transparent first stops pixels of the previous layout from showing
            // through a background drawable that does not cover every pixel or is partly
            // transparent.
            bitmap.eraseColor(0);
            drawBackground(bitmapCanvas, currentSkin, currentLayoutIndex);
            renderer.drawKeys(bitmapCanvas, keys, currentShiftState);
            // The snapshots are updated only after drawing, so the next onDraw with unchanged
            // state skips the rebuild entirely.
            lastSkin = currentSkin;
            lastLayoutIndex = currentLayoutIndex;
            lastShiftState = currentShiftState;
            lastTranslatorActive = translatorAct;
            lastRevision = revision;
            needsRedraw = false;
        }
    }

    /**
     * Popups need the popup setting, or an exempt layout, and a layout that is not the nine-key
     * pinyin keyboard; with no config, only the first condition applies.
     */
    private boolean canShowPopup() {
        if (!isKeyPopupEnabled2()) return false;
        // 九宫拼音键盘不弹出
        return keyboardConfig == null || !keyboardConfig.isCurrentPinyin9Keyboard();
    }

    /**
     * Bounds-checked lookup in the current skin's layout list; any index outside the list,
     * including a negative one, gives null.
     */
    private KeyLabelSpec getLayoutAt(int sLayoutIndex) {
        Skin sSkin = SkinManager.getInstance(getContext()).getCurrentSkin();
        if (sSkin != null && sSkin.getLayouts() != null && sLayoutIndex >= 0 && sLayoutIndex < sSkin.getLayouts().size()) {
            return sSkin.getLayouts().get(sLayoutIndex);
        }
        return null;
    }

    /**
     * Returns the first label when the key has labels, else the default label, and "" for a null
     * key or a null default label.
     */
    private String getKeyText(KeyboardSettings key) {
        if (key == null) return "";
        List<String> labels = key.getLabelList();
        return !labels.isEmpty() ? labels.get(0) : (key.getDefaultLabel() == null ? "" : key.getDefaultLabel());
    }

    /**
     * Handles ACTION_CANCEL: primary-only state is reset when the cancelled id is the primary, but
     * activeTouches is then cleared for every pointer, so no touch survives a cancel.
     */
    private void cancelPointer(int id) {
        dismissPopupForPointer(id);
        activeTouches.remove(id);
        if (id == primaryPointerId) resetState();
        activeTouches.clear();
        popupListener.onDismiss();
    }

    private void dismissPopupForPointer(int pointerId) {
        if (popupListener != null) {
            popupListener.onDismiss();
        }
    }

    /**
     * Hit-tests with view-relative x and y. A touch outside every key returns before any
     * PointerState is stored, so later move and up events for that pointer find no state and do
     * nothing.
     */
    private void onKeyDown(int pointerId, float x, float y) {
        KeyboardSettings key = findKeyAt(x, y);
        if (key == null) return;
        PointerState state = new PointerState(key, x, y);
        activeTouches.put(pointerId, state);
        // Shift changes on press; the release still passes the key to commitKey, where dispatchKey
        // has no branch for code 2 with row count 301.
        if (isShiftKey(key)) {
            toggleShift();
        }
        // Only the primary pointer sets pressedKey, downX and downY and the space flag; secondary
        // pointers just get a PointerState, feedback and a popup.
        if (pointerId == primaryPointerId) {
            setPressedKey(key);
            downX = x;
            downY = y;
            spaceKeyDown = isSpaceKey(pressedKey);
        }
        if (feedback != null) feedback.playKeyFeedback(key);

        // A secondary pointer first dismisses the primary's popup, so only one key popup is shown
        // at a time.
        if (popupListener != null) {
            if (pointerId != primaryPointerId) popupListener.onDismiss();
            if (canShowPopup()) popupListener.showPopup(key);
        }

        // Timed work (commit after 300 ms, space popup after 350 ms) is only scheduled for the
        // primary pointer.
        if (isSwipeCommitKey(key) && pointerId == primaryPointerId) {
            scheduleCommit();
        }
        if (isSpaceKey(key) && pointerId == primaryPointerId) {
            schedulePopup();
        }

        // 滚动长按删除
        if (key.getKeyCode() == 2 && key.getRowCount() == 304
                && pointerId == primaryPointerId) {
            // A 400 ms delay separates a tap from repeat. If the key is still held then, the
            // callback is told that repeat started and repeatTask runs at once, then every 30 ms;
            // releasing first calls resetState, which removes this pending runnable.
            keyRepeating = true;
            repeatStarted = false;
            repeatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (keyRepeating && !repeatStarted) {
                        repeatStarted = true;
                        if (actionCallback != null) actionCallback.onRepeatStart();
                        repeatHandler.post(repeatTask);
                    }
                }
            }, 400);
        }
        // 键盘层切换
        if (key.getKeyCode() == 2 && pointerId == primaryPointerId) {
            // Row count 302 switches to the layout named by the fixed string; 307 goes back to the
            // index that KeyboardConfig reports from getOldLayoutIndex.
            if (key.getRowCount() == 302) {
                switchToLayoutName("\u0633\u0627\u0646\u0644\u0649\u0642 \u062a\u0627\u062e\u062a\u0627");
            } else if (key.getRowCount() == 307) {
                switchToLayoutIndex(keyboardConfig.getOldLayoutIndex());
            }
        }
    }

    /**
     * Movement is measured from the pointer's own down point; more than 8 px on either axis marks
     * the state as moved.
     */
    private void onKeyMove(int pointerId, float x, float y) {
        PointerState state = activeTouches.get(pointerId);
        if (state == null || state.key == null) return;

        float dx = x - state.downX, dy = y - state.downY;
        if (Math.abs(dx - 0) > 8 || Math.abs(dy) > 8) state.moved = true;

        if (pointerId == primaryPointerId) {

            if (spaceKeyDown && !state.committed) {
                dx = x - state.downX;
                dy = y - state.downY;

                // Before the popup appears, moving more than 24 px on either axis cancels the
                // pending space popup for the rest of this press.
                if (!popupShown && (Math.abs(dx) > 24 || Math.abs(dy) > 24)) {
                    gestureCancelled = true;
                    cancelPopupTask();
                }

                // A horizontal swipe over 100 px with under 50 px vertical drift changes language:
                // dx 120 and dy 10 moves to the next language, dx -120 the previous one. Only a
                // successful switch marks the press committed. After a failed switch, every
                // further move past the threshold tries again, and the release can still type a
                // space.
                if (Math.abs(dx) > 100 && Math.abs(y - state.downY) < 50) {
                    Logger.info("\u7a7a\u683c\u952e\u6ed1\u52a8\u89e6\u53d1\uff1a" + dx);
                    cancelCommitTask();
                    cancelPopupTask();
                    boolean switched = dx > 0 ? switchToNextLanguage() : switchToPreviousLanguage();
                    // 语言切换后清除残留候选态
                    candidateSelectionActive = false;
                    if (switched) {
                        state.committed = true;
                        invalidate();
                        return;
                    }
                    return;
                }
            }

            if (!spaceKeyDown && isSwipeCommitKey(state.key) && !state.committed) {
                dx = x - state.downX;
                dy = y - state.downY;
                // Upward flick: dy below -60 with |dx| under 40, for example dy -70 and dx 10,
                // commits the first label at once.
                if (dy < -60 && Math.abs(dx) < 40) {
                    commitFirstCandidate(state.key, state);
                    return;
                }
            }

            // Otherwise a horizontal drag picks a candidate, but only while candidate selection is
            // active and the key has labels.
            if (!candidateSelectionActive || !state.key.hasLabels()) return;
            moveCursor(x - state.downX);
        }
    }

    /**
     * Commits the released pointer's key unless something already committed it (timer, flick,
     * language swipe, popup, or a rollover from a second finger).
     */
    private void onKeyUp(int pointerId, float x, float y) {
        PointerState state = activeTouches.get(pointerId);
        if (state != null && state.key != null) {
            KeyboardSettings key = state.key;

            if (!state.committed) {
                // The candidate path is taken when the primary is in candidate selection or the
                // state itself is in candidate mode; a secondary pointer in candidate mode
                // therefore commits nothing here.
                boolean isNinePinyinKey = (pointerId == primaryPointerId && candidateSelectionActive) || state.candidateMode;

                if (isNinePinyinKey && key.hasLabels() && pointerId == primaryPointerId) {
                    commitText(key, state.key.getLabelList().get(candidateIndex));
                } else if (!isNinePinyinKey) {
                    // 长按删除已滚动则跳过
                    if (key.getKeyCode() != 2 || key.getRowCount() != 304 || !repeatStarted) {
                        commitKey(key);
                    }
                }
            }
            dismissPopupForPointer(pointerId);
            activeTouches.remove(pointerId);

            // When the primary finger lifts while others stay down, the first remaining entry in
            // activeTouches becomes primary (SparseArray keeps keys in ascending order, so the
            // lowest id wins). Its pressed key and space flag are restored and its popup is shown
            // again, but the timers cancelled by resetState are not rescheduled.
            if (pointerId == primaryPointerId) {
                resetState();
                if (activeTouches.size() > 0) {
                    for (int i = 0; i < activeTouches.size(); i++) {
                        primaryPointerId = activeTouches.keyAt(i);
                        PointerState nextState = activeTouches.get(primaryPointerId);
                        if (nextState != null) {
                            setPressedKey(nextState.key);
                            spaceKeyDown = isSpaceKey(nextState.key);
                            if (popupListener != null && !nextState.committed
                                    && canShowPopup()) {
                                popupListener.showPopup(nextState.key);
                            }
                            break;
                        }
                    }

                }
            }
        }
        // The popup is dismissed only once no pointer remains down.
        if (popupListener != null && activeTouches.size() == 0) popupListener.onDismiss();
    }

    /**
     * Step width is 90% of the key's getMarginRight value divided by the number of labels; with
     * 200 and 4 labels a step is 45 px, so dx -100 gives 2 steps and index max(0, candidateBase -
     * 2). The result is clamped to the label range, and highlight and feedback happen only when
     * the index actually changes.
     */
    private void moveCursor(float dx) {
        KeyboardSettings key = pressedKey;
        if (key == null || !key.hasLabels()) return;
        int count = key.getLabelList().size();
        float areaWidth = key.getMarginRight();
        float stepSize = (areaWidth / (float) count) * 0.9f;
        int steps = (int) (Math.abs(dx) / stepSize);
        int newIndex;
        if (dx < 0) newIndex = Math.max(0, candidateBase - steps);
        else newIndex = Math.min(count - 1, candidateBase + steps);
        if (newIndex != candidateIndex) {
            candidateIndex = newIndex;
            popupListener.highlightCandidate(newIndex);
            if (feedback != null) feedback.playTypingFeedback();
        }
    }

    /**
     * The handlers and keys list must exist before setKeyboardConfig, which fills keys. The
     * renderer is created last, so setKeyboardConfig skips its renderer refresh on this first
     * call. Feedback is not created in the layout editor preview (isInEditMode).
     */
    private void initialize() {
        mainHandler = new Handler(Looper.getMainLooper());
        repeatHandler = new Handler(Looper.getMainLooper());
        keys = new ArrayList<>();
        Skin currentSkin = SkinManager.getInstance(getContext()).getCurrentSkin();
        setKeyboardConfig(currentSkin);
        if (!isInEditMode()) feedback = new KeyFeedbackManager(getContext());

        gestureHandler = new WordListScroller(getContext());
        gestureHandler.setListener(new WordListScroller.ScrollListener() {
            @Override
            public void onScrollChanged() {
                invalidateDirtyRegion();
            }

            // In a nine-grid layout where the scroller holds override text, the row is handed to
            // the input manager as a syllable choice by cursor position; in other layouts its
            // characters are typed as key input.
            @Override
            public void onItemSelected(String chars, int cursorPosition) {
                if (inputManager != null) {
                    KeyboardConfig cfg = KeyboardConfig.getInstance();
                    String layoutHint = cfg.getSafeCurrentLayoutTag();
                    boolean isNinePinyinMode = KeyboardTagCategory.isChineseNineGrid(layoutHint);
                    if (isNinePinyinMode && WordListScroller.hasOverrideText()) {
                        inputManager.onSyllableSelected(cursorPosition);
                    } else {
                        inputManager.onKeyInput(chars);
                    }
                }
            }
        });
        renderer = new KeyDrawer(getContext(), gestureHandler);
    }

    /**
     * Commits label 0 through commitText, so shift casing applies. It then marks the pointer
     * committed, cancels the pending commitTask so it cannot fire a second time, leaves candidate
     * selection and closes the popup.
     */
    private void commitFirstCandidate(KeyboardSettings key, PointerState state) {
        if (key == null || !key.hasLabels()) return;
        List<String> candidates = key.getLabelList();
        if (candidates == null || candidates.isEmpty()) return;
        commitText(key, candidates.get(0));
        if (state != null) state.committed = true;
        cancelCommitTask();
        candidateSelectionActive = false;
        if (popupListener != null) popupListener.onDismiss();
    }

    private boolean isShiftKey(KeyboardSettings key) {
        return key.getKeyCode() == 2 && key.getRowCount() == 301;
    }

    /**
     * True only for a single character in A to Z or a to z; null, empty or longer strings and
     * non-ASCII letters give false.
     */
    private boolean isAsciiLetter(String value) {
        if (value == null || value.length() != 1) return false;
        char c = value.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Resolves the layout index through findLayoutIndex and checks whether that layout's hint is a
     * nine-grid tag. A negative lang, such as the unset lastLanguage of -1, returns false before
     * any lookup.
     */
    private boolean isChineseNineGridLanguage(short lang) {
        if (keyboardConfig == null || lang < 0) return false;
        int idx = keyboardConfig.findLayoutIndex((short) 101, lang, (short) 0);
        KeyLabelSpec spec = getLayoutAt(idx);
        return spec != null && KeyboardTagCategory.isChineseNineGrid(spec.getHint());
    }

    private boolean isSpaceKey(KeyboardSettings key) {
        return key != null && key.getKeyCode() == 2 && key.getRowCount() == 306;
    }

    /**
     * Layouts exempt from global control always allow popups; every other layout follows the
     * stored popup preference.
     */
    private boolean isKeyPopupEnabled2() {
        // 不受全局开关控制的布局始终允许弹出
        if (KeyboardTagCategory.isKeyPopupExcludedFromGlobalControl(
                KeyboardConfig.getInstance().getSafeCurrentLayoutTag())) {
            return true;
        }
        return KeyboardPreferences.getInstance(getContext()).isKeyPopupEnabled();
    }

    /**
     * The key rectangle is widened by 8 px on every side: a key at left 100, top 50, width 60,
     * height 80 accepts x from 92 to 168 and y from 42 to 138. Where widened areas of neighbouring
     * keys overlap, the key earlier in the list wins.
     */
    private KeyboardSettings findKeyAt(float x, float y) {
        for (KeyboardSettings key : keys) {
            // 扩大热区 8px 余量
            float left = key.getScaledWidthUnit() - 8;
            float top = key.getScaledHeightUnit() - 8;
            float right = left + key.getScaledHeightUnitAlt() + 16;
            float bottom = top + key.getScaledPadding() + 16;
            if (x >= left && x <= right && y >= top && y <= bottom) return key;
        }
        return null;
    }

    private KeyLabelSpec getCurrentLayout() {
        if (keyboardConfig == null) return null;
        return getLayoutAt(keyboardConfig.getCurrentLayoutIndex());
    }

    /**
     * Forces the cached bitmap to be redrawn on the next onDraw without reloading the key list.
     */
    public void refreshKeys() {
        markDirty();
        invalidate();
    }

    /**
     * Tries the layout index saved for the language first and falls back to index 0. Only a
     * successful switch records an RTL language, plays feedback and notifies the listener.
     */
    private boolean switchLanguage(short language) {
        if (keyboardConfig == null) return false;
        boolean changed = false;

        short savedLayout = keyboardConfig.getSavedLanguageIndex(language);
        changed = switchLayout(language, savedLayout, (short) 0);

        if (!changed) {
            changed = switchLayout(language, (short) 0, (short) 0);
        }

        if (changed) {
            // 更新 RTL 语言记录
            if (keyboardConfig.isRtlLanguage(language)) {
                keyboardConfig.setRtlLanguage(getContext(), language);
            }

            if (feedback != null) feedback.playTypingFeedback();
            if (languageSwitchListener != null) {
                languageSwitchListener.onLanguageSwitched(language);
            }
        }
        return changed;
    }

    /**
     * Resetting the sizes to -1 makes the next rebuildBuffer allocate a new bitmap.
     */
    private void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        bitmapCanvas = null;
        bitmapWidth = -1;
        bitmapHeight = -1;
    }

    /**
     * Records the current layout's gravity when its font size is 101, its alpha is 0 and its hint
     * is a Chinese standard or nine-grid tag; dispatchKey calls it before switching away on row
     * count 310, and switchToChineseDefault reads it back.
     */
    private void saveChineseLayoutLanguage() {
        KeyLabelSpec cur = getCurrentLayout();
        if (cur != null && cur.getFontSize() == 101 && cur.getAlpha() == 0) {
            String hint = cur.getHint();
            // 记录当前中文主布局 供切回时使用
            if (KeyboardTagCategory.isChineseStandard(hint) || KeyboardTagCategory.isChineseNineGrid(hint)) {
                lastLanguage = cur.getGravity();
            }
        }
    }

    /**
     * The result of isNightMode is used as the index into both arrays. The skin style's colour
     * entry is the default, and it is replaced by the layout's own bounds entry whenever the
     * layout index is valid.
     */
    private void drawBackground(Canvas c, Skin s, int layoutIndex) {
        int bgId = s.getStyle().getColors()[KeyboardGlobalConfig.isNightMode()];
        if (layoutIndex >= 0 && layoutIndex < s.getLayouts().size()) {
            KeyLabelSpec ks = s.getLayouts().get(layoutIndex);
            bgId = ks.getBounds()[KeyboardGlobalConfig.isNightMode()];
        }
        Drawable bg = DrawableLoader.getDrawable(getContext(), bgId);
        if (bg != null) {
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(c);
        }
    }

    /**
     * Called on every touch event, so the offset follows the view if the window has moved.
     */
    private void updateWindowOffset() {
        getLocationOnScreen(windowOffset);
    }

    /**
     * Leaves popup gesture mode completely: clears popup ownership and scroller tracking, drops
     * every pointer, closes the popup and cancels all timers.
     */
    private void resetTouchState() {
        popupActive = false;
        activePointerId = -1;
        gestureTracking = false;
        activeTouches.clear();
        dismissPopup();
        resetState();
    }

    /**
     * Cancels all pending timers. onRepeatStop is sent only if repeat had actually started, so it
     * always pairs with an earlier onRepeatStart. Clearing pressedKey invalidates the old key's
     * area.
     */
    private void resetState() {
        cancelCommitTask();
        cancelPopupTask();
        repeatHandler.removeCallbacksAndMessages(null);
        boolean wasRepeatStarted = repeatStarted;
        keyRepeating = false;
        repeatStarted = false;
        if (wasRepeatStarted && actionCallback != null) {
            actionCallback.onRepeatStop();
        }
        setPressedKey(null);
        candidateSelectionActive = false;
        popupShown = false;
        gestureCancelled = false;
        candidateIndex = 0;
    }

    /**
     * An entry of 103 in the toolbar order is replaced by the language getRtlLanguage returns; any
     * other value passes through unchanged.
     */
    private short resolveRtlLanguage(short lang) {
        if (lang == 103 && keyboardConfig != null) {
            return keyboardConfig.getRtlLanguage();
        }
        return lang;
    }

    /**
     * Stores the gravity under the font-size value only for layouts with alpha 0; other layouts,
     * or an index outside the skin's list, leave the preference unchanged.
     */
    private void saveLayoutPreference() {
        if (keyboardConfig == null) return;
        Skin skin = SkinManager.getInstance(getContext()).getCurrentSkin();
        if (skin == null || skin.getLayouts() == null) return;
        if (keyboardConfig.getCurrentLayoutIndex() >= 0 && keyboardConfig.getCurrentLayoutIndex() < skin.getLayouts().size()) {
            KeyLabelSpec layout = skin.getLayouts().get(keyboardConfig.getCurrentLayoutIndex());
            // 仅常规主键盘层记忆 特殊键盘不污染
            if (layout != null && layout.getAlpha() == 0) {
                KeyboardPreferences.getInstance(getContext())
                        .setLanguageLayoutIndex(layout.getFontSize(), layout.getGravity());
            }
        }
    }

    /**
     * True only while RTL shift mode is active and the key has code 1 and labels; commitKey then
     * types the key's first label without automatic casing.
     */
    private boolean isRtlShiftKey(KeyboardSettings key) {
        return keyboardConfig != null && keyboardConfig.isRtlShiftModeActive() && key != null && key.getKeyCode() == 1 && key.hasLabels();
    }

    /**
     * Unlabelled keys and the number keyboard never swipe-commit. Chinese keyboards allow it only
     * on the standard layout, for code-1 keys whose default label is not a single ASCII letter;
     * any labelled key of a non-Chinese layout qualifies.
     */
    private boolean isSwipeCommitKey(KeyboardSettings key) {
        if (key == null || !key.hasLabels()) return false;
        KeyboardConfig cfg = KeyboardConfig.getInstance();
        String hint = cfg.getSafeCurrentLayoutTag();
        if (cfg.isCurrentNumberKeyboard()) return false;
        if (KeyboardTagCategory.isChineseKeyboard(hint)) {
            return KeyboardTagCategory.isChineseStandard(hint)
                    && key.getKeyCode() == 1
                    && !isAsciiLetter(key.getDefaultLabel());
        }
        return true;
    }

    /**
     * Cancelling first ensures a new press never leaves two pending commitTask posts.
     */
    private void scheduleCommit() {
        cancelCommitTask();
        mainHandler.postDelayed(commitTask, 300);
    }

    private void schedulePopup() {
        cancelPopupTask();
        mainHandler.postDelayed(popupTask, 350);
    }

    /**
     * Setting the same key again is a no-op; otherwise only the old and new key rectangles are
     * invalidated, not the whole view.
     */
    private void setPressedKey(KeyboardSettings newKey) {
        KeyboardSettings old = pressedKey;
        if (old == newKey) return;
        pressedKey = newKey;
        invalidateKey(old);
        invalidateKey(newKey);
    }

    /**
     * Walks the toolbar order circularly from the current position. With 4 entries and start 3,
     * forward tries indexes 0, 1 and 2; backward from 0 tries 3, 2 and 1. It skips languages the
     * config lacks and stops at the first successful switch. With fewer than two entries nothing
     * happens, and a current language missing from the list starts at 0.
     */
    private boolean cycleLanguage(boolean forward) {
        if (keyboardConfig == null) return false;
        List<Short> order = keyboardConfig.getToolbarLanguageKeyOrder();
        if (order == null || order.size() <= 1) return false;

        int size = order.size();
        int start = findLanguageIndex(order);
        if (start == -1) start = 0;

        for (int step = 1; step < size; step++) {
            int idx = forward ? (start + step) % size : (start - step + size) % size;
            short next = resolveRtlLanguage(order.get(idx));
            if (!keyboardConfig.hasLanguage(next)) continue;
            if (switchLanguage(next)) return true;
        }
        return false;
    }

    /**
     * Matches the current language directly, or matches an entry of 103 when the current language
     * is an RTL one; returns -1 when nothing matches.
     */
    private int findLanguageIndex(List<Short> order) {
        if (keyboardConfig == null || order == null) return -1;
        short cur = keyboardConfig.getCurrentLanguage();
        for (int i = 0; i < order.size(); i++) {
            short lang = order.get(i);
            if (lang == cur || (lang == 103 && keyboardConfig.isRtlLanguage(cur))) return i;
        }
        return -1;
    }

    private boolean switchToNextLanguage() {
        return cycleLanguage(true);
    }

    private boolean switchToPreviousLanguage() {
        return cycleLanguage(false);
    }

    /**
     * Tries the language remembered in this session, then the persisted value for 101, and
     * switches to the fixed named layout only when neither points to a nine-grid layout.
     */
    private void switchToChineseDefault() {
        short savedLang = lastLanguage;

        if (isChineseNineGridLanguage(savedLang)) {
            switchLayout((short) 101, savedLang, (short) 0);
            return;
        }
        short persistedLang = (short) KeyboardPreferences.getInstance(getContext())
                .getLanguageLayoutIndex((short) 101);
        if (isChineseNineGridLanguage(persistedLang)) {
            switchLayout((short) 101, persistedLang, (short) 0);
            return;
        }
        switchToLayoutName("\u6807\u51c6\u952e\u76d8");
    }

    /**
     * The order matters: shift is reset to OFF before updateShiftState runs, so English
     * auto-capitalization can set SINGLE afterwards. The engine is initialized for the new tag
     * before inputManager.reset. The layout listener is told last, after keys, renderer and popup
     * manager are updated.
     */
    private void reloadKeys() {
        if (keyboardConfig == null) return;
        keys.clear();
        keys.addAll(keyboardConfig.getCurrentKeys());
        revision++;
        markDirty();

        keyboardConfig.setCurrentShiftState(KeyboardSettings.StickyMode.OFF);
        lastShiftTapTime = 0;

        invalidateKeyboard();
        resetState();
        invalidate();

        InputEngineLoader.initLanguage(getContext(), keyboardConfig.getCurrentLayoutTag());
        if (inputManager != null) {
            inputManager.reset();
        }
        updateShiftState();
        renderer.refreshTypeface();
        resetPopupManager();

        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChanged(keyboardConfig.getCurrentLayoutTag());
        }
    }

    /**
     * Two taps within 300 ms lock shift; otherwise OFF becomes SINGLE and SINGLE or LOCKED becomes
     * OFF. Taps at 0 ms and 250 ms give SINGLE then LOCKED, and a further tap at 1000 ms gives
     * OFF.
     */
    private void toggleShift() {
        long now = System.currentTimeMillis();
        if (now - lastShiftTapTime < 300) {
            keyboardConfig.setCurrentShiftState(KeyboardSettings.StickyMode.LOCKED);
        } else {
            if (keyboardConfig.getCurrentShiftState() == KeyboardSettings.StickyMode.OFF) {
                keyboardConfig.setCurrentShiftState(KeyboardSettings.StickyMode.SINGLE);
            } else {
                keyboardConfig.setCurrentShiftState(KeyboardSettings.StickyMode.OFF);
            }
        }
        lastShiftTapTime = now;
        invalidateKeyboard();
    }

    /**
     * Upper-cases the whole string in both SINGLE and LOCKED states, using String.toUpperCase with
     * the default locale.
     */
    private String applyShiftCase(String txt) {
        if (keyboardConfig.getCurrentShiftState() != KeyboardSettings.StickyMode.OFF) {
            return txt.toUpperCase();
        }
        return txt;
    }

    /**
     * Handles popup gesture mode, and consumes every event. Moves report the active pointer's
     * screen position. ACTION_UP always leaves popup mode, but reports the end only when the
     * lifted pointer was the active one. ACTION_POINTER_UP for any other finger changes nothing.
     */
    private boolean handlePointerEvent(MotionEvent e, int action, int pi) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int idx = e.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when the active pointer is not in this event; the
                // last known position is kept then.
                if (idx != -1) {
                    touchX = toLocalX(e.getX(idx));
                    touchY = toLocalY(e.getY(idx));
                    if (actionCallback != null) actionCallback.onGestureMove(touchX, touchY);
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                if (pi == activePointerId) {
                    int uidx = e.findPointerIndex(activePointerId);
                    if (uidx != -1) {
                        touchX = toLocalX(e.getX(uidx));
                        touchY = toLocalY(e.getY(uidx));
                    }
                    if (actionCallback != null) actionCallback.onGestureEnd(touchX, touchY);
                }
                resetTouchState();
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (actionCallback != null) actionCallback.onGestureCancel();
                resetTouchState();
                return true;

            case MotionEvent.ACTION_POINTER_UP: {
                if (pi == activePointerId) {
                    int pureSafetyIdx = e.findPointerIndex(activePointerId);
                    if (pureSafetyIdx != -1) {
                        touchX = toLocalX(e.getX(pureSafetyIdx));
                        touchY = toLocalY(e.getY(pureSafetyIdx));
                    }
                    if (actionCallback != null) actionCallback.onGestureEnd(touchX, touchY);
                    resetTouchState();
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Restores the feedback manager that onDetachedFromWindow released, so a view attached again
     * still gives feedback.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (feedback == null && !isInEditMode()) feedback = new KeyFeedbackManager(getContext());
    }

    /**
     * Stops all timers and the repeat loop, closes the popup and frees the feedback manager and
     * the bitmap, so nothing posted runs against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCommitTask();
        cancelPopupTask();
        repeatHandler.removeCallbacksAndMessages(null);
        if (popupListener != null) popupListener.onDismiss();
        if (feedback != null) feedback.release();
        feedback = null;
        activeTouches.clear();
        releaseBitmap();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // The cache is refreshed here, during drawing, so the many markDirty and invalidate calls
        // in the other methods cost only one rebuild per frame.
        rebuildBuffer();
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);

        // 1. 确定当前的 Shift 状态，后续 renderer 会用到
        KeyboardSettings.StickyMode currentShiftState =
                keyboardConfig != null ? keyboardConfig.getCurrentShiftState() : KeyboardSettings.StickyMode.OFF;

        // 2. 先绘制类型为 3 的键
        for (KeyboardSettings popKey : keys) {
            if (popKey != null && popKey.getKeyCode() == 3) {
                // 它始终绘制在底层
                renderer.drawKey(c, popKey, popKey == pressedKey, currentShiftState);
            }
        }

        // 3. 第二阶段后绘制按下的普通键
        if (pressedKey != null && pressedKey.getKeyCode() != 3) {
            renderer.drawKey(c, pressedKey, true, currentShiftState);
        }
    }

    /**
     * A positive keyboard height from the config replaces the height offered by the parent; the
     * width always follows the parent's spec.
     */
    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        int width = MeasureSpec.getSize(w);
        int height = MeasureSpec.getSize(h);
        setMeasuredDimension(width,
                keyboardConfig.getKeyboardHeight() > 0 ? keyboardConfig.getKeyboardHeight() : height);
    }

    /**
     * Only a real size change marks the cache dirty; rebuildBuffer also detects the new size
     * itself and reallocates the bitmap.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == oldw && h == oldh) return;
        markDirty();
    }

    /**
     * The index from getActionIndex chooses the pointer that triggered the event. View-relative x
     * and y are used for hit-testing and the scroller, while the screen-based localX and localY
     * are kept for callbacks. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionIndex();
        int pi = e.getPointerId(action);
        float x = e.getX(action), y = e.getY(action);
        int mas = e.getActionMasked();
        updateWindowOffset();

        float localX = toLocalX(x), localY = toLocalY(y);

        // While a popup gesture runs, key handling is bypassed completely.
        if (popupActive) return handlePointerEvent(e, mas, pi);
        // On the number and nine-key pinyin keyboards, touches in the scroller area go to the
        // scroller; a down outside it, or an event with no tracking active, falls through to
        // normal key handling.
        if ((keyboardConfig.isCurrentNumberKeyboard() || keyboardConfig.isCurrentPinyin9Keyboard()) && (gestureTracking || gestureHandler.containsPoint(x, y))) {
            switch (mas) {
                case MotionEvent.ACTION_DOWN:
                    if (gestureHandler.containsPoint(x, y)) {
                        gestureTracking = true;
                        gestureHandler.onTouchDown(y);
                        invalidateDirtyRegion();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (gestureTracking) {
                        gestureHandler.onTouchMove(y);
                        invalidateDirtyRegion();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (gestureTracking) {
                        gestureHandler.onTouchUp(y);
                        gestureTracking = false;
                        invalidateDirtyRegion();
                        return true;
                    }
                    break;
            }
        }

        switch (mas) {
            case MotionEvent.ACTION_DOWN:
                // A new first finger clears anything left from the previous gesture before it
                // becomes primary.
                dismissPopup();
                resetState();
                primaryPointerId = pi;
                touchX = localX;
                touchY = localY;
                onKeyDown(pi, x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Rollover typing: when another finger lands, the primary's key is committed at
                // once and marked committed, so lifting the primary later does not type it again.
                // The primary id stays unchanged, and the new finger only gets its own
                // PointerState.
                if (primaryPointerId != -1 && primaryPointerId != pi) {
                    PointerState priState = activeTouches.get(primaryPointerId);
                    if (priState != null) {
                        if (!priState.committed) {
                            if (priState.candidateMode && priState.key.hasLabels()) {
                                commitText(priState.key, priState.key.getLabelList().get(candidateIndex));
                            } else {
                                commitKey(priState.key);
                            }
                            if (isSpaceKey(priState.key)) cancelPopupTask();
                            priState.committed = true;
                        }
                        if (popupListener != null) popupListener.onDismiss();
                        if (pi == primaryPointerId) {
                            cancelCommitTask();
                            candidateSelectionActive = false;
                        }
                    }
                }
                onKeyDown(pi, x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Every pointer in the event is passed to onKeyMove, but only the primary's
                // position is copied into touchX and touchY.
                for (int index = 0; index < e.getPointerCount(); index++) {
                    int mpi = e.getPointerId(index);
                    float moveX = e.getX(index), moveY = e.getY(index);
                    if (mpi == primaryPointerId) {
                        touchX = toLocalX(moveX);
                        touchY = toLocalY(moveY);
                    }
                    onKeyMove(mpi, moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                onKeyUp(pi, x, y);
                // Clearing the primary id after the last finger lifts means a stray later event
                // for that id matches no primary.
                if (pi == primaryPointerId) primaryPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onKeyUp(pi, x, y);
                // Closes any popup once the last tracked pointer is gone; pointers that hit no key
                // were never tracked.
                if (activeTouches.size() == 0) dismissPopup();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPointer(pi);
                break;
        }
        return true;
    }

    /**
     * Chooses the text to send: the first label without casing for RTL shift keys, the label
     * string for code-1 keys on nine-grid layouts, and otherwise the default label with shift
     * casing.
     */
    private void commitKey(KeyboardSettings key) {
        if (isRtlShiftKey(key)) {
            dispatchKey(key, getKeyText(key), false);
            return;
        }
        String layoutTag = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
        if (KeyboardTagCategory.isChineseNineGrid(layoutTag)
                && key != null && key.getKeyCode() == 1
                && !TextUtils.isEmpty(key.getLabels())) {
            dispatchKey(key, key.getLabels(), false);
            return;
        }

        dispatchKey(key, key != null ? key.getDefaultLabel() : "", true);
    }

    private void commitText(KeyboardSettings key, String text) {
        dispatchKey(key, text, true);
    }

    /**
     * Code 0 and 1 keys send text; code 2 keys are dispatched by row count, and any other code
     * sends nothing. After a code-1 key, a SINGLE shift goes back to OFF, and this happens even
     * when no input manager is set.
     */
    private void dispatchKey(KeyboardSettings key, String text, boolean autoCase) {
        if (key == null) return;
        if (inputManager != null) {
            String value = text != null ? text : "";
            if (autoCase) {
                value = applyShiftCase(value);
            }
            short code = key.getKeyCode();
            switch (code) {
                case 0:
                case 1:
                    inputManager.onKeyInput(value);
                    break;

                case 2:
                    if (key.getRowCount() == 304) {
                        inputManager.deleteBackward();
                    }
                    if (key.getRowCount() == 306) {
                        inputManager.onSpacePressed();
                    }
                    if (key.getRowCount() == 305) {
                        inputManager.onEnterPressed();
                    }
                    if (key.getRowCount() == 303) {
                        if (actionCallback != null) actionCallback.onMenuKeyPressed();
                    }

                    if (key.getRowCount() == 309) {
                        switchToChineseDefault();
                    }
                    if (key.getRowCount() == 310) {
                        saveChineseLayoutLanguage();
                        switchToLayoutName("\u624b\u5199\u952e\u76d8");
                    }
                    break;
            }
        }

        if (key.getKeyCode() == 1
                && keyboardConfig.getCurrentShiftState() == KeyboardSettings.StickyMode.SINGLE) {
            keyboardConfig.setCurrentShiftState(KeyboardSettings.StickyMode.OFF);
            invalidateKeyboard();
        }
    }

    /**
     * The sync callback holds the view only weakly, so an input manager that outlives the view
     * does not keep it alive; each sync redraws just the scroller area.
     */
    public void setInputManager(ZenriRixManager inputManager) {
        this.inputManager = inputManager;
        if (inputManager != null) {
            final java.lang.ref.WeakReference<MyKeyboardView> ref = new java.lang.ref.WeakReference<>(this);
            inputManager.setSyncCallback(() -> {
                MyKeyboardView v = ref.get();
                if (v != null) v.invalidateDirtyRegion();
            });
        }
    }

    public void setKeyboardActionCallback(KeyboardActionCallback cb) {
        this.actionCallback = cb;
    }

    /**
     * The number-keyboard check runs before setSkin and the restore calls change the current
     * layout; if the keyboard was numeric, it switches back to the named layout afterwards. The
     * RTL default is applied only once an input manager exists.
     */
    public void setKeyboardConfig(Skin c) {
        keyboardConfig = KeyboardConfig.getInstance();
        KeyboardConfig instance = keyboardConfig;
        boolean isNumberKeyboard = KeyboardTagCategory.isNumberKeyboard(
                instance.getSafeCurrentLayoutTag(), instance.getSafeCurrentLayoutName());
        instance.setSkin(c);
        instance.restoreLanguageIndexesFromPreferences(getContext());
        if (inputManager != null) {
            instance.applyInitialAppLanguageRtlLayoutIfNeeded(getContext());
        }
        instance.switchCurrentLanguageToSavedMainLayout();
        if (isNumberKeyboard) instance.switchToLayout("\u0633\u0627\u0646\u0644\u0649\u0642 \u062a\u0627\u062e\u062a\u0627");
        keys.clear();
        keys.addAll(instance.getCurrentKeys());
        revision++;
        if (renderer != null) {
            renderer.refreshSizes();
            renderer.refreshTypeface();
        }
        resetPopupManager();
        markDirty();
        invalidate();
    }

    public KeyboardConfig getKeyboardConfig() {
        return keyboardConfig;
    }

    /**
     * Unlike refreshKeys, this also calls requestLayout so onMeasure runs again and picks up a
     * changed keyboard height.
     */
    public void refreshLayout() {
        if (renderer != null) {
            renderer.refreshSizes();
            renderer.refreshTypeface();
        }
        resetPopupManager();
        markDirty();
        requestLayout();
        invalidate();
    }

    public void setPopupCallback(KeyPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Each switch method saves the layout preference before reloadKeys, so the stored value
     * matches the layout that is then loaded.
     */
    public void switchToLayoutIndex(int index) {
        if (keyboardConfig != null) {
            keyboardConfig.switchToLayout(index);
            saveLayoutPreference();
            reloadKeys();
        }
    }

    public void switchToLayoutName(String layoutName) {
        if (keyboardConfig != null) {
            keyboardConfig.switchToLayout(layoutName);
            saveLayoutPreference();
            reloadKeys();
        }
    }

    /**
     * Returns false, saving and reloading nothing, when the config does not accept the requested
     * language and indexes.
     */
    public boolean switchLayout(short language, short fontSize, short hint) {
        if (keyboardConfig != null && keyboardConfig.switchToLayout(language, fontSize, hint)) {
            saveLayoutPreference();
            reloadKeys();
            return true;
        }
        return false;
    }

    /**
     * 语言切换 布局加载完成后调用 重新决策自动大写
     */
    public void updateShiftState() {
        // Any exception thrown by these checks is swallowed, and the shift state is then left as
        // it was.
        try {
            if (inputManager == null) return;
            if (!isEnglishLayout()) return;
            if (!KeyboardConfig.getInstance().isAutoCapitalizeEnabled) return;
            // 仅在未锁定状态且输入框为空 时设置
            if (KeyboardConfig.getInstance().getCurrentShiftState() != KeyboardSettings.StickyMode.OFF)
                return;
            if (inputManager.isCursorInEmptyText()) {
                KeyboardConfig.getInstance().setCurrentShiftState(KeyboardSettings.StickyMode.SINGLE);
                invalidateKeyboard();
            }
        } catch (Exception ignored) {
        }
    }

    public void setLanguageSwitchListener(LanguageSwitchListener listener) {
        this.languageSwitchListener = listener;
    }

    public void setLayoutChangeListener(LayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    private void markDirty() {
        needsRedraw = true;
    }

    /**
     * Redraws only the scroller's bounds when it reports them, and falls back to the whole view if
     * there is no scroller or no bounds.
     */
    private void invalidateDirtyRegion() {
        if (gestureHandler == null) {
            invalidate();
            return;
        }
        Rect bounds = gestureHandler.getBounds();
        if (bounds != null) {
            invalidate(bounds);
        } else {
            invalidate();
        }
    }

    /**
     * Uses the same rectangle as findKeyAt without the 8 px margin.
     */
    private void invalidateKey(KeyboardSettings key) {
        if (key == null) return;
        invalidate(
                key.getScaledWidthUnit(), key.getScaledHeightUnit(),
                key.getScaledWidthUnit() + key.getScaledHeightUnitAlt(),
                key.getScaledHeightUnit() + key.getScaledPadding());
    }

    public interface LanguageSwitchListener {
        void onLanguageSwitched(short newLanguage);
    }

    public interface LayoutChangeListener {
        void onLayoutChanged(String layoutTag);
    }

    /**
     * Per-pointer touch record: the key hit at down, the down point, and whether the press was
     * moved or already committed; committed blocks any second commit for the same press.
     */
    private static class PointerState {
        KeyboardSettings key;
        float downX, downY;
        boolean moved, committed;
        boolean candidateMode;

        PointerState(KeyboardSettings k, float x, float y) {
            key = k;
            downX = x;
            downY = y;
            moved = false;
            committed = false;
            candidateMode = false;
        }
    }
}
