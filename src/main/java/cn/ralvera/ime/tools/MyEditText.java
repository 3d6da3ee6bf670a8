/*
 * EditText whose typeface tracks App.globalFont(). Each constructor applies the current global
 * font, and onDraw reapplies it if the global font object has changed since.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.ralvera.ime.app.App;

public class MyEditText extends EditText {
    private Typeface mFont;

    public MyEditText(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    /**
     * Clearing the will-not-draw flag makes onDraw run, which is where font changes are picked up.
     */
    private void applyCustomFont(Context context) {
        setWillNotDraw(false);
        mFont = App.globalFont();
        super.setTypeface(mFont);
    }

    /**
     * Compares by reference on every draw, so swapping the global Typeface takes effect on this
     * view's next redraw.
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
