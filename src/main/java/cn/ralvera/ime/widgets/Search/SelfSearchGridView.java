/*
 * Makes a grid that, with wrap_content height, grows to the full height of its items instead of
 * scrolling, so that an enclosing scroll view does the scrolling.
 */
package cn.ralvera.ime.widgets.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 使用说明：
 * 嵌套在其他ScrollView中，不嵌套在其他SCrollView中则只能看到第一页
 */
public class SelfSearchGridView extends GridView {
    public SelfSearchGridView(Context context) {
        super(context);
    }

    public SelfSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfSearchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // with wrap_content height, measure tall enough to show every item
        int expandSpec = heightMeasureSpec;
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT)
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
