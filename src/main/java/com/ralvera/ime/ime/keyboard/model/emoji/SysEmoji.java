/*
 * Mutable holder wrapping a single EmojiItem, which stays null until setEmoji is called.
 */
package com.ralvera.ime.ime.keyboard.model.emoji;

import emoji.EmojiItem;

public class SysEmoji {
    private EmojiItem emoji;

    public EmojiItem getEmoji() {
        return emoji;
    }

    public void setEmoji(EmojiItem emoji) {
        this.emoji = emoji;
    }
}
