/*
 * Holds three integer resource identifiers as public static fields, which are not final and so can
 * be reassigned.
 */
package androidx.fragment;

public final class R$id {

    public R$id() {}

    public static int fragment_container_view_tag = 2131362283;
    public static int special_effects_controller_view_tag = 2131362861;
    public static int visible_removing_fragment_view_tag = 2131363179;
}
