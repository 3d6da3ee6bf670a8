package app.io;

/*
 *封装了添加到 int 的代码，转换自 long 和检查算术异常。
 */

public abstract class ArithmeticUtil {

    /*
     * 转换 long 为 int，将一个 long 值添加到一个 int，如果 long 值不能转换成 int，则抛出 IllegalArgumentException
     * 否则将返回结果
     */

    public static int addToInt(int origin, long addition) {
        try {
            // Throws if addition is outside the int range or the sum overflows. For example,
            // addToInt(Integer.MAX_VALUE, 1) throws. Both cases become IllegalArgumentException.
            return Math.addExact(origin, Math.toIntExact(addition));
        } catch (final ArithmeticException ex) {
            throw new IllegalArgumentException("Argument too large or result overflows", ex);
        }
    }
}
