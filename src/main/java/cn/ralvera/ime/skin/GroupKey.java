/*
 * Holds settings for a group of keys: line color and height, padding, id and key height.
 */
package cn.ralvera.ime.skin;

public class GroupKey {

    /**
     * 在按键的分组打印线的颜色
     */
    public int lineColor;
    /**
     * 在按键的更小分组打印线的描述。
     */
    public String subKeys;
    public int horizontalPadding;
    public int id;
    public int lineHeight;
    public int keyHeight;
}
