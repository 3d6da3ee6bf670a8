/*
 * Binds the notification permission bottom dialog: the open button only dismisses it, and 1.3
 * seconds after binding, the dialog's tab image is flipped and set pulsing.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.databinding.DialogNotificationPermissionBinding;

class NotificationPermissionBindingView extends OnBindingView<BottomDialog, DialogNotificationPermissionBinding> {

    @Override
    public void onBind(final BottomDialog dialog, View v, DialogNotificationPermissionBinding binding) {
        binding.openBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageView imgTab = dialog.getDialogImpl().imgTab;
        imgTab.postDelayed(() -> {
            Matrix matrix = new Matrix();
            // Rotates 180 degrees about the drawable's centre; for example, a 40×20 drawable turns
            // around (20, 10).
            matrix.setRotate(180, imgTab.getDrawable().getBounds().width() / 2f, imgTab.getDrawable().getBounds().height() / 2f);
            imgTab.setImageMatrix(matrix);
            // Alpha runs from 0 to 1 and back to 0 over 600 ms and repeats forever; the value
            // times 255 gives the image alpha, so 0.5 gives 127.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
            animator.setDuration(600);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(animation -> imgTab.setImageAlpha((int) ((float) animation.getAnimatedValue() * 255)));
            // Starts the pulse on attach and cancels it on detach, so it stops running once the
            // dialog leaves the window.
            imgTab.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    animator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    animator.cancel();
                }
            });
            // The listener fires only on later attaches, so a view that is already attached when
            // the delay ends starts here.
            if (imgTab.isAttachedToWindow()) {
                animator.start();
            }
        }, 1300);
    }
}
