package cn.ralvera.ime.tools;

/**
 * @Description: 常量类，存储常用的常量
 */

public class Constants {

    /**
     * 微信APP_ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
