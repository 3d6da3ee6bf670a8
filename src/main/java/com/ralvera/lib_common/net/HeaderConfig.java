/*
 * Holds process-wide static values, namely version code, channel, access token, umid and language
 * tag, which are read through static getters. Only channel and umid have setters; the other fields
 * are public and assigned directly.
 */
package com.ralvera.lib_common.net;

/***
 *****************************************
 * 说明:用于统一请求头字段
 *****************************************
 */
public class HeaderConfig {
    //版本号
    public static int APP_VERSION_CODE = 500;
    //渠道号
    public static String CHANNEL = "NurIME";
    //用户token
    public static String ACCESS_TOKEN = "";
    //用户umid
    private static volatile String X_UMID = "";
    //语言标识
    public static String HEADER_LANGUAGE ="ug";

    public static String getHeaderLanguage() {
        return HEADER_LANGUAGE;
    }
    public static int getAppVersionCode() {
        return APP_VERSION_CODE;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getAccessToken() {
        return ACCESS_TOKEN;
    }
    public static String getX_UMID() {
        return X_UMID;
    }

    public static void setChannel(String channel) {
        CHANNEL = channel;
    }
    /**
     * A null umid is stored as an empty string, so getX_UMID never returns null.
     */
    public static void setX_UMID(String umid) {
        X_UMID = umid == null ? "" : umid;
    }
}
