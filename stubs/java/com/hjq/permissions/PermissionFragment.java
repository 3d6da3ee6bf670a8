// Part of the XXPermissions stand-in (com.hjq.permissions, not served): the headless fragment that
// shows the system permission dialog for any Activity and receives its answer.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1025;

    private List<IPermission> requestList;
    private OnPermissionCallback listener;

    /**
     * Asks for the permissions of the list that are not granted yet; the listener gets the whole
     * list split into granted and denied.
     */
    static void request(Activity activity, List<IPermission> requestList, OnPermissionCallback listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.requestList = requestList;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a configuration change, so the answer still finds the listener.
        setRetainInstance(true);
        if (listener == null) {
            // Brought back after the process was gone: the request it served is gone too.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> names = new ArrayList<>();
        for (IPermission permission : requestList) {
            if (!XXPermissions.isGrantedPermission(getActivity(), permission)) {
                names.add(permission.getPermissionName());
            }
        }
        requestPermissions(names.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * An empty answer (the dialog was dismissed) leaves every asked permission denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> grantedNames = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedNames.add(permissions[i]);
            }
        }
        Activity activity = getActivity();
        List<IPermission> grantedList = new ArrayList<>();
        List<IPermission> deniedList = new ArrayList<>();
        for (IPermission permission : requestList) {
            if (grantedNames.contains(permission.getPermissionName())
                    || XXPermissions.isGrantedPermission(activity, permission)) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        listener.onResult(grantedList, deniedList);
    }
}
