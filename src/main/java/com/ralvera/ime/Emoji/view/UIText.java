/*
 * A TextView whose constructors, both the code one and the one used for layout inflation, replace
 * the typeface with a font loaded from the asset path in Constant.Font.
 */
package com.ralvera.ime.Emoji.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvera.ime.Emoji.Constant;

public class UIText extends TextView {
    public UIText(Context context) {
        super(context);
        // Each instance loads the typeface from assets again, and a missing asset makes
        // construction fail.
        Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.Font);
        setTypeface(font);
    }

    public UIText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.Font);
        setTypeface(font);
    }
}
