/*
 * Holds one animation resource identifier in a public static field that is not final.
 */
package androidx.fragment;

public final class R$anim {

    public R$anim() {}

    public static int fragment_fast_out_extra_slow_in = 2130772016;
}
