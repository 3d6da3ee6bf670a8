/*
 * Pairs an icon type with normal and pressed icon resource ids.
 */
package cn.ralvera.ime.skin;

public class IconSet {
    public short type;
    public int[] iconResId = {0, 0};
    public int[] pressedIconResId = {0, 0};

    public static final int TYPE_BACK = 0x10;
}
