/*
 * Holds one process-wide set of keyboard offset and scale factors. The instance is created lazily
 * on the first getInstance call and is read or changed through plain getters and setters. All four
 * values start at 1.0, and this class does not store them anywhere.
 */
package com.ralvera.ime.ime.keyboard.manager;

/**
 * 键盘整体缩放比例设置。
 */
public class KeyScaleSettings {

    private static KeyScaleSettings instance;

    private float offsetX = 1.0f;
    private float offsetY = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private KeyScaleSettings() {
    }

    public static KeyScaleSettings getInstance() {
        if (instance == null) {
            synchronized (KeyScaleSettings.class) {
                if (instance == null) {
                    instance = new KeyScaleSettings();
                }
            }
        }
        return instance;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Both offsets are replaced together in one call, while each scale axis has its own setter.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
