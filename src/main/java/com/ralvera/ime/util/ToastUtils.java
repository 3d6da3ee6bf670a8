/*
 * Shows custom-layout toasts near the top of the screen and keeps at most one on screen by
 * cancelling the previous toast before a new one is shown. show inflates custom_toast, sets the
 * message, picks an icon by ToastType and places the toast 80 dp below the top edge; each show*
 * helper only chooses a type.
 */
package com.ralvera.ime.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.ime.R;

public abstract class ToastUtils {
    /**
     * The last toast shown. It is kept so the next show or cancelToast can dismiss it, and it is
     * set to null once cancelled.
     */
    private static Toast currentToast;

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 when getIdentifier finds no such
        // resource and gives 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void show(Context context, String message, ToastType type) {
        // A null context or message shows nothing and leaves any current toast on screen.
        if (context == null || message == null) {
            return;
        }

        // Cancelling first replaces the current toast instead of queueing behind it, so rapid
        // calls show only the latest message.
        cancelToast();

        // The application context is used so the toast does not keep a short-lived Activity
        // reachable.
        Context appContext = context.getApplicationContext();

        currentToast = new Toast(appContext);

        LayoutInflater inflater = LayoutInflater.from(appContext);
        View view = inflater.inflate(R.layout.custom_toast, null);

        TextView tvMessage = view.findViewById(R.id.tv_toast_message);
        tvMessage.setText(message);

        ImageView ivIcon = view.findViewById(R.id.iv_toast_icon);
        // A null type throws NullPointerException here, because a switch on an enum dereferences
        // its value.
        switch (type) {
            case SUCCESS:
                ivIcon.setImageResource(R.mipmap.ic_toast_success);
                ivIcon.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                ivIcon.setImageResource(R.mipmap.ic_toast_error);
                ivIcon.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                ivIcon.setVisibility(View.GONE);
                break;
        }

        currentToast.setView(view);

        // The status bar height is queried but not used for the offset
        getStatusBarHeight(appContext);
        // Converts 80 dp to pixels, giving 160 px at density 2.0 and 240 px at density 3.0.
        int topMargin = (int) (80 * appContext.getResources().getDisplayMetrics().density);

        currentToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topMargin);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showDefault(Context context, String message) {
        show(context, message, ToastType.DEFAULT);
    }

    public static void showError(Context context, String message) {
        show(context, message, ToastType.ERROR);
    }

    public static void showSuccess(Context context, String message) {
        show(context, message, ToastType.SUCCESS);
    }

    /**
     * A plain message without an icon, like showDefault.
     */
    public static void showInfo(Context context, String message) {
        show(context, message, ToastType.DEFAULT);
    }

    /**
     * A plain message without an icon; there is no separate warning icon.
     */
    public static void showWarning(Context context, String message) {
        show(context, message, ToastType.DEFAULT);
    }

    public enum ToastType {
        SUCCESS,
        ERROR,
        DEFAULT
    }
}
