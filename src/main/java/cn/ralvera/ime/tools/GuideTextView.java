/*
 * TextView that draws with the font from the asset font/UKIJQolyazma.ttf, applied by each
 * constructor after the superclass constructor. Unlike MyTextView, it sets the typeface once and
 * never follows App.globalFont().
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GuideTextView extends TextView {
    private Typeface mFont;

    public GuideTextView(Context context) {
        super(context);
        setFont(context);
    }

    public GuideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public GuideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }

    /**
     * Creates a new Typeface from the asset for every view instance. Clearing the will-not-draw
     * flag makes the view run its onDraw.
     */
    private void setFont(Context context) {
        setWillNotDraw(false);
        mFont = Typeface.createFromAsset(
                context.getAssets(),
                "font/UKIJQolyazma.ttf");
        super.setTypeface(mFont);
    }

}
