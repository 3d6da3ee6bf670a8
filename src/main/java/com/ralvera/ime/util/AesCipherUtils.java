/*
 * Forwards encryption and decryption of strings straight to NavieAesUtils as static calls.
 */
package com.ralvera.ime.util;

public abstract class AesCipherUtils {

    public static String encrypt(String plainText) {
        return NavieAesUtils.encrypt(plainText);
    }

    public static String decrypt(String cipherText) {
        return NavieAesUtils.decrypt(cipherText);
    }
}
