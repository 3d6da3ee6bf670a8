/*
 * Holds a single drawable identifier, ic_add, as a mutable static int.
 */
package com.pelmetra.blurview;

public final class R$drawable {
    public static int ic_add = 2131230966;
}
