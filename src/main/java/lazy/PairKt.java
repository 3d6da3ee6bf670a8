/*
 * Static factory that wraps two values in a new Pair.
 */
package lazy;

public abstract class PairKt {
    public static final Pair pairOf( Object first,  Object second) {
        return new Pair(first, second);
    }
}
