/*
 * Seek bar whose horizontal padding and measured height both come from the thumb_radius dimension.
 */
package com.ralvera.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ralvera.lib_common.R;

public class CustomSeekBar extends AppCompatSeekBar {
    private int radius;

    public CustomSeekBar(Context context) {
        super(context);
        initView();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        radius = getResources().getDimensionPixelSize(R.dimen.thumb_radius);
        // One radius of padding at each side leaves room for the thumb when it sits at either end
        // of the track.
        setPadding(radius, 0, radius, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to twice the radius whatever the measure spec allows; width keeps the
        // value the superclass measured.
        setMeasuredDimension(getMeasuredWidth(), radius * 2);
    }
}
