/*
 * Shows a notification-permission guide dialog after a short delay and, if the user chooses to
 * open it, asks the system for the post-notifications permission, then passes the result to the
 * push switch. schedulePending posts showPermissionDialog to a main-thread Handler 1500 ms later,
 * and cancelPending removes it; the single pendingRunnable field links the two, so at most one
 * display is queued at a time. When the Runnable fires, shouldShowPermissionGuide checks the API
 * level, the Activity and FragmentManager state, other open guide dialogs, stored preferences and
 * the current grant, and limits the dialog to one showing per calendar day.
 */
package app.permission;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import app.settings.AppPreferences;
import com.ralvera.ime.app.ui.dialog.FullNotificationPermissionDialog;
import com.ralvera.ime.util.PushHelper;

import java.util.List;

/**
 * 通知权限弹窗管理，负责延迟触发与权限申请流程。
 */
public class NotificationPermissionHelper {

    private final FragmentActivity activity;
    /**
     * Bound to the main Looper, so the delayed dialog runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;

    /**
     * 构造，传入宿主 Activity，用于权限申请。
     */
    public NotificationPermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 取消尚未执行的权限弹窗回调，确保状态变化后不继续触发。
     */
    public void cancelPending() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * 调度一次延迟弹窗。
     */
    public void schedulePending() {
        // Removing any earlier Runnable first means repeated calls restart the 1500 ms wait
        // instead of queuing several dialogs.
        cancelPending();
        pendingRunnable = this::showPermissionDialog;
        handler.postDelayed(pendingRunnable, 1500);
    }


    /**
     * 弹出授权引导弹窗，并绑定确认与取消的回调行为。
     * 满足前置条件时展示，确认后触发系统授权请求。
     */
    private void showPermissionDialog() {
        if (!shouldShowPermissionGuide()) {
            return;
        }
        // The timestamp is written before the dialog is shown, so the once-per-day check counts
        // this showing even if the user just closes the dialog.
        AppPreferences.getInstance(activity).setNotificationPromptLastShownAt(System.currentTimeMillis());
        FullNotificationPermissionDialog dialog = FullNotificationPermissionDialog.newInstance();
        dialog.setListener(new FullNotificationPermissionDialog.ActionListener() {
            @Override
            public void onOpen() {
                requestNotificationPermission();
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "notification_permission");
    }

    /**
     * 判断当前是否满足展示通知授权弹窗的前置条件。
     */
    private boolean shouldShowPermissionGuide() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Showing a DialogFragment after the host has saved its state would throw, so the dialog
        // is skipped in that case.
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        // 已有其他引导弹窗在显示时不再弹出
        if (fragmentManager.findFragmentByTag("notification_permission") != null
                || fragmentManager.findFragmentByTag("ime_startup_guide") != null
                || fragmentManager.findFragmentByTag("privacy_policy_full") != null
                || fragmentManager.findFragmentByTag("privacy_policy_popup") != null) {
            return false;
        }
        if (!AppPreferences.getInstance(activity).isPrivacyAgreed()) {
            return false;
        }
        if (!AppPreferences.getInstance(activity).isNotificationEnabled()) {
            return false;
        }
        if (XXPermissions.isGrantedPermission(activity, PermissionLists.getPostNotificationsPermission())) { // 通知权限已授予，无需申请
            return false;
        }
        long lastShownAt = AppPreferences.getInstance(activity).getNotificationPromptLastShownAt();
        // For example, a stored value of 0 lets the dialog show, while a time from earlier today
        // blocks it until the next day.
        return lastShownAt <= 0 || !DateUtils.isToday(lastShownAt); // 当日只弹一次
    }


    /**
     * 执行通知权限申请流程，并在授权结果确定后更新推送开关状态。
     */
    private void requestNotificationPermission() {
        XXPermissions.with(activity)
                .permission(PermissionLists.getPostNotificationsPermission())
                .request(new OnPermissionCallback() { // 权限回调
                    @Override
                    public void onResult(List list, List deniedList) {
                        // Push is enabled only when nothing was denied; with the single permission
                        // requested here, that means the notification grant succeeded.
                        PushHelper.setPushEnabled(activity, deniedList.isEmpty(), null);
                    }
                });
    }
}
