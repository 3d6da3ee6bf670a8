/*
 * Value object for one settings entry: a title, an active flag, two icon resource ids and a Type
 * that tells which feature the entry stands for. The constructor sets every field and there are no
 * setters, so an entry cannot change after it is built.
 */
package com.ralvera.ime.ime.keyboard.model;

public class SettingItem {
    private String title;
    private boolean active;
    private int icon;
    private int activeIcon;
    private Type type;

    public SettingItem(String title, boolean active, int icon, int activeIcon, Type type) {
        this.title = title;
        this.active = active;
        this.icon = icon;
        this.activeIcon = activeIcon;
        this.type = type;
    }

    public int getActiveIcon() {
        return activeIcon;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Identifies the entry by kind, separately from its display title, so code can branch on the
     * kind without depending on the text.
     */
    public enum Type {
        APP_TRANSLATE, APP_NOTES, APP_SENTENCES, APP_CLIPBOARD,
        APP_FONT, APP_CAPCUT, APP_THEME,
        WIDGET, VIBRATE, KEY_MODE, HEIGHT,
        FLOATING_TRANSLATE, ONE_HAND,
        LETTER_SIZE, WORD_SIZE,
        DISPLAY_WORD, CLOUD,PINYIN,QUICK_INPUT,CIRCLE,CALCULATOR,
        SCAN_WORD, IMAGE_TRANSLATE, WEB_TRANSLATE, VOICE_TRANSLATE,
        NIGHT_MODE, ELDERLY_MODE, VIDEO_DOWN,SHARE,
        SHIFT_MODE,
        MORE, APP_ICON,
        CONTACT,USER,CLOSE
    }
}
