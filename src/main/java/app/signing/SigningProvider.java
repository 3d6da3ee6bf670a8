/*
 * Creates signing and verification handlers that share one fixed key store, an algorithm and a
 * key, all set up through the nested Builder. The Builder starts with the preferred HMAC algorithm
 * and the Android key store. build refuses to create a provider without a key. Each handler
 * request makes a new parameter object carrying the algorithm, so handlers never share one
 * parameter instance.
 */
package app.signing;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import crypto.CryptoException;

import keystore.KeyboardKey;

import signature.KeyDescriptor;
import signature.KeyboardLayout;
import signature.SignAlgorithm;
import signature.SignHandler;
import signature.SignHandlerFactory;
import signature.SignHandlerImpl;
import signature.VerifyHandler;

/**
 * 签名算法提供器
 *
 */
public class SigningProvider implements SignHandlerFactory {

    // 生成属性（只读）
    private final KeyboardKey keyStore;
    /**
     * Fixed at construction, and used both in the key spec built by Builder and in every handler's
     * parameters.
     */
    private final SignAlgorithm algorithm;
    private final Key key;

    /**
     * 私有构造函数
     *
     */
    private SigningProvider(KeyboardKey keyStore, SignAlgorithm algorithm, Key key) {
        this.keyStore = keyStore;
        this.algorithm = algorithm;
        this.key = key;
    }

    /**
     * 获取用于生成签名的方法
     *
     */
    @Override
    public SignHandler getSignHandler() {
        // A new parameter object on each call, so changes made through one handler cannot reach
        // another.
        KeyboardLayout params = new KeyboardLayout();
        params.setAlgorithm(this.algorithm);
        return new SignHandlerImpl(this.keyStore, key, params);
    }

    /**
     * 获取用于验证签名的方法
     *
     */
    @Override
    public VerifyHandler getVerifyHandler() {
        KeyboardLayout params = new KeyboardLayout();
        params.setAlgorithm(this.algorithm);
        // Verification uses the same key store, key and algorithm as signing.
        return new KeyDescriptor(this.keyStore, key, params);
    }

    /**
     * 构建器
     *
     */
    public static class Builder {

        // 配置属性
        private SignAlgorithm algorithm = SignAlgorithm.getPreferredAlg("HMAC");
        /**
         * Always the Android key store; Builder offers no setter for it.
         */
        private final KeyboardKey keyStore = KeyboardKey.ANDROID_KEYSTORE;
        private Key key;

        /**
         * 构建对象
         *
         * @return 构建的 SigningProvider
         * @throws CryptoException 未指定秘钥时
         */
        public SigningProvider build() throws CryptoException {
            // A missing key is the only check here; a provider without a key cannot be built.
            if (this.key == null) {
                throw new CryptoException("key cannot be null");
            }
            return new SigningProvider(this.keyStore,
                    this.algorithm,
                    this.key);
        }

        /**
         * 设置签名算法
         *
         * @param algorithm 签名算法
         * @return 构建器对象自身
         */
        public Builder setAlgorithm(SignAlgorithm algorithm) {
            // Call before setKey, since setKey reads the current algorithm's transformation when
            // it builds the key spec.
            this.algorithm = algorithm;
            return this;
        }

        /**
         * 设置秘钥
         *
         * @param key 秘钥
         * @return 构建器对象自身
         */
        public Builder setKey(byte[] key) {
            // SecretKeySpec throws IllegalArgumentException for a null or empty key array.
            this.key = new SecretKeySpec(key, this.algorithm.getTransformation());
            return this;
        }

    }

}
