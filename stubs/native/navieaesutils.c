/* Stand-in for the native library navieaesutils (com.ralvera.ime.util.NavieAesUtils), which can't
 * be had. It encrypts for real: AES-128/CBC/PKCS5 through the JVM's javax.crypto, a random IV put
 * before the cipher text, with a key of its own (the stand-in server in stubs/server uses the same
 * scheme and key). The *WithKey forms take the caller's key, which must be 16, 24 or 32 bytes. */
#include <jni.h>

static const char OWN_KEY[16] = "ime-stand-in-key";

#define IV_LEN 16

/* Clears a pending Java exception; returns 1 if there was one. */
static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* mode 1 = encrypt, 2 = decrypt (Cipher.ENCRYPT_MODE / DECRYPT_MODE). */
static jbyteArray crypt(JNIEnv *env, int mode, jbyteArray data, jbyteArray key) {
    if (data == NULL || key == NULL) return NULL;
    jsize keyLen = (*env)->GetArrayLength(env, key);
    if (keyLen != 16 && keyLen != 24 && keyLen != 32) return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    if (mode == 2 && len < IV_LEN * 2) return NULL;

    jbyteArray iv = (*env)->NewByteArray(env, IV_LEN);
    if (mode == 1) {
        jclass rndClass = (*env)->FindClass(env, "java/security/SecureRandom");
        jobject rnd = (*env)->NewObject(env, rndClass, (*env)->GetMethodID(env, rndClass, "<init>", "()V"));
        (*env)->CallVoidMethod(env, rnd, (*env)->GetMethodID(env, rndClass, "nextBytes", "([B)V"), iv);
        if (failed(env)) return NULL;
    } else {
        jbyte head[IV_LEN];
        (*env)->GetByteArrayRegion(env, data, 0, IV_LEN, head);
        (*env)->SetByteArrayRegion(env, iv, 0, IV_LEN, head);
    }

    jclass keyClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject keySpec = (*env)->NewObject(env, keyClass,
            (*env)->GetMethodID(env, keyClass, "<init>", "([BLjava/lang/String;)V"),
            key, (*env)->NewStringUTF(env, "AES"));
    jclass ivClass = (*env)->FindClass(env, "javax/crypto/spec/IvParameterSpec");
    jobject ivSpec = (*env)->NewObject(env, ivClass, (*env)->GetMethodID(env, ivClass, "<init>", "([B)V"), iv);
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
            (*env)->GetStaticMethodID(env, cipherClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding"));
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V"),
            mode, keySpec, ivSpec);
    if (failed(env)) return NULL;
    jint offset = mode == 1 ? 0 : IV_LEN;
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, cipher,
            (*env)->GetMethodID(env, cipherClass, "doFinal", "([BII)[B"), data, offset, len - offset);
    if (failed(env) || out == NULL) return NULL;
    if (mode == 2) return out;

    /* IV first, then the cipher text. */
    jsize outLen = (*env)->GetArrayLength(env, out);
    jbyteArray result = (*env)->NewByteArray(env, IV_LEN + outLen);
    jbyte *ivBytes = (*env)->GetByteArrayElements(env, iv, NULL);
    jbyte *outBytes = (*env)->GetByteArrayElements(env, out, NULL);
    (*env)->SetByteArrayRegion(env, result, 0, IV_LEN, ivBytes);
    (*env)->SetByteArrayRegion(env, result, IV_LEN, outLen, outBytes);
    (*env)->ReleaseByteArrayElements(env, iv, ivBytes, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, outBytes, JNI_ABORT);
    return result;
}

static jbyteArray ownKey(JNIEnv *env) {
    jbyteArray key = (*env)->NewByteArray(env, sizeof OWN_KEY);
    (*env)->SetByteArrayRegion(env, key, 0, sizeof OWN_KEY, (const jbyte *) OWN_KEY);
    return key;
}

JNIEXPORT jboolean JNICALL Java_com_ralvera_ime_util_NavieAesUtils_nativeIsInitialized(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_com_ralvera_ime_util_NavieAesUtils_nativeEncrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return crypt(env, 1, data, ownKey(env));
}

JNIEXPORT jbyteArray JNICALL Java_com_ralvera_ime_util_NavieAesUtils_nativeDecrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return crypt(env, 2, data, ownKey(env));
}

JNIEXPORT jbyteArray JNICALL Java_com_ralvera_ime_util_NavieAesUtils_nativeEncryptWithKey(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key) {
    return crypt(env, 1, data, key);
}

JNIEXPORT jbyteArray JNICALL Java_com_ralvera_ime_util_NavieAesUtils_nativeDecryptWithKey(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key) {
    return crypt(env, 2, data, key);
}
