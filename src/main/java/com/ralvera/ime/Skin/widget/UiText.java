/*
 * Text view that always draws with the UKIJTor font bundled in the app's assets. Each constructor
 * loads the font file again when a view is created.
 */
package com.ralvera.ime.Skin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UiText extends AppCompatTextView {
    public UiText(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(),"font/UKIJTor.ttf"));
    }

    /**
     * This is the constructor used by XML layouts; the asset font replaces any typeface set there.
     */
    public UiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),"font/UKIJTor.ttf"));
    }
}
