package com.fenvidor.pinyinime;

/**
 * Told when a candidate page arrow is pressed.
 */
public interface PageFlipListener {
    void onLeftArrow();

    void onRightArrow();
}
