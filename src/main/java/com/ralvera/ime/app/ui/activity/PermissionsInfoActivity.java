package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityPermissionsInfoBinding;

/**
 * Lists the permissions the app asks for (album, camera, location, microphone, notifications).
 * Each row opens the system page where that permission of this app is granted or withdrawn.
 */
public class PermissionsInfoActivity extends BaseActivity<ActivityPermissionsInfoBinding> {
    @Override
    protected ActivityPermissionsInfoBinding createBinding() {
        return ActivityPermissionsInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_page_default).navigationBarDarkIcon(!isDarkTheme()).init();

        binding.back.setOnClickListener(v -> finish());
        binding.btnAlbum.setOnClickListener(v -> openAppDetails());
        binding.btnCam.setOnClickListener(v -> openAppDetails());
        binding.btnLocation.setOnClickListener(v -> openAppDetails());
        binding.btnMic.setOnClickListener(v -> openAppDetails());
        binding.btnNotification.setOnClickListener(v -> openNotificationSettings());
    }

    /**
     * The app's details page, where the runtime permissions are switched.
     */
    private void openAppDetails() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        // A device without the page leaves the tap without effect.
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The app's notification page from API 26; older systems only have the details page.
     */
    private void openNotificationSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            openAppDetails();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
