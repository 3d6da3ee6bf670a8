/*
 * Writes Android log lines, with an option to mask part of a message by replacing every second
 * matching character with '*'. logError and logInfo build their text with masking off.
 * logErrorWithMasked masks only the second part and appends it after an unmasked prefix.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/*
 * 功能：日志工具类
 */

public abstract class MaskedLogger {

    //敏感字符正则表达式
    private static final Pattern SENSITIVE_CHAR_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");


    /**
     * 过滤并替换指定字符串中的敏感字符
     *
     * @param originMsg 原始字符串
     * @return 过滤替换敏感字符后的处理结果
     */

    private static String maskAlternateChars(String originMsg) {

        String result;

        if (TextUtils.isEmpty(originMsg)) {
            result = originMsg;
            return result;
        }

        int originLen = originMsg.length();
        // Starting at 1 keeps the first matching character and masks the second, fourth and so on.
        int sensitiveCount = 1;

        char maskChar = '*';
        char currentChar;

        // Any one-character message becomes "*", even a character the pattern does not match.
        if (1 == originLen) {

            // 若原始字符串长度为1，则直接返回掩码字符
            result = String.valueOf(maskChar);

        } else {

            StringBuilder msgBuilder = new StringBuilder(originLen);

            // 遍历原始字符串中的字符
            for (int i = 0; i < originLen; ++i) {

                currentChar = originMsg.charAt(i);

                // Non-matching characters pass through and do not advance the count, so "ab-cd"
                // becomes "a*-c*".
                if (SENSITIVE_CHAR_PATTERN.matcher(String.valueOf(currentChar)).matches()) {

                    // 若字符为敏感字符，且下标为偶数，则替换为掩码字符
                    if (sensitiveCount % 2 == 0) currentChar = maskChar;

                    ++sensitiveCount;

                }
                // 添加字符至缓冲区
                msgBuilder.append(currentChar);

            }
            result = msgBuilder.toString();

        }

        return result;
    }

    /**
     * 拼接常规字符串和需过滤字符串，并过滤后返回
     *
     * @param normalMsg     常规字符串
     * @param needFilterMsg 需过滤字符串
     * @return 拼接结果
     */

    private static String joinWithMasked(String normalMsg, String needFilterMsg) {

        String result;

        StringBuilder msgBuilder = new StringBuilder(512);

        // The normal part goes in unmasked ahead of the masked part, and either part may be null
        // or empty.
        if (!TextUtils.isEmpty(normalMsg)) msgBuilder.append(normalMsg);
        if (!TextUtils.isEmpty(needFilterMsg)) {
            needFilterMsg = maskAlternateChars(needFilterMsg);
            msgBuilder.append(needFilterMsg);
        }

        result = msgBuilder.toString();

        return result;
    }

    /**
     * 处理待打印的日志字符串
     *
     * @param originMsg  原始字符串
     * @param needFilter 是否需要过滤
     */

    private static String buildMessage(String originMsg, boolean needFilter) {

        String result;

        StringBuilder msgBuilder = new StringBuilder(512);

        if (!TextUtils.isEmpty(originMsg)) {

            // With needFilter true, the whole message is masked.
            if (needFilter) originMsg = maskAlternateChars(originMsg);

            msgBuilder.append(originMsg);
        }

        result = msgBuilder.toString();

        return result;
    }


    /**
     * 打印指定的（错误日志）字符串
     *
     * @param tag    标签
     * @param errMsg 待打印的（错误日志）字符串
     */

    public static void logError(String tag, String errMsg) {

        if (TextUtils.isEmpty(errMsg)) return;

        // Masking is off here, so the message is logged unchanged.
        errMsg = buildMessage(errMsg, false);

        Log.e(tag, errMsg);
    }


    /**
     * 打印指定的（错误日志）字符串
     *
     * @param tag           标签
     * @param normalMsg     待打印的常规字符串
     * @param needFilterMsg 待打印的需过滤字符串
     */

    public static void logErrorWithMasked(String tag, String normalMsg, String needFilterMsg) {

        // Logs only when at least one part is non-empty.
        if (TextUtils.isEmpty(normalMsg) && TextUtils.isEmpty(needFilterMsg)) return;

        String targetMsg = joinWithMasked(normalMsg, needFilterMsg);

        Log.e(tag, targetMsg);
    }

    /**
     * 打印指定的（普通日志）字符串
     *
     * @param tag    标签
     * @param msgStr 待打印的（普通日志）字符串
     */

    public static void logInfo(String tag, String msgStr) {

        if (TextUtils.isEmpty(msgStr)) return;

        // Logged at info level with masking off.
        msgStr = buildMessage(msgStr, false);

        Log.i(tag, msgStr);
    }

}
