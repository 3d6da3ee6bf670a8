package permission;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import app.permission.PermissionDescriptions;

/**
 * Hands the request result to the caller's callback and tells the user which permissions were
 * refused; when they were refused for good, the system dialog won't show again, so the hint
 * points to the settings page.
 */
public class PermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void onRequestPermissionEnd(Activity activity, boolean skipRequest, List<IPermission> requestList,
                                       List<IPermission> grantedList, List<IPermission> deniedList,
                                       OnPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }
        // skipRequest means everything was granted before asking, so there is nothing to report.
        if (skipRequest || deniedList.isEmpty() || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String titles = PermissionDescriptions.getTitlesText(activity, deniedList);
        String message = XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)
                ? "未授予" + titles + "权限，请在系统设置中手动开启"
                : "未授予" + titles + "权限，相关功能无法使用";
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
