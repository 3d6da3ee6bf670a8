package com.fenvidor.pinyinime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The keys of one XML keyboard laid out for a size, plus the toggle states (shift, letter hints)
 * that change how its keys are drawn.
 */
public class SoftKeyboard {
    private final int xmlId;
    private final List<TouchKey> keys = new ArrayList<>();
    private final Set<Integer> toggleStates = new HashSet<>();
    private int coreWidth;
    private int coreHeight;
    /**
     * Space around the keys, in pixels.
     */
    private int padding;
    private TouchKey pressedKey;

    SoftKeyboard(int xmlId, int coreWidth, int coreHeight, int padding) {
        this.xmlId = xmlId;
        this.coreWidth = coreWidth;
        this.coreHeight = coreHeight;
        this.padding = padding;
    }

    public int getXmlId() {
        return xmlId;
    }

    void addKey(TouchKey key) {
        keys.add(key);
    }

    public List<TouchKey> getKeys() {
        return keys;
    }

    public int getSkbCoreWidth() {
        return coreWidth;
    }

    public int getSkbCoreHeight() {
        return coreHeight;
    }

    public int getSkbTotalWidth() {
        return coreWidth + 2 * padding;
    }

    public int getSkbTotalHeight() {
        return coreHeight + 2 * padding;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * No key is held down.
     */
    public boolean isIdle() {
        return pressedKey == null;
    }

    void setPressedKey(TouchKey key) {
        pressedKey = key;
    }

    public TouchKey getPressedKey() {
        return pressedKey;
    }

    /**
     * The key under a point in keyboard coordinates, or the nearest key to it.
     */
    public TouchKey mapToKey(int x, int y) {
        TouchKey nearest = null;
        long best = Long.MAX_VALUE;
        for (TouchKey key : keys) {
            if (key.contains(x, y)) {
                return key;
            }
            long dx = x < key.left ? key.left - x : (x >= key.right ? x - key.right + 1 : 0);
            long dy = y < key.top ? key.top - y : (y >= key.bottom ? y - key.bottom + 1 : 0);
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = key;
            }
        }
        return nearest;
    }

    /**
     * With reset, all other states are cleared first.
     */
    public void enableToggleState(int stateId, boolean reset) {
        if (reset) {
            toggleStates.clear();
        }
        toggleStates.add(stateId);
    }

    public void disableToggleState(int stateId, boolean reset) {
        if (reset) {
            toggleStates.clear();
        } else {
            toggleStates.remove(stateId);
        }
    }

    /**
     * Replaces the toggle states with the switcher's.
     */
    public void applyToggleStates(InputModeSwitcher.ToggleStates states) {
        toggleStates.clear();
        for (int id : states.ids) {
            toggleStates.add(id);
        }
    }

    public boolean isToggleStateOn(int stateId) {
        return toggleStates.contains(stateId);
    }
}
