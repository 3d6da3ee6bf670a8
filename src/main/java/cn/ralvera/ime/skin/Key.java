package cn.ralvera.ime.skin;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import cn.ralvera.ime.SoftKey;

/**
 * One key of a skin layout as SkinReader reads it, in skin layout units. Which fields are filled
 * depends on keyType: 0 plain key, 1 letter key with minor text and zoom balloon, 2 function key,
 * 3 group key (a scrolling list of sub keys), 4 handwriting area.
 */
public class Key {
    public int id;
    public short keyType;
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public int[] textColor = {0, 0};
    public int[] pressedTextColor = {0, 0};
    public int textX;
    public int textY;
    public int[] bgResId = {0, 0};
    public int[] pressedBgResId = {0, 0};
    public int soundId;
    public int animId;
    public String minorText;
    public int minorTextX;
    public int minorTextY;
    public int[] minorTextColor = {0, 0};
    public int zoomRelativeX;
    public int zoomRelativeY;
    public int zoomWidth;
    public int zoomHeight;
    public int zoomPaddingX;
    public int zoomPaddingY;
    public int[] zoomTextColor = {0, 0};
    public int[] zoomBgResId = {0, 0};
    public int padding;
    /**
     * Key code of a function key: a KeyEvent code, or a negative code of the keyboard's own
     * actions.
     */
    public int actionKey;
    public int[] iconResId = {0, 0};
    public int[] selectedIconResId = {0, 0};
    public boolean isToggle;
    public String subKeys;
    public int horizontalPadding;
    public int subKeyHeight;
    public int lineHeight;
    public int[] lineColor = {0, 0};
    public int[] strokeColor = {0, 0};

    /**
     * Function keys send their action code; a function key whose action is one of the skin's
     * action keys sends that key's code. Text keys send 0 and commit their text.
     */
    public int getKeyCode(Skin skin) {
        if (keyType != 2) {
            return 0;
        }
        Key action = skin.actionKeyById(actionKey);
        if (action != null && action != this) {
            return action.getKeyCode(skin);
        }
        return actionKey;
    }

    /**
     * Toggle keys get their selected icons, shown while the toggle is on.
     */
    public SoftKey createSoftKey(Skin skin) {
        SoftKey softKey = new SoftKey();
        if (isToggle) {
            softKey.setToggleIcon(new Drawable[]{skin.resDrawable(selectedIconResId[0]),
                    skin.resDrawable(selectedIconResId[1])});
        }
        return softKey;
    }

    /**
     * Only delete repeats while held.
     */
    public boolean isRepeat() {
        return keyType == 2 && actionKey == KeyEvent.KEYCODE_DEL;
    }

    /**
     * A long press types the minor text, so only keys that have one react to it.
     */
    public boolean longPressable() {
        return minorText != null && minorText.length() > 0;
    }

    public String swipeUpTextByLayout(Layout layout) {
        if (minorText == null || minorText.length() == 0) {
            return null;
        }
        return rtlSymbol(layout, minorText);
    }

    /**
     * In right-to-left layouts (languageDir 1) Latin punctuation is replaced by its Arabic form
     * and brackets are mirrored.
     */
    public static String rtlSymbol(Layout layout, String text) {
        if (layout == null || layout.languageDir != 1 || text == null) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case ',':
                    c = '\u060c';
                    break;
                case ';':
                    c = '\u061b';
                    break;
                case '?':
                    c = '\u061f';
                    break;
                case '(':
                    c = ')';
                    break;
                case ')':
                    c = '(';
                    break;
                case '[':
                    c = ']';
                    break;
                case ']':
                    c = '[';
                    break;
                case '{':
                    c = '}';
                    break;
                case '}':
                    c = '{';
                    break;
                case '<':
                    c = '>';
                    break;
                case '>':
                    c = '<';
                    break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
