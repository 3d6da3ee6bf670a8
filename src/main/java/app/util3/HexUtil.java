/*
 * Converts a hex string to bytes, two characters per byte, and logs bad input instead of throwing.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 功能：十六进制工具类
 */

public abstract class HexUtil {

    /**
     * hex字符串转byte数组
     *
     * @param inHex 待转换的Hex字符串
     * @return 转换后的byte数组结果
     */

    public static byte[] hexToBytes(String inHex) {

        byte[] result;

        if (TextUtils.isEmpty(inHex)) {
            // Null or empty input gives an empty array.
            result = new byte[0];
            return result;
        }

        inHex = inHex.toUpperCase(Locale.ENGLISH);

        int hexLen = inHex.length();
        // An odd trailing character is ignored, so "ABC" yields the single byte 0xAB.
        result = new byte[hexLen / 2];
        try {
            byte[] bytes = inHex.getBytes("UTF-8");
            for (int i = 0; i < hexLen / 2; i++) {
                byte high = (byte) (Byte.decode("0x" + new String(new byte[]{bytes[(2 * i)]}, "UTF-8")).byteValue() << 4);
                byte low = Byte.decode("0x" + new String(new byte[]{bytes[(2 * i + 1)]}, "UTF-8")).byteValue();
                // The two nibbles never overlap, so XOR acts as OR: "7F" gives 0x70 ^ 0x0F = 0x7F.
                result[i] = (byte) (high ^ low);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            // After a bad character the array is still returned, holding the bytes decoded so far
            // and zeros after them.
            Log.e("HexUtil", "hex string 2 byte UnsupportedEncodingException or NumberFormatException : " + e.getMessage());
        } catch (Exception e) {
            Log.e("HexUtil", "byte array 2 hex string exception : " + e.getMessage());
        }
        return result;
    }

}
