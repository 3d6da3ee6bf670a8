package com.fenvidor.pinyinime.util;

/**
 * Emoji codes as the emoji drawables are named: the hex code points joined by '_', e.g.
 * "1f1e8_1f1f3" for a flag.
 */
public class EmojiCodec {

    /**
     * The emoji's text.
     */
    public static String encode(String emojiCode) {
        StringBuilder sb = new StringBuilder();
        for (String part : emojiCode.split("_")) {
            sb.appendCodePoint(Integer.parseInt(part, 16));
        }
        return sb.toString();
    }
}
