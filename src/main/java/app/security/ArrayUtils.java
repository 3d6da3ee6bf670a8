/*
 * Treats both a null and a zero-length String array as empty.
 */
package app.security;

public abstract class ArrayUtils {
    public static boolean isEmptyArray(String[] array) {
        return array == null || array.length == 0;
    }
}
