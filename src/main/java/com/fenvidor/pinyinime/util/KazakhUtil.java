package com.fenvidor.pinyinime.util;

/**
 * Kazakh words (Arabic script) as the bundled Kazakh word files store them: each letter written
 * as one key character, the hamza mark as 'q'.
 */
public class KazakhUtil {
    private static final String LETTERS = "ٴاٵبپتجحچدرزسشعفقكگڭلمنھەوٶۇٷۋىي";
    private static final String KEYS = "qwertyuiopasdfghjklcxzvbnm765432";

    public static String toKey(String text) {
        return UyghurUtil.map(text, LETTERS, KEYS);
    }

    public static String toDisplay(String key) {
        return UyghurUtil.map(key, KEYS, LETTERS);
    }

    public static String getWordKey(String letter) {
        return toKey(letter);
    }

    public static String getDictName(String word) {
        return UyghurUtil.dictName(toKey(word.trim()));
    }
}
