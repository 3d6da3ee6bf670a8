/*
 * Full-screen dialog that asks for fine and coarse location permission, or in mode 4 for location
 * services to be turned on, and reports success. The mode comes from the arg_mode argument.
 * refreshState runs after view creation and on every onResume. When the condition is met it calls
 * broadcastPermissionResult and dismisses; otherwise it passes the resolved mode to handleMode.
 * The open button runs requestPermissions, which opens location settings, opens the app's
 * permission page, or requests the permissions, depending on the mode. Success is reported by a
 * package-scoped broadcast plus the optional PermissionCallback.
 */
package com.ralvera.ime.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.databinding.DialogLocationPermissionBinding;
import com.ralvera.ime.util.LocationUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 0 is shown as mode 1. Mode 3 is set after a denial that
 * XXPermissions.isDoNotAskAgainPermissions reports, and then clicks go to
 * XXPermissions.startPermissionActivity instead of asking again. Mode 4 waits for location
 * services rather than permissions.
 */
public class LocationPermissionDialog extends DialogFragment {

    private DialogLocationPermissionBinding binding;
    /**
     * Read from the arguments in onViewCreated; the denial handling in requestPermissions can
     * change it to 3 at runtime.
     */
    private int mode = 0;
    private DismissListener dismissListener;
    /**
     * Called together with the LOCATION_PERMISSION_ACTION broadcast on every success path.
     */
    private PermissionCallback permissionCallback;

    /**
     * Only the close button calls onDismiss; dismissals by refreshState, requestPermissions or an
     * outside tap do not.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public interface PermissionCallback {
        void onPermissionResult();
    }

    public static LocationPermissionDialog newInstance(int mode) {
        LocationPermissionDialog dialog = new LocationPermissionDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle so the mode survives fragment re-creation; the listener and
        // callback fields are plain fields and do not.
        bundle.putInt("arg_mode", mode);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Returning true for KEYCODE_BACK consumes the back key, so back does not close the
        // dialog; outside taps still cancel it.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogLocationPermissionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that requestPermissions and refreshState return early if called after the
        // view is destroyed.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .init();
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments keep the default mode 0.
            mode = args.getInt("arg_mode", 0);
        }

        binding.closeBtn.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            dismissAllowingStateLoss();
        });

        binding.openBtn.setOnClickListener(v -> requestPermissions());
        binding.navigationBarView.post(() -> {
            ViewGroup.LayoutParams layoutParams = binding.navigationBarView.getLayoutParams();
            layoutParams.height = ImmersionBar.getNavigationBarHeight(requireContext());
            binding.navigationBarView.setLayoutParams(layoutParams);
        });
        // If the condition already holds, the dialog reports success and dismisses before the user
        // does anything.
        refreshState();
    }

    private void requestPermissions() {
        if (binding == null) {
            return;
        }
        // The mode 4 and mode 3 branches return without checking again; the outcome is picked up
        // by refreshState in onResume when the user comes back.
        if (mode == 4) {
            //打开定位设置页面
            LocationUtils.openLocationSettings();
            return;
        }
        if (mode == 3) {
            XXPermissions.startPermissionActivity(requireContext(), PermissionLists.getAccessFineLocationPermission());
            return;
        }
        // Already granted: report success and close without showing the system prompt.
        if (hasPermissions()) {
            broadcastPermissionResult();
            dismissAllowingStateLoss();
            return;
        }
        // Requests the fine and the coarse location permission together. If something is denied
        // and XXPermissions.isDoNotAskAgainPermissions returns false,
        // nothing happens and the dialog stays.
        XXPermissions.with(this).permission(PermissionLists.getAccessFineLocationPermission())
                .permission(PermissionLists.getAccessCoarseLocationPermission())
                .request(new OnPermissionCallback() {
            @Override
            public void onResult(List grantedPermissions, List deniedPermissions) {
                if (!deniedPermissions.isEmpty())  {
                    // A permanent denial switches to mode 3, so later clicks on the open button go
                    // straight to the permission page, and that page is opened right away too.
                    if (XXPermissions.isDoNotAskAgainPermissions(requireActivity(), deniedPermissions)) {
                        mode = 3;
                        handleMode(mode);
                        XXPermissions.startPermissionActivity(requireContext(), PermissionLists.getAccessFineLocationPermission());
                    }
                } else {
                    // An empty denied list is treated as both permissions granted.
                    broadcastPermissionResult();
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Returns false when detached; otherwise requires both the fine and the coarse location
     * permission.
     */
    private boolean hasPermissions() {
        // A detached fragment reports false, so no result is broadcast.
        Context context = getContext();
        if (context == null) {
            return false;
        }
        List permissions = new ArrayList();
        permissions.add(PermissionLists.getAccessFineLocationPermission());
        permissions.add(PermissionLists.getAccessCoarseLocationPermission());
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    private void broadcastPermissionResult() {
        Context context = getContext();
        if (context != null) {
            // setPackage limits delivery to receivers inside this app.
            Intent intent = new Intent("android.intent.LOCATION_PERMISSION_ACTION");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
        if (permissionCallback != null) {
            permissionCallback.onPermissionResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again when the user returns from location settings or the permission page, since
        // those paths do not report back to this dialog directly.
        refreshState();
    }

    private void refreshState() {
        if (binding == null) {
            return;
        }
        // In mode 4 granted permissions are not enough; the next branch succeeds only when
        // location services are enabled, whatever the permission state.
        if (hasPermissions() && mode != 4) {
            broadcastPermissionResult();
            dismissAllowingStateLoss();
            return;
        }
        if (mode == 4 && LocationUtils.isLocationEnabled()) {
            broadcastPermissionResult();
            dismissAllowingStateLoss();
            return;
        }
        // Mode 0 is passed on as 1, but the mode field itself stays 0.
        int resolvedMode = mode == 0 ? 1 : mode;
        handleMode(resolvedMode);
    }

    private void handleMode(int mode) {
    }
}
