/*
 * Holds a key store kind, a key and signing parameters for creating signatures. All three are set
 * once in the constructor.
 */
package signature;

import java.security.Key;

import keystore.KeyboardKey;

/**
 * 用指定秘钥库、秘钥及参数生成签名
 */
public class SignHandlerImpl implements SignHandler {

    private final KeyboardKey keyStore;
    private final Key key;
    private final KeyboardLayout params;

    public SignHandlerImpl(KeyboardKey keyStore, Key key, KeyboardLayout params) {
        this.keyStore = keyStore;
        this.key = key;
        this.params = params;
    }
}
