package com.ralvera.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The details of a recommended app (name, size, download button), shown over the apps panel.
 */
public class AdPanel extends RelativeLayout {
    public AdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
