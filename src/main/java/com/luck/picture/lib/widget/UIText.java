/*
 * TextView that loads one asset font in each of its three constructors. setSpanText puts the
 * U+061B character in front of the text and colours only that character white.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UIText extends TextView {
    String text;
    int x, y, h;

    public UIText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace();
    }

    public UIText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace();
    }

    private void setTypeFace() {
        // A new Typeface is built from the asset for every view instance. createFromAsset throws
        // if the font path is not in the assets.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/alkatip_basma_tom.ttf"));
    }


    public UIText(Context context) {
        super(context);
        setTypeFace();
    }



    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setSpanText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("\u061B" + text);
        // The span covers index 0 up to 1, so only the added leading character changes colour and
        // the caller's text keeps the view's colour.
        builder.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 1, 33);
        super.setText(builder);
    }
}
