/*
 * Holds the toolbar background, spacing, height and the ordered button list that SkinReader fills
 * from the skin file. toString summarises these values for logging.
 */
package cn.ralvera.ime.skin;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Toolbar {
	public int[] bgResId = {0, 0};
	public int buttonPadding;
	public int buttonMarginTop;
	public int buttonMarginRight;
	public int buttonMarginBottom;
	public int buttonMarginLeft;
	public int toolbarHeight;
	public List<ToolbarKey> keys = new LinkedList<ToolbarKey>();
	
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(keys.size()+" buttons;").append("  ");
		sb.append("buttonPadding:").append(buttonPadding).append("   ");
		sb.append("bgResId:").append(Arrays.toString(bgResId)).append("   ");
		// ToolbarKey does not override toString, so each button prints in Object's default
		// class-name-and-hash form.
		sb.append("keys:").append(keys);
		
		return sb.toString();
	}
}
