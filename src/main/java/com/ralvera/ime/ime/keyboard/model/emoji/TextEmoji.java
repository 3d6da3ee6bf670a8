package com.ralvera.ime.ime.keyboard.model.emoji;

/**
 * One text emoticon of the emoji panel's text tab: its position in TextEmojiSource.smiles and
 * the text that is committed.
 */
public class TextEmoji {
    private final int index;
    private final String text;

    public TextEmoji(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
