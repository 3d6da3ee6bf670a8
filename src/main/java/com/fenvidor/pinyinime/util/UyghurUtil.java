package com.fenvidor.pinyinime.util;

/**
 * Uyghur words as the bundled word files store them: each letter written as one key character,
 * the hamza seat as 'q'. Dictionary files are named by a word's first letter and length.
 */
public class UyghurUtil {
    static final String LETTERS = "ئاەبپتجچخدرژزشسغفقكڭلگمنھوۇۆۈۋېىي";
    static final String KEYS = "qwertyuiopadsgfhjklcxzvbnm7654321";

    public static String toKey(String text) {
        return map(text, LETTERS, KEYS);
    }

    public static String toDisplay(String key) {
        return map(key, KEYS, LETTERS);
    }

    static String map(String text, String from, String to) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = from.indexOf(c);
            sb.append(index >= 0 ? to.charAt(index) : c);
        }
        return sb.toString();
    }

    /**
     * Name of the word file for a first letter.
     */
    public static String getWordKey(String letter) {
        return toKey(letter);
    }

    /**
     * Dictionary file of the words that follow a word: its first letter (after a leading hamza)
     * and its length class (1 under 8 letters, 8, 10, or 13 from 13 letters); "" for a word too
     * short to look up.
     */
    public static String getDictName(String word) {
        return dictName(toKey(word.trim()));
    }

    static String dictName(String key) {
        if (key.length() < 2) {
            return "";
        }
        String first = key.substring(0, 1);
        if (first.equals("q")) {
            first = key.substring(1, 2);
            if (first.equals("q")) {
                return "";
            }
        }
        int size = key.length() < 8 ? 1 : (key.length() < 10 ? 8 : (key.length() < 13 ? 10 : 13));
        return first + size;
    }
}
