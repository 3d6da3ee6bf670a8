package permission;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import app.permission.PermissionDescriptions;

/**
 * Explains a permission request: while the system dialog is up, a note at the top of the screen
 * says what each requested permission is used for (from PermissionDescriptions).
 */
public class PermissionMapper implements OnPermissionDescription {

    private PopupWindow popup;

    @Override
    public void askWhetherRequestPermission(Activity activity, List<IPermission> requestList,
                                            Runnable continueRequestRunnable, Runnable breakRequestRunnable) {
        // The note is shown alongside the system dialog, so the request goes ahead at once.
        continueRequestRunnable.run();
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List<IPermission> requestList) {
        String summary = PermissionDescriptions.getSummaryText(activity, requestList);
        if (TextUtils.isEmpty(summary) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        anchor.post(() -> {
            // The request may already be over, or the screen gone, by the time this runs.
            if (activity.isFinishing() || activity.isDestroyed() || anchor.getWindowToken() == null) {
                return;
            }
            dismiss();
            popup = new PopupWindow(createNoteView(activity, summary),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        });
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> requestList) {
        dismiss();
    }

    private void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    private static View createNoteView(Activity activity, String text) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        view.setBackground(background);
        return view;
    }
}
