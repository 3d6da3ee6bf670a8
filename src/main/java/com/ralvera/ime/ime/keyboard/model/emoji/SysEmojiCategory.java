package com.ralvera.ime.ime.keyboard.model.emoji;

/**
 * A tab of the system emoji category row: the name the panel scrolls by and its icon.
 */
public class SysEmojiCategory {
    private final String name;
    private final int icon;

    public SysEmojiCategory(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
