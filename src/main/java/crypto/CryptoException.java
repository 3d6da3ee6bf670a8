/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package crypto;

/**
 * 加解密及签名操作失败
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
