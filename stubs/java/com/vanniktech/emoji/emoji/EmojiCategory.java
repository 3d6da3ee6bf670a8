// Stand-in for the vanniktech emoji library (com.vanniktech.emoji) in the modified form the older
// keyboard used: one tab of emoji.
package com.vanniktech.emoji.emoji;

public class EmojiCategory {
    private final Emoji[] emojis;

    public EmojiCategory(Emoji[] emojis) {
        this.emojis = emojis;
    }

    public Emoji[] getEmojis() {
        return emojis;
    }
}
