package com.fenvidor.pinyinime;

import android.util.SparseIntArray;

/**
 * Key codes of the keyboard's actions (negative), and the alternate letters a long press types:
 * the first alternates belong to Uyghur, the second to Kazakh, the third to Kirgiz. Letter keys
 * send their character's code.
 */
public class KeyCodes {
    public static final int SHIFT = -1;
    public static final int SYMBOL = -2;
    public static final int ALPHA = -3;
    public static final int SYMBOL_NEXT = -4;
    public static final int LANGUAGE = -5;
    public static final int EMOJI = -6;
    public static final int DELETE = -7;
    public static final int ENTER = -8;
    public static final int SPACE = -9;

    private static final SparseIntArray FIRST = new SparseIntArray();
    private static final SparseIntArray SECOND = new SparseIntArray();
    private static final SparseIntArray THIRD = new SparseIntArray();

    static {
        // Top letter row: digits 1 to 0 in every language.
        String topRow = "\u0686\u06cb\u06d0\u0631\u062a\u064a\u06c7\u06ad\u0648\u067e";
        String digits = "1234567890";
        for (int i = 0; i < topRow.length(); i++) {
            FIRST.put(topRow.charAt(i), digits.charAt(i));
        }
        // Uyghur: zhe shares the dal key.
        FIRST.put('\u062f', '\u0698');
        // Kazakh: letters with the high hamza.
        SECOND.put('\u0627', '\u0675');
        SECOND.put('\u0648', '\u0676');
        SECOND.put('\u06c7', '\u0677');
        SECOND.put('\u0649', '\u0678');
        // Kirgiz: the two rounded vowels.
        THIRD.put('\u0648', '\u06c5');
        THIRD.put('\u06c7', '\u06c9');
    }

    public static boolean isFirstAlternateKey(int keyCode) {
        return FIRST.indexOfKey(keyCode) >= 0;
    }

    public static boolean isSecondAlternateKey(int keyCode) {
        return SECOND.indexOfKey(keyCode) >= 0;
    }

    public static boolean isThirdAlternateKey(int keyCode) {
        return THIRD.indexOfKey(keyCode) >= 0;
    }

    /**
     * The alternate, or the code itself when it has none.
     */
    public static int toFirstAlternate(int keyCode) {
        return FIRST.get(keyCode, keyCode);
    }

    public static int toSecondAlternate(int keyCode) {
        return SECOND.get(keyCode, keyCode);
    }

    public static int toThirdAlternate(int keyCode) {
        return THIRD.get(keyCode, keyCode);
    }
}
