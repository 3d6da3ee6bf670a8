package com.fenvidor.pinyinime;

/**
 * The text being composed in the editor, kept while the candidates for it are shown.
 */
public class DecodingCache {
    static String composing = "";

    public static void clear() {
        composing = "";
    }
}
