/*
 * Plain data holder for an animation's resource pair, size, alignment and offset.
 */
package cn.ralvera.ime.skin;

public class Anim {

    public int[] animResId = {0, 0};
    public int width;
    public int height;
    public int alignX;
    public int alignY;
    public int relativeX;
    public int relativeY;
}
