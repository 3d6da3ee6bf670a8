/*
 * Parses a string as double, returning 0 instead of throwing for null, empty or non-numeric input.
 */
package app.media;

/**
 * 功能：安全解析工具类
 */

public abstract class SafeParser {


    /*
     * 将指定字符串解析为double类型
     * 如果解析失败，则返回0
     *
     */

    public static double parseDoubleOrZero(String numberVal) {

        double result;

        try {
            result = Double.parseDouble(numberVal);
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

}
