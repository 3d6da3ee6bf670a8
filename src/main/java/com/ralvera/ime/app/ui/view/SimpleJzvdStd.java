package com.ralvera.ime.app.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class SimpleJzvdStd extends JzvdStd {

    public SimpleJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleJzvdStd(Context context) {
        super(context);
    }

    @Override
    protected void U(float xGesture, float yGesture) {

    }

    @Override
    public void D(int increaseVolume, int percent) {
        super.D(increaseVolume,percent);
        // Zero or negative values leave Jzvd.V unchanged. Otherwise it is portrait when percent
        // exceeds increaseVolume, and landscape otherwise.
        if (increaseVolume > 0 && percent > 0) {

            if (percent > increaseVolume) {
                Jzvd.V = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.V = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    @Override
    public void F() {
        super.F();
        // Set after super.F(), so these values hold after the inherited call returns.
        Jzvd.V = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.W = 1;
    }

    @Override
    public void Q() {
        // When a equals 6 this clicks l instead of calling S().
        if (a == 6) {
            l.performClick();
        } else {
            S();
        }
    }
}
