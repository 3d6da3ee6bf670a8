/*
 * Offers encrypt and decrypt operations that are carried out in the native library navieaesutils,
 * which the static block tries to load once. initialize must succeed before any operation works:
 * it asks the native side whether it is ready and caches the answer, and each public operation
 * checks the load flag and that answer first. String methods encode text as UTF-8 and ciphertext
 * as Base64 without line wraps, while byte methods pass arrays straight through. The keyed
 * overloads send key bytes to separate native entry points. Caught failures come back as return
 * values, an empty string from string methods and null from byte methods, not as exceptions.
 */
package com.ralvera.ime.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NavieAesUtils {
    private static final String TAG = "NavieAesUtils";
    /**
     * Written only by the static block, so it is fixed once the class has loaded.
     */
    private static boolean isLibraryLoaded = false;
    /**
     * Written only by initialize. It stays false until a native readiness check returns true.
     */
    private static boolean isInitialized = false;
    
    // 静态初始化块，加载本地库
    static {
        // Catching UnsatisfiedLinkError lets the class still load without the library. After that,
        // every operation and initialize report failure.
        try {
            System.loadLibrary("navieaesutils");
            isLibraryLoaded = true;
            Log.i(TAG, "NavieAesUtils native library loaded successfully");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load NavieAesUtils native library", e);
            isLibraryLoaded = false;
        }
    }
    
    /**
     * 检查是否已初始化
     */
    private static boolean checkInitialization() {
        // The load check comes first, so a missing library is reported as that and not as a
        // missing initialize call.
        if (!isLibraryLoaded) {
            Log.e(TAG, "Native library not loaded");
            return false;
        }
        if (!isInitialized) {
            Log.e(TAG, "NavieAesUtils not initialized. Please call initialize() first");
            return false;
        }
        return true;
    }
    
    /**
     * 解密Base64字符串
     * @param encryptedBase64 加密的Base64字符串
     * @return 解密后的原始字符串，失败返回空字符串
     */
    public static String decrypt(String encryptedBase64) {
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, and the catch below
        // turns that into "". An empty native result is also treated as failure, so an empty
        // plaintext cannot be told apart from an error.
        if (!checkInitialization()) {
            return "";
        }
        
        if (encryptedBase64 == null) {
            return "";
        }
        
        try {
            // 将Base64字符串转换为字节数组
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            
            // 调用本地解密方法
            byte[] decryptedBytes = nativeDecrypt(encryptedBytes);
            
            if (decryptedBytes == null || decryptedBytes.length == 0) {
                Log.e(TAG, "Native decryption failed");
                return "";
            }
            
            // 将解密后的字节数组转换为字符串
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Decryption failed: " + e.getMessage());
            return "";
        }
    }
    
    /**
     * 加密字符串
     * @param plainText 原始字符串
     * @return 加密后的Base64字符串，失败返回空字符串
     */
    public static String encrypt(String plainText) {
        // The empty string "" becomes a zero-length byte array that is still passed to the native
        // side. Whatever it returns decides the result.
        if (!checkInitialization()) {
            return "";
        }
        
        if (plainText == null) {
            return "";
        }
        
        try {
            // 将字符串转换为字节数组
            byte[] plainTextBytes = plainText.getBytes(StandardCharsets.UTF_8);
            
            // 调用本地加密方法
            byte[] encryptedBytes = nativeEncrypt(plainTextBytes);
            
            // A null or zero-length native result counts as failure, so the caller gets "" and
            // never a Base64 of nothing.
            if (encryptedBytes == null || encryptedBytes.length == 0) {
                Log.e(TAG, "Native encryption failed");
                return "";
            }
            
            // 将加密后的字节数组转换为Base64字符串
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "Encryption failed: " + e.getMessage());
            return "";
        }
    }
    
    /**
     * 解密字节数组
     * @param encryptedBytes 加密的字节数组
     * @return 解密后的原始字节数组，失败返回null
     */
    public static byte[] decryptBytes(byte[] encryptedBytes) {
        // Unlike decrypt(String), this returns the native result as it is, so a zero-length array
        // passes through and is not turned into null.
        if (!checkInitialization()) {
            return null;
        }
        
        if (encryptedBytes == null) {
            return null;
        }
        
        try {
            return nativeDecrypt(encryptedBytes);
        } catch (Exception e) {
            Log.e(TAG, "Byte decryption failed: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 加密字节数组
     * @param plainTextBytes 原始字节数组
     * @return 加密后的字节数组，失败返回null
     */
    public static byte[] encryptBytes(byte[] plainTextBytes) {
        if (!checkInitialization()) {
            return null;
        }
        
        if (plainTextBytes == null) {
            return null;
        }
        
        try {
            return nativeEncrypt(plainTextBytes);
        } catch (Exception e) {
            Log.e(TAG, "Byte encryption failed: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 初始化验证功能
     * 需要在使用解密和加密功能前调用
     * @return 初始化成功返回true，失败返回false
     */
    public static boolean initialize() {
        // Each call asks the native side again and overwrites the cached flag, so a later false
        // result disables operations that worked before.
        if (!isLibraryLoaded) {
            Log.e(TAG, "Native library not loaded, cannot initialize");
            return false;
        }
        
        try {
            // 调用本地初始化方法
            isInitialized = nativeIsInitialized();
            // If nativeIsInitialized throws, isInitialized keeps its earlier value but this call
            // still returns false.
            if (isInitialized) {
                Log.i(TAG, "NavieAesUtils initialized successfully");
            } else {
                Log.e(TAG, "NavieAesUtils initialization failed");
            }
            return isInitialized;
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize NavieAesUtils", e);
            return false;
        }
    }
    
    /**
     * 检查加密解密功能是否已初始化
     * @return 已初始化返回true，未初始化返回false
     */
    public static boolean isInitialized() {
        return isInitialized;
    }
    
    /**
     * 检查本地库是否已加载
     * @return 已加载返回true，未加载返回false
     */
    public static boolean isLibraryLoaded() {
        return isLibraryLoaded;
    }
    
    // 本地方法声明
    private static native byte[] nativeDecrypt(byte[] encryptedBytes);
    private static native byte[] nativeEncrypt(byte[] plainTextBytes);

    /**
     * Only reports native readiness. No setup happens on the Java side.
     */
    private static native boolean nativeIsInitialized();
    

    
    // 带额外参数版本的本地方法声明
    private static native byte[] nativeDecryptWithKey(byte[] encryptedBytes, byte[] key);
    /**
     * The keyed natives get the key bytes exactly as given. No length or format check is done in
     * Java.
     */
    private static native byte[] nativeEncryptWithKey(byte[] plainTextBytes, byte[] key);
    
    /**
     * 解密字节数组（带密钥）
     * @param encryptedBytes 加密的字节数组
     * @param key 解密密钥
     * @return 解密后的原始字节数组，失败返回null
     */
    public static byte[] decryptBytes(byte[] encryptedBytes, byte[] key) {
        // A null key is rejected before the native call, the same way as null input.
        if (!checkInitialization()) {
            return null;
        }
        
        if (encryptedBytes == null || key == null) {
            return null;
        }
        
        try {
            return nativeDecryptWithKey(encryptedBytes, key);
        } catch (Exception e) {
            Log.e(TAG, "Byte decryption with key failed: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 加密字节数组（带密钥）
     * @param plainTextBytes 原始字节数组
     * @param key 加密密钥
     * @return 加密后的字节数组，失败返回null
     */
    public static byte[] encryptBytes(byte[] plainTextBytes, byte[] key) {
        if (!checkInitialization()) {
            return null;
        }
        
        if (plainTextBytes == null || key == null) {
            return null;
        }
        
        try {
            return nativeEncryptWithKey(plainTextBytes, key);
        } catch (Exception e) {
            Log.e(TAG, "Byte encryption with key failed: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 解密Base64字符串（带密钥）
     * @param encryptedBase64 加密的Base64字符串
     * @param key 解密密钥
     * @return 解密后的原始字符串，失败返回空字符串
     */
    public static String decrypt(String encryptedBase64, String key) {
        if (!checkInitialization()) {
            return "";
        }
        
        if (encryptedBase64 == null || key == null) {
            return "";
        }
        
        try {
            // 将Base64字符串转换为字节数组
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            Charset charset = StandardCharsets.UTF_8;
            // The key string is sent as its UTF-8 bytes, so "abc" becomes 3 bytes and each
            // non-ASCII character adds 2 to 4.
            byte[] keyBytes = key.getBytes(charset);
            
            // 调用本地解密方法
            byte[] decryptedBytes = nativeDecryptWithKey(encryptedBytes, keyBytes);
            
            if (decryptedBytes == null || decryptedBytes.length == 0) {
                Log.e(TAG, "Native decryption with key failed");
                return "";
            }
            
            // 将解密后的字节数组转换为字符串
            return new String(decryptedBytes, charset);
        } catch (Exception e) {
            Log.e(TAG, "Decryption with key failed: " + e.getMessage());
            return "";
        }
    }
    
    /**
     * 加密字符串（带密钥）
     * @param plainText 原始字符串
     * @param key 加密密钥
     * @return 加密后的Base64字符串，失败返回空字符串
     */
    public static String encrypt(String plainText, String key) {
        // Works like encrypt(String) but with the UTF-8 key bytes, so a key of "" still reaches
        // the native side as a zero-length array.
        if (!checkInitialization()) {
            return "";
        }
        
        if (plainText == null || key == null) {
            return "";
        }
        
        try {
            // 将字符串转换为字节数组
            Charset charset = StandardCharsets.UTF_8;
            byte[] plainTextBytes = plainText.getBytes(charset);
            byte[] keyBytes = key.getBytes(charset);
            
            // 调用本地加密方法
            byte[] encryptedBytes = nativeEncryptWithKey(plainTextBytes, keyBytes);
            
            if (encryptedBytes == null || encryptedBytes.length == 0) {
                Log.e(TAG, "Native encryption with key failed");
                return "";
            }
            
            // 将加密后的字节数组转换为Base64字符串
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "Encryption with key failed: " + e.getMessage());
            return "";
        }
    }
}
