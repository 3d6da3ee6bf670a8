/*
 * Holds four identifiers named after the four edge-to-edge directions, as mutable static ints.
 */
package com.pelmetra.blurview;

public final class R$id {
    public static int bottomToTop = 2131361961;
    public static int leftToRight = 2131362443;
    public static int rightToLeft = 2131362740;
    public static int topToBottom = 2131362982;
}
