/*
 * Plain data record for one toolbar button, filled in by SkinReader.
 */
package cn.ralvera.ime.skin;

public class ToolbarKey {
	public short type;
	public int width;
	public int height;
	public int[] iconResId = {0, 0};
	public int[] selectedIconResId = {0, 0};
}
