package com.fenvidor.pinyinime;

/**
 * The word last committed, whose following words are shown as predictions.
 */
public class PredictionCache {
    static String lastWord = "";

    public static void clear() {
        lastWord = "";
    }
}
