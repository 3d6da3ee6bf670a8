package com.ralvera.ime.ime.keyboard.model.emoji;

public interface TextEmojiSource {
    String[] smiles = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
    };
}
