package com.fenvidor.pinyinime;

/**
 * One key of an XML keyboard with its bounds in keyboard pixels. Action keys have one of
 * KeyCodes' negative codes; a key with a one-character label has that character as code (so a
 * long press can swap in an alternate); longer labels (code 0) type the label.
 */
public class TouchKey {
    public int keyCode;
    public String label;
    public int left;
    public int top;
    public int right;
    public int bottom;
    float widthWeight = 1f;
    private int popupSkbId;
    private boolean repeatable;
    private boolean longPressSwitch;
    private boolean longPressMode;

    TouchKey(String label, int keyCode, float widthWeight, int popupSkbId, boolean repeatable,
             boolean longPressSwitch, boolean longPressMode) {
        this.label = label;
        this.keyCode = keyCode;
        this.widthWeight = widthWeight;
        this.popupSkbId = popupSkbId;
        this.repeatable = repeatable;
        this.longPressSwitch = longPressSwitch;
        this.longPressMode = longPressMode;
    }

    /**
     * The XML keyboard a long press opens in a popup, or 0.
     */
    public int getPopupSkbId() {
        return popupSkbId;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    /**
     * A long press switches the language.
     */
    public boolean hasLongPressSwitch() {
        return longPressSwitch;
    }

    /**
     * A long press switches between the letter pages of the language.
     */
    public boolean hasLongPressMode() {
        return longPressMode;
    }

    /**
     * What the key types; null for action keys.
     */
    public String getText() {
        if (keyCode > 0) {
            return String.valueOf((char) keyCode);
        }
        return keyCode == 0 ? label : null;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public boolean contains(int x, int y) {
        return x >= left && x < right && y >= top && y < bottom;
    }
}
