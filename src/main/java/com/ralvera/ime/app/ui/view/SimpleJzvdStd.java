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
    protected void touchActionMove(float xGesture, float yGesture) {

    }

    @Override
    public void onVideoSizeChanged(int increaseVolume, int percent) {
        super.onVideoSizeChanged(increaseVolume,percent);
        // Zero or negative values leave Jzvd.FULLSCREEN_ORIENTATION unchanged. Otherwise it is
        // portrait when percent exceeds increaseVolume, and landscape otherwise.
        if (increaseVolume > 0 && percent > 0) {

            if (percent > increaseVolume) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Set after super.reset(), so these values hold after the inherited call returns.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = 1;
    }

    @Override
    public void showWifiDialog() {
        // When state equals 6 this clicks startButton instead of calling startVideo().
        if (state == 6) {
            startButton.performClick();
        } else {
            startVideo();
        }
    }
}
