/*
 * Runs one runtime permission request through XXPermissions and then closes its own task. If
 * denied permissions are marked do-not-ask-again, it opens the system permission settings for them
 * and just finishes. Otherwise it finishes and removes the task. A delayed finish, posted in
 * onStop and cancelled in onStart, closes the activity if the user leaves while the request is in
 * progress.
 */
package com.ralvera.ime.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import permission.PermissionInterceptor;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import group.PermissionGroups;

public class PermissionDelegateActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so that the same instance can be removed from the handler.
     */
    private final Runnable finishRunnable = this::finishActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        XXPermissions.with(this)
                .permissions(PermissionGroups.getRequestList())
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List grantedList, List deniedList) {
                        if (!deniedList.isEmpty() && XXPermissions.isDoNotAskAgainPermissions(PermissionDelegateActivity.this, deniedList)) {
                            XXPermissions.startPermissionActivity(PermissionDelegateActivity.this, deniedList);
                            // The flag stops onStop from posting the delayed finish while the
                            // settings screen covers this activity.
                            permissionGranted = true;
                            finish();
                        } else {
                            finishActivity();
                        }
                    }
                });
    }
    
    /**
     * Drops any pending delayed finish before ending, so the task is not finished a second time.
     */
    private void finishActivity() {
        // 取消延迟finish任务
        handler.removeCallbacks(finishRunnable);
        finishAndRemoveTask();
    }
    
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    boolean permissionGranted = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Activity可见时，取消finish任务
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Activity不可见时，延迟finish
        if (!isFinishing() && !permissionGranted) {
            handler.postDelayed(finishRunnable, 100);
        }
    }
}
