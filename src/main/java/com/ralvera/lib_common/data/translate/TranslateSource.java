/*
 * Constant holder with four string codes, which the interface makes implicitly public static
 * final.
 */
package com.ralvera.lib_common.data.translate;

public interface TranslateSource {
    String CLIPBOARD = "3";
    String DEFAULT = "0";
    String KEYBOARD = "1";
    String SCREEN = "4";
}
