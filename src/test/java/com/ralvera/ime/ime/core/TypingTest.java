/*
 * Feeds taps and raw MotionEvents to the key view and compares the text the field receives, both
 * for the current keyboard and for the older NurIME keyboard. Taps go through harness helpers by
 * label or by function-key code, while gestures are built by hand with explicit pointer ids, a
 * shared down time and coordinates relative to the key view. The older keyboard tests start NurIME
 * through EmojiAndSymbolsTest and, for pinyin, replace its private decoder field by reflection
 * with a proxy that answers the few decoder calls one word needs.
 */
package com.ralvera.ime.ime.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.ralvera.ime.IPinyinDecoderService;
import cn.ralvera.ime.NurIME;
import cn.ralvera.ime.widgets.SkbBaseOverlay;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import app.dialog.KeyboardSettings;

/**
 * Letters, shift, delete (held repeats), space and enter on the English, Uyghur, Kazakh
 * and Kirgiz layouts; a swipe on space switches language; a flick up commits a key's first label;
 * the older keyboard's edit panel moves the cursor and selects, and its pinyin choices are fixed
 * one part after another.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingTest extends KeyboardHarness {

    @Test
    public void typesOnEachScriptWithShiftDeleteSpaceAndEnter() throws Exception {
        // A multi-line field, where the last function key is expected to add the newline at the
        // end of the text.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        keys.switchToLayoutName("Standard");
        type("h", "i");                          // the empty field starts capitalised
        tap(functionKey(306));
        tap(functionKey(301));                   // shift: one capital
        type("t", "e", "x");
        // Delete takes back the x, so Tex becomes Te and s, t make Test.
        tap(functionKey(304));
        type("s", "t");
        assertEquals("Hi Test", text());

        // Each layout is followed by a space, so the five words end up apart in the order typed.
        keys.switchToLayoutName("ئۆلچەملىك تاختا");
        tap(functionKey(306));
        type("س", "ا", "ل", "ا", "م");
        keys.switchToLayoutName("Казакша славиян");
        tap(functionKey(306));
        type("с", "а", "л", "е", "м");
        keys.switchToLayoutName("\u06c5\u0644\u0686\u06c5\u0645\u062f\u06c9 \u062a\u0627\u0642\u062a\u0627");
        tap(functionKey(306));
        type("ا", "ت", "ا");
        keys.switchToLayoutName("Uyghur Latin");
        tap(functionKey(306));
        type("y", "a", "x", "s", "h", "i");
        tap(functionKey(305));
        assertEquals("Hi Test سالام салем اتا yaxshi\n", text());
    }

    @Test
    public void heldDeleteRepeats() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        type("a", "b", "c", "d", "e");
        hold(functionKey(304), 800);             // 400 ms to start, then one delete each 30 ms
        // At 400 ms to start and 30 ms a repeat, 800 ms gives about 13 deletes, more than the five
        // letters need.
        assertEquals("", text());
    }

    @Test
    public void swipeOnSpaceSwitchesLanguageAndFlickUpCommitsTheFirstLabel() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        short before = KeyboardConfig.getInstance().getCurrentLanguage();
        KeyboardSettings space = functionKey(306);
        long down = SystemClock.uptimeMillis();
        // The three events share one down time, making them one gesture: a 120 pixel move right
        // along space.
        touch(keys, MotionEvent.ACTION_DOWN, centerX(space), centerY(space), down);
        touch(keys, MotionEvent.ACTION_MOVE, centerX(space) + 120, centerY(space), down);
        touch(keys, MotionEvent.ACTION_UP, centerX(space) + 120, centerY(space), down);
        idle();
        assertNotEquals(before, KeyboardConfig.getInstance().getCurrentLanguage());
        assertEquals("", text());

        keys.switchToLayoutName("Standard");
        KeyboardSettings q = key("q");
        down = SystemClock.uptimeMillis();
        touch(keys, MotionEvent.ACTION_DOWN, centerX(q), centerY(q), down);
        // A 70 pixel move upward from q's centre makes the flick; on this layout the first label
        // it commits is 1.
        touch(keys, MotionEvent.ACTION_MOVE, centerX(q), centerY(q) - 70, down);
        touch(keys, MotionEvent.ACTION_UP, centerX(q), centerY(q) - 70, down);
        idle();
        assertEquals("1", text());
    }

    /**
     * Space held, a second finger on q types the space; once space is lifted, q is the finger
     * that flicks: up, it commits its first label.
     */
    @Test
    public void afterSpaceIsLiftedTheOtherFingerFlicksUp() throws Exception {
        start();
        keys.switchToLayoutName("Standard");
        KeyboardSettings space = functionKey(306);
        KeyboardSettings q = key("q");
        long down = SystemClock.uptimeMillis();
        touch(keys, MotionEvent.ACTION_DOWN, centerX(space), centerY(space), down);
        // Pointer index 1 shifted into the index bits makes this the second finger going down, on
        // q.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down,
                centerX(space), centerY(space), centerX(q), centerY(q));
        // POINTER_UP with no index bits means pointer index 0, so space is lifted while q stays
        // down.
        twoFingers(MotionEvent.ACTION_POINTER_UP, down, centerX(space), centerY(space), centerX(q), centerY(q));
        // Only finger id 1 is left, so the move is a one-pointer event with that id, 70 pixels
        // above q.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{finger(1)}, new MotionEvent.PointerCoords[]{at(centerX(q), centerY(q) - 70)},
                0, 0, 1, 1, 0, 0, 0, 0);
        keys.dispatchTouchEvent(e);
        // The same event is reused as the lift, then recycled after both dispatches.
        e.setAction(MotionEvent.ACTION_UP);
        keys.dispatchTouchEvent(e);
        e.recycle();
        idle();
        assertEquals(" 1", text());
    }

    @Test
    public void olderKeyboardsEditPanelMovesTheCursorAndSelectsAllOutsideSelectionMode() throws Exception {
        start();
        // The older keyboard works on the harness's activity and field, so edit shows its effect.
        NurIME old = EmojiAndSymbolsTest.startOlderKeyboard(activity, edit);
        old.switchLanguage(NurIME.KeyboardLocale.English);
        old.showOverlay(SkbBaseOverlay.OVERLAY_OPERATION_PANEL);
        edit.setText("hello");
        edit.setSelection(2);
        // The cursor sits at 2 in hello; the left pointer moves it to 1 with nothing selected.
        old.skbContainerView().findViewById(R.id.leftPointer).performClick();
        assertEquals(1, edit.getSelectionStart());
        assertEquals(1, edit.getSelectionEnd());
        old.skbContainerView().findViewById(R.id.selectAllBtn).performClick();
        assertEquals(0, edit.getSelectionStart());
        assertEquals(5, edit.getSelectionEnd());
    }

    @Test
    public void olderKeyboardsPinyinChoiceOfTheFirstSyllableLeavesTheRestToChoose() throws Exception {
        start();
        NurIME old = EmojiAndSymbolsTest.startOlderKeyboard(activity, edit);
        old.switchLanguage(NurIME.KeyboardLocale.Chinese);
        // Reflection replaces the private decoder service with the proxy below, so searches and
        // choices come from it.
        Field decoder = NurIME.class.getDeclaredField("mPinyinDecoderService");
        decoder.setAccessible(true);
        decoder.set(old, nihaoDecoder());
        for (char c : "nihao".toCharArray()) {
            // Each letter is turned into a key code by its offset from KEYCODE_A, so n gives
            // KEYCODE_A + 13.
            old.callSoftKeyClickEvent(KeyEvent.KEYCODE_A + c - 'a');
        }
        old.onClickChoice(1);                    // 你, for "ni" alone
        assertEquals("你hao", text());
        old.onClickChoice(1);                    // 好
        assertEquals("你好", text());
    }

    /** A decoder that knows "nihao": 你好 whole, or 你 and then 好; its spellings start at 0 and 2. */
    private static IPinyinDecoderService nihaoDecoder() {
        // One-element array so the handler can keep state between calls: 0 before any choice, 1
        // once 你 is fixed, 2 once the whole word is.
        int[] fixed = {0};
        return (IPinyinDecoderService) Proxy.newProxyInstance(IPinyinDecoderService.class.getClassLoader(),
                new Class<?>[]{IPinyinDecoderService.class}, (proxy, method, args) -> {
                    // Rebuilt on each call: choice 0 is always 你好, and choice 1 is 你 until
                    // something is fixed and 好 after.
                    List<String> choices = Arrays.asList("你好", fixed[0] == 0 ? "你" : "好");
                    switch (method.getName()) {
                        case "imSearch":
                            fixed[0] = 0;
                            // Only the bytes of nihao give two choices; any other spelling gives
                            // none.
                            return new String((byte[]) args[0]).equals("nihao") ? 2 : 0;
                        case "imChoose":
                            // From nothing fixed, choosing 1 fixes 你 and leaves two choices; any
                            // other choice, or a later one, fixes both and leaves one.
                            fixed[0] = fixed[0] == 0 && (int) args[0] == 1 ? 1 : 2;
                            return fixed[0] == 1 ? 2 : 1;
                        case "imGetFixedLen":
                            return fixed[0];
                        case "imGetSplStart":
                            // Read as the count, the starts and the end: 2 spellings, at 0 and 2,
                            // ending at 5.
                            return new int[]{2, 0, 2, 5};
                        case "imGetChoice":
                            return choices.get((int) args[0]);
                        case "imGetChoiceList":
                            return choices.subList((int) args[0], (int) args[0] + (int) args[1]);
                        default:
                            return null;
                    }
                });
    }

    /** An event of fingers 0 and 1 at these places. */
    void twoFingers(int action, long down, float x0, float y0, float x1, float y1) {
        // Both pointers are fingers with ids 0 and 1; the event is recycled as soon as the view
        // has taken it.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2,
                new MotionEvent.PointerProperties[]{finger(0), finger(1)},
                new MotionEvent.PointerCoords[]{at(x0, y0), at(x1, y1)}, 0, 0, 1, 1, 0, 0, 0, 0);
        keys.dispatchTouchEvent(e);
        e.recycle();
    }

    static MotionEvent.PointerProperties finger(int id) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        return p;
    }

    static MotionEvent.PointerCoords at(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }
}
