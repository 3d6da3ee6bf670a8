/*
 * TextView whose typeface tracks App.globalFont(). Each constructor applies the current global
 * font, and onDraw reapplies it whenever the global font object has been replaced.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralvera.ime.app.App;

public class MyTextView extends TextView {
    private Typeface mFont;

    public MyTextView(Context context) {
        super(context);
        setFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    private void setFont(Context context) {
        setWillNotDraw(false);
        mFont = App.globalFont();
        super.setTypeface(mFont);
    }

    /**
     * The reference check runs on every draw, so a new global Typeface reaches this view on its
     * next redraw without any other notification.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(App.globalFont() != mFont) {
            mFont = App.globalFont();
            super.setTypeface(mFont);
        }
        super.onDraw(canvas);
    }
}
