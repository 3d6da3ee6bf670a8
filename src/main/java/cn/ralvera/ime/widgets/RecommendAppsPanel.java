/*
 * Overlay panel that shows a fixed grid of entries from its layout and opens an activity when the
 * last cell is tapped; the other cells have no action here.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.ralvera.ime.Main2Activity;
import com.ralvera.ime.R;

public class RecommendAppsPanel extends SkbBaseOverlay implements View.OnClickListener {

	private GridLayout grid;
	public RecommendAppsPanel(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context){
		super.init(context);
		
		previousOverlayId = 2;
		
		contentPanel = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.keypad_recommend_apps, this);
	
		grid = (GridLayout) contentPanel.findViewById(R.id.grid);
		
		// Each cell is tagged with its position so onClick can tell which one was tapped.
		for(int index = 0; index < grid.getChildCount(); index ++){
			View gridItem = grid.getChildAt(index);
			gridItem.setTag(index);
			gridItem.setOnClickListener(this);
		}
		
	}
	
	@Override
	public boolean onShow() {
		boolean result = super.onShow();
		
		return result;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		
		int index = (int)v.getTag();
		
		// Only the final cell acts, e.g. with six cells only index 5 opens the activity.
		if (index == grid.getChildCount() - 1) {
			openActivity(Main2Activity.class);
		}
	}
}
