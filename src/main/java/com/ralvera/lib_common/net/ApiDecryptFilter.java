/*
 * DecryptInterceptor asks it once per request URL; returning false keeps decryption on everywhere.
 */
package com.ralvera.lib_common.net;

/**
 * 解密过滤器（配置哪些接口不需要解密）
 */
public class ApiDecryptFilter {

    /**
     * 判断接口是否不需要解密
     * 默认所有接口都需要解密
     */
    public static boolean noNeedDecryptApi(String api) {
        return false;
    }
}
