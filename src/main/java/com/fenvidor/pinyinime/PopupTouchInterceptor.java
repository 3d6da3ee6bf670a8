/*
 * Dismisses the candidates container's mode popup on a touch outside it and consumes that event.
 * Every other touch returns false, so normal handling goes on.
 */
package com.fenvidor.pinyinime;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the mode popup when the user touches outside it.
 */
public class PopupTouchInterceptor implements View.OnTouchListener {
    private final CandidatesContainer container;

    public PopupTouchInterceptor(CandidatesContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && container.isModePopupShowing()) {
            CandidatesContainer.dismissModePopup();
            return true;
        }
        return false;
    }
}
