/*
 * Grid layout manager for RecyclerView that always lays items out right to left, whatever the
 * view's own layout direction; the constructors only pass their arguments to the parent.
 */
package cn.ralvera.ime.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
	public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RtlGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	/**
	 * Forcing true places the first item of each row at the right edge.
	 */
	@Override
	protected boolean isLayoutRTL() {
		return true;
	}
}
