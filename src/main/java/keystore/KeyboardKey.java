/*
 * Kinds of key store a key can live in; only ANDROID_KEYSTORE is declared.
 */
package keystore;

/**
 * 秘钥库类型
 */
public enum KeyboardKey {
    ANDROID_KEYSTORE
}
