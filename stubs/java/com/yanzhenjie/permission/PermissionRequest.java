// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), a version the registry does not serve:
// one runtime permission request. Permissions already held are granted at once; the others are
// asked for through a headless fragment of the FragmentActivity (after the rationale, for those
// denied before), and any still missing are reported denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    private final Context context;
    private List<String> permissions = new ArrayList<>();
    private Rationale rationale;
    private Action granted;
    private Action denied;

    PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            finish();
            return;
        }
        // A context that is not a FragmentActivity gets no system prompt here: finish() runs at
        // once and reports any missing permissions as denied, whereas AndPermission can ask from
        // any context through an activity of its own.
        if (!(context instanceof FragmentActivity)) {
            finish();
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        List<String> explain = new ArrayList<>();
        for (String p : missing) {
            if (activity.shouldShowRequestPermissionRationale(p)) {
                explain.add(p);
            }
        }
        if (rationale != null && !explain.isEmpty()) {
            rationale.showRationale(context, explain, new RequestExecutor() {
                @Override
                public void execute() {
                    ask(activity, missing);
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        } else {
            ask(activity, missing);
        }
    }

    private void ask(FragmentActivity activity, List<String> missing) {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.asked = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "AndPermission").commitNowAllowingStateLoss();
    }

    /** Tells granted (all held) or denied (some missing). */
    void finish() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    public static class RequestFragment extends Fragment {

        private static final int CODE = 0x2A1;
        PermissionRequest request;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has no request, so it removes itself and neither
            // callback is ever called.
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.finish();
        }
    }

    static boolean alwaysDenied(Context context, List<String> permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }
}
