/*
 * Wraps AndroidX Activity Result launchers so callers can start an activity, pick an image or
 * request a permission and get the outcome through a callback. The constructor registers every
 * launcher up front. Each launch method stores its callback in a field, and the matching result
 * handler reads that field, clears it and invokes it. Each kind of request has one callback slot,
 * so a second launch of the same kind before the first result arrives replaces the pending
 * callback. clearCallbacks empties every slot without unregistering anything.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * 功能：Activity结果助手类
 */

public class ActivityResultHelper {

    private final FragmentActivity activity;
    private final Fragment fragment;

    private ActivityResultLauncher startActivityLauncher;
    private ActivityResultLauncher pickImageLauncher;
    private ActivityResultLauncher takePhotoLauncher;
    private ActivityResultLauncher requestPermissionLauncher;

    /**
     * Pending callbacks, set by a launch method and read once by the matching result handler.
     */
    private Runnable onResultSuccess;
    private Runnable onResultFailure;
    private ActivityResultCallback imageCallback;
    private ActivityResultCallback photoCallback;
    private ActivityResultCallback permissionCallback;
    private ActivityResultCallback intentCallback;

    public ActivityResultHelper(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
        // Registration happens in the constructor because AndroidX only allows
        // registerForActivityResult before the activity reaches STARTED, so the helper must be
        // built early, for example during onCreate.
        registerLaunchers();
    }

    private void registerLaunchers() {
        if (activity != null) {
            startActivityLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {

                        // The fields are copied to locals and cleared before any callback runs, so
                        // a callback that launches again keeps the callbacks it sets.
                        ActivityResultCallback cb = intentCallback;
                        Runnable successCb = onResultSuccess;
                        Runnable failureCb = onResultFailure;

                        intentCallback = null;
                        onResultSuccess = null;
                        onResultFailure = null;

                        // The raw callback runs first; then RESULT_OK runs the success Runnable,
                        // and any other code, including cancellation, runs the failure Runnable.
                        if (cb != null) cb.onActivityResult(result);

                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (successCb != null) successCb.run();
                        } else {
                            if (failureCb != null) failureCb.run();
                        }
                    }
            );

            pickImageLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {

                        ActivityResultCallback cb = imageCallback;
                        // GetContent delivers a null Uri when nothing was chosen, so the callback
                        // must handle null.
                        if (cb != null) cb.onActivityResult(uri);

                        // The slot is cleared only after the callback returns, so a callback
                        // stored while it runs is cleared as well.
                        imageCallback = null;
                    }
            );

            takePhotoLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {

                        ActivityResultCallback cb = photoCallback;
                        if (cb != null) cb.onActivityResult(uri);

                        photoCallback = null;
                    }
            );

            requestPermissionLauncher = activity.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {

                        ActivityResultCallback cb = permissionCallback;
                        // The callback receives a Boolean telling whether the permission was
                        // granted.
                        if (cb != null) cb.onActivityResult(isGranted);

                        permissionCallback = null;
                    }
            );
        } else if (fragment != null) {
            // This branch registers the same handlers against the fragment's lifecycle.
            startActivityLauncher = fragment.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {

                        ActivityResultCallback cb = intentCallback;
                        Runnable successCb = onResultSuccess;
                        Runnable failureCb = onResultFailure;

                        intentCallback = null;
                        onResultSuccess = null;
                        onResultFailure = null;

                        if (cb != null) cb.onActivityResult(result);

                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (successCb != null) successCb.run();
                        } else {
                            if (failureCb != null) failureCb.run();
                        }
                    }
            );

            pickImageLauncher = fragment.registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {

                        ActivityResultCallback cb = imageCallback;
                        if (cb != null) cb.onActivityResult(uri);

                        imageCallback = null;
                    }
            );

            takePhotoLauncher = fragment.registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {

                        ActivityResultCallback cb = photoCallback;
                        if (cb != null) cb.onActivityResult(uri);

                        photoCallback = null;
                    }
            );

            requestPermissionLauncher = fragment.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {

                        ActivityResultCallback cb = permissionCallback;
                        if (cb != null) cb.onActivityResult(isGranted);

                        permissionCallback = null;
                    }
            );
        }
    }

    /**
     * Results that arrive after this call find empty slots and call nothing; the launchers stay
     * registered.
     */
    public void clearCallbacks() {
        onResultSuccess = null;
        onResultFailure = null;
        intentCallback = null;
        imageCallback = null;
        photoCallback = null;
        permissionCallback = null;
    }

    public void pickImage(ActivityResultCallback callback) {
        // When no launcher was registered, the call does nothing and the callback is never stored.
        if (pickImageLauncher != null) {
            imageCallback = callback;
            // The MIME filter limits the picker to image content.
            pickImageLauncher.launch("image/*");
        }
    }

    /**
     * The callback gets the raw result. A second launch before the first result replaces it.
     */
    public void launchForResult(Intent intent, ActivityResultCallback callback) {
        if (startActivityLauncher != null) {
            // Only the raw callback slot is set; success and failure Runnables left by an earlier
            // launchIntent remain set and also fire on this result.
            intentCallback = callback;
            startActivityLauncher.launch(intent);
        }
    }

    public void launchIntent(Intent intent, Runnable onSuccess, Runnable onFailure) {
        if (startActivityLauncher != null) {
            // intentCallback is left untouched, so a raw callback from an earlier launchForResult
            // would also receive this result.
            onResultSuccess = onSuccess;
            onResultFailure = onFailure;
            startActivityLauncher.launch(intent);
        }
    }

}
