package com.fenvidor.pinyinime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Panel of the candidates bar where symbols are laid out.
 */
public class SymbolPanel extends LinearLayout {
    public SymbolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
