package cn.ralvera.ime;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One key of a soft keyboard: its bounds in keyboard pixels, what it types, and how it is drawn
 * by day and by night (two-slot arrays indexed by Environment.nightMode).
 */
public class SoftKey {
    /**
     * 0 plain key, 1 letter key with minor text and zoom balloon, 2 function key, 3 group key,
     * 4 handwriting area.
     */
    public short keyType;
    public String mKeyLabel;
    public int mKeyCode;
    /**
     * What the key types: its code, or the characters of its label when it has no code.
     */
    public int[] codes;

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int releaseX;
    public int releaseY;
    public boolean scrolled;
    public int scrollX;
    public int scrollY;

    public int soundId;
    public int animId;
    public boolean longPressable;

    public CharSequence swipeUpLabel;
    public String swipeUpText;
    public int[] swipeUpCodes;
    public int[] swipeDownCodes;
    public boolean rightSwipeEnabled;
    public boolean leftSwipeEnabled;
    public int swipeUpTextX;
    public int swipeUpTextY;

    public Drawable[] zoomBg = new Drawable[]{null, null};
    public int zoomWidth;
    public int zoomHeight;
    public int[] zoomTextColor = {0, 0};
    public int zoomRelativeX;
    public int zoomRelativeY;
    public int zoomPaddingX;
    public int zoomPaddingY;

    public int[] textColor = {0, 0};

    /**
     * Group keys: row height, padding, line colours and the row labels. userkeys, when set,
     * replace the skin's subkeys.
     */
    public int keyHeight;
    public int lineHeight;
    public int horizontalPadding;
    public int[] lineColor = {0, 0};
    public String subKeys;
    public String[] subkeys;
    public String[] userkeys;

    /**
     * The eight Uyghur vowels, and the hamza-seat yeh written before a vowel that starts a word.
     */
    private static final String UYGHUR_VOWELS = "\u0627\u06d5\u0648\u06c7\u06c6\u06c8\u06d0\u0649";
    private static final char HAMZA = '\u0626';

    private int[] textColorHl = {0, 0};
    private int[] swipeTextColor = {0, 0};
    private int textX;
    private int textY;
    private boolean repeatable;
    private boolean balloon;
    private boolean toggled;
    private Drawable[] keyIcon = new Drawable[]{null, null};
    private Drawable[] toggleIcon;
    private Drawable[] keyBg = new Drawable[]{null, null};
    private Drawable[] keyHlBg = new Drawable[]{null, null};
    private Rect padding = new Rect();
    private Rect iconPosition = new Rect();

    /**
     * Bounds in skin layout units, kept so the key can be scaled again.
     */
    private int skinLeft;
    private int skinTop;
    private int skinRight;
    private int skinBottom;

    public void setKeyCode(int keyCode) {
        mKeyCode = keyCode;
        if (keyCode != 0) {
            codes = new int[]{keyCode};
        }
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    public void setKeyLabel(String label) {
        mKeyLabel = label;
        if (mKeyCode == 0 && label != null) {
            codes = label.codePoints().toArray();
        }
    }

    public String getKeyLabel() {
        return mKeyLabel;
    }

    public void setKeyText(String text) {
        setKeyLabel(text);
    }

    public void setKeyAttribute(int keyCode, String label, boolean repeat, boolean balloon) {
        mKeyCode = keyCode;
        this.repeatable = repeat;
        this.balloon = balloon;
        setKeyLabel(label);
        if (keyCode != 0) {
            codes = new int[]{keyCode};
        }
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    /**
     * Keys with a code of their own: a KeyEvent code (positive) or a keyboard action (negative).
     */
    public boolean isKeyCodeKey() {
        return mKeyCode > 0;
    }

    public boolean isUserDefKey() {
        return mKeyCode < 0;
    }

    public void setSwipeUpText(String text) {
        swipeUpText = text;
    }

    public void setSwipeUpLabel(String label) {
        swipeUpLabel = label;
    }

    public void setSwipeUpCodes(int[] codes) {
        swipeUpCodes = codes;
    }

    public void setSwipeTextColor(int[] colors) {
        swipeTextColor = colors;
    }

    public int getSwipeColor() {
        return swipeTextColor[Environment.nightMode];
    }

    public void setTextColor(int[] colors) {
        textColor = colors;
    }

    public void setTextColorHl(int[] colors) {
        textColorHl = colors;
    }

    public int getColor() {
        return textColor[Environment.nightMode];
    }

    public int getColorHl() {
        int color = textColorHl[Environment.nightMode];
        return color != 0 ? color : getColor();
    }

    /**
     * The balloon shows the key in its normal text colour.
     */
    public int getColorBalloon() {
        return getColor();
    }

    public void setTextX(int x) {
        textX = x;
    }

    public void setTextY(int y) {
        textY = y;
    }

    public int getTextX() {
        return textX;
    }

    public int getTextY() {
        return textY;
    }

    public void setKeyIcon(Drawable[] icons) {
        keyIcon = icons;
    }

    public void setToggleIcon(Drawable[] icons) {
        toggleIcon = icons;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean isToggled() {
        return toggled;
    }

    /**
     * A toggle key that is on shows its selected icon.
     */
    public Drawable getKeyIcon() {
        if (toggled && toggleIcon != null && toggleIcon[Environment.nightMode] != null) {
            return toggleIcon[Environment.nightMode];
        }
        return keyIcon[Environment.nightMode];
    }

    public Drawable getKeyIconPopup() {
        return getKeyIcon();
    }

    public void setKeyBg(Drawable[] bgs) {
        keyBg = bgs;
    }

    public void setKeyHlBg(Drawable[] bgs) {
        keyHlBg = bgs;
    }

    public Drawable getKeyBg() {
        return keyBg[Environment.nightMode];
    }

    /**
     * Falls back to the normal background when the skin has no pressed one.
     */
    public Drawable getKeyHlBg() {
        Drawable bg = keyHlBg[Environment.nightMode];
        return bg != null ? bg : getKeyBg();
    }

    public void setPadding(int p) {
        padding.set(p, p, p, p);
    }

    public Rect getPadding() {
        return padding;
    }

    /**
     * Centres the icon inside the key minus its margins and padding, keeping the icon's aspect.
     */
    public void setIconPosition(Drawable icon, int xMargin, int yMargin) {
        int left = mLeft + xMargin + padding.left;
        int top = mTop + yMargin + padding.top;
        int right = mRight - xMargin - padding.right;
        int bottom = mBottom - yMargin - padding.bottom;
        int areaWidth = right - left;
        int areaHeight = bottom - top;
        int iconWidth = icon.getIntrinsicWidth();
        int iconHeight = icon.getIntrinsicHeight();
        if (iconWidth <= 0 || iconHeight <= 0) {
            iconWidth = areaWidth;
            iconHeight = areaHeight;
        }
        float scale = Math.min(1f, Math.min(areaWidth * 1f / iconWidth, areaHeight * 1f / iconHeight));
        int w = (int) (iconWidth * scale);
        int h = (int) (iconHeight * scale);
        int x = left + (areaWidth - w) / 2;
        int y = top + (areaHeight - h) / 2;
        iconPosition.set(x, y, x + w, y + h);
        icon.setBounds(iconPosition);
    }

    public Rect iconPosition() {
        return iconPosition;
    }

    public boolean hasBalloon() {
        return zoomWidth > 0 && zoomHeight > 0;
    }

    public boolean needBalloon() {
        return balloon;
    }

    public void setKeyBounds(int left, int top, int right, int bottom) {
        skinLeft = left;
        skinTop = top;
        skinRight = right;
        skinBottom = bottom;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void recalcBounds(float xScale, float yScale) {
        mLeft = (int) (skinLeft * xScale);
        mTop = (int) (skinTop * yScale);
        mRight = (int) (skinRight * xScale);
        mBottom = (int) (skinBottom * yScale);
    }

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public boolean moveWithinKey(int x, int y) {
        return x >= mLeft && x < mRight && y >= mTop && y < mBottom;
    }

    /**
     * Splits the skin's sub key text into the group's rows, one label per whitespace-separated
     * item.
     */
    public void setKeyGroup() {
        if (subKeys == null || subKeys.trim().isEmpty()) {
            subkeys = new String[0];
        } else {
            subkeys = subKeys.trim().split("\\s+");
        }
    }

    /**
     * Row of a group key under a point in key coordinates, or -1 outside its rows.
     */
    public int groupRowAt(int y) {
        String[] labels = userkeys != null ? userkeys : subkeys;
        if (labels == null || labels.length == 0) {
            return -1;
        }
        int rowHeight = (int) (keyHeight * Environment.skinYScale);
        if (rowHeight <= 0) {
            return -1;
        }
        int row = (y - mTop + scrollY) / rowHeight;
        return row >= 0 && row < labels.length ? row : -1;
    }

    public String getKeyLabel(InputModeSwitcher switcher, boolean upperCase, char lastCharBeforeCursor,
                              NurIME.KeyboardLocale lang) {
        return adjustLabel(mKeyLabel, upperCase, lastCharBeforeCursor, lang);
    }

    public CharSequence getSwipeUpLabel(InputModeSwitcher switcher, boolean upperCase, char lastCharBeforeCursor,
                                        NurIME.KeyboardLocale lang) {
        if (swipeUpLabel == null) {
            return null;
        }
        return adjustLabel(swipeUpLabel.toString(), upperCase, lastCharBeforeCursor, lang);
    }

    /**
     * Upper case for short lower-case labels while shift is on. With automatic hamza on, a
     * Uyghur vowel at the start of a word shows (and types) the hamza-seat yeh before it, as
     * Uyghur spelling needs.
     */
    private String adjustLabel(String label, boolean upperCase, char lastCharBeforeCursor,
                               NurIME.KeyboardLocale lang) {
        if (label == null || label.isEmpty()) {
            return label;
        }
        if (upperCase) {
            if (label.length() < 3 && Character.isLowerCase(label.charAt(0))) {
                return label.toUpperCase();
            }
            return label;
        }
        if (Environment.autoSupplyYehEnabled && lang == NurIME.KeyboardLocale.Uyghur && keyType == 1
                && label.length() == 1 && UYGHUR_VOWELS.indexOf(label.charAt(0)) >= 0
                && !UyghurShape.isUyghurCharacter(lastCharBeforeCursor)) {
            return HAMZA + label;
        }
        return label;
    }
}
