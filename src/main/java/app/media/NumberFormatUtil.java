/*
 * Formats a numeric string with at most two decimals, e.g. "3.14159" to "3.14" and "2.0" to "2";
 * non-numeric input parses to 0 and gives "0".
 */
package app.media;

import java.text.DecimalFormat;

/**
 * 功能：数字格式化工具类
 */

public abstract class NumberFormatUtil {


    /*
     * 格式化指定数字信息
     *
     */

    public static String formatNumber(String numberVal) {

        String result = numberVal;

        try {

            double parsedValue = SafeParser.parseDoubleOrZero(result);

            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            result = decimalFormat.format(parsedValue);

        } catch (Exception e) {

        }

        return result;
    }

}
