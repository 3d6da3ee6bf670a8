package com.fenvidor.pinyinime;

/**
 * The word prefix whose suggestions are on screen, so the same prefix is not looked up twice.
 */
public class SuggestionCache {
    static String prefix = "";

    public static void clear() {
        prefix = "";
    }
}
