/*
 * Holds a key's id, its minor label text, color and position, and its zoom popup's background,
 * size, padding, text color and offset.
 */
package cn.ralvera.ime.skin;

public class PrimaryKey {
    public int id;

    public int minorTextX;
    public int minorTextY;
    public int minorTextColor;
    public String minorText;
    public int zoomBgResId;
    public int zoomWidth;
    public int zoomHeight;
    public int zoomPaddingX;
    public int zoomPaddingY;
    public int zoomTextColor;
    public int zoomRelativeX;
    public int zoomRelativeY;
}
