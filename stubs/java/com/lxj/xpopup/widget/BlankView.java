// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun/XPopup), not served by the registry: the
// image viewer's empty placeholder view.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlankView extends View {

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
