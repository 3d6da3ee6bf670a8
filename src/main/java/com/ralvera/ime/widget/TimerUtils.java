package com.ralvera.ime.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器自动判断
 */

public class TimerUtils extends CountDownTimer {
    private TextView view;
    private Context context;
    private String stringId;

    /**
     * Counts down 60 seconds in 1 second steps, showing the remaining
     * seconds on the given view and disabling clicks until done.
     */
    public TimerUtils(Context context, TextView view) {
        super(60000, 1000);
        this.view = view;
        this.context = context;
        this.stringId = "0";
    }


    @Override
    public void onFinish() {
        // Shows "0" and makes the view clickable again once the 60 seconds are up.
        view.setText(stringId);
        view.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division truncates; for example, 59999 ms shows "59 s".
        view.setText(millisUntilFinished / 1000 + " s");
    }
}
