/*
 * Global feature switches for login, payment, resource sharing and billing login, plus a fixed key
 * string.
 */
package com.ralvera.ime.Skin.config;

public class ApiConfig {
    public static boolean IS_LOGIN = false;//是否集成了登录功能
    public static boolean IS_PAY = false;//是否集成了付费功能
    public static boolean IS_SHARE = false;//是否集成了资源分享功能
    public static boolean BILL_LOGIN = false;//后台是否开启了支付登录功能
    public static final String USER_TOKEN = "userToken";
}
