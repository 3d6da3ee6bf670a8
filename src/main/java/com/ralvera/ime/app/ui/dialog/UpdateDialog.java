/*
 * Shows a bottom sheet offering an app update, with its title, text, thumbnail and URL taken from
 * fragment arguments. The sheet can't be cancelled or dragged away. Tapping Update, or an
 * automatic click when autoStart is set, first looks for a copy of the same APK saved in the last
 * hour and installs it directly. Otherwise it enqueues a download through UpdateDownloader, whose
 * listener drives the progress UI for the matching downloadId. When the download completes, the
 * file is copied to the public Downloads collection (Android Q and later) or to the app's external
 * downloads folder, then passed by content URI to the system installer. If the user has not
 * allowed installs from this app, the URI is kept in pendingUri and retried when the settings
 * screen returns and in onResume.
 */
package com.ralvera.ime.app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.DialogAppUpdateBinding;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.lib_common.data.update.UpdateInfo;
import com.tonyodev.fetch2.Download;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import downloader.BaseDownloader;
import downloader.DownloadCallback;
import downloader.DownloadStatus;
import app.media.ImageLoader;
import app.settings2.ThemeManager;

public class UpdateDialog extends BottomSheetDialogFragment {

    private DialogAppUpdateBinding binding;
    private BaseDownloader downloader;
    private String downloadUrl;
    private String versionCode;
    /**
     * -1 until startDownload enqueues a download. The listener drops events whose id differs, so
     * callbacks from other downloads never move this dialog's progress.
     */
    private int downloadId = -1;
    private boolean autoStart;
    /**
     * Set once autoStart has posted its click and never reset, so recreating the view on the same
     * instance does not start a second download.
     */
    private boolean started = false;
    /**
     * APK waiting for the install-unknown-apps permission. It is cleared only once the installer
     * activity has been started.
     */
    private Uri pendingUri;

    /**
     * Registered as a field initializer, which runs before the fragment is created, as
     * registerForActivityResult requires. The result code is ignored, and the permission is simply
     * checked again.
     */
    private final ActivityResultLauncher<Intent> installLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> resumeInstallIfAllowed()
    );

    /**
     * The keys written here must match the ones read back in onViewCreated.
     */
    public static UpdateDialog newInstance(UpdateInfo info, boolean autoStart){
        UpdateDialog args = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("arg_title", info.getTitle());
        bundle.putString("arg_content", info.getContent());
        bundle.putString("arg_down_url", info.getDown_url());
        bundle.putString("arg_thumb", info.getThumb());
        bundle.putString("arg_ver_code", info.getVer_code());
        bundle.putBoolean("arg_auto_start_update", autoStart);
        args.setArguments(bundle);
        return args;
    }

    private final DownloadCallback downloadListener = download -> {
        // Download callbacks can arrive after the view is destroyed or the downloader is released,
        // so each of these is checked before touching the UI.
        if (!isAdded() || binding == null || downloader == null || download == null) return;
        // Also covers events that arrive before any download is enqueued, when downloadId is still
        // -1.
        if (download.getId() != downloadId) return;
        DownloadStatus status = downloader.mapStatus(download.getStatus());

        switch (status) {
            case QUEUED:
                showProgress(0);
                break;

            case DOWNLOADING:
            // A paused download keeps showing its last percentage rather than resetting the
            // button.
            case PAUSED:
                int progress = download.getProgress();
                showProgress(progress);
                break;

            case COMPLETED:
                // 完成逻辑交给 onDownloadCompleted
                resetProgress();
                break;

            case ERROR:
            // Both failure states restore the Update button so the user can tap again, and show an
            // error toast.
            case CANCELLED:
                resetProgress();
                ToastUtils.showError(requireContext(), "下载失败，请稍后重试");
                break;
        }
    };

    /**
     * An inner class so completion can reach the dialog's activity, copy helpers and installApk.
     */
    class UpdateDownloader extends BaseDownloader {

        UpdateDownloader(Context context, String downloadDirChild) {
            super(context, downloadDirChild);
        }

        @Override
        protected void onDownloadCompleted(Download download) {
            // The copy in createInstallUri runs right here, before the temp file is deleted below.
            // The UI-thread block only receives the resulting URI, so deleting the source is safe.
            // If the activity is gone, the copy is still made but nothing is installed.
            File apkFile = new File(download.getFile());
            Uri apkUri = createInstallUri(apkFile);
            if (getActivity() != null) {
                // UI work and the installer launch go through runOnUiThread. isAdded is checked
                // again because the fragment may have been removed before the runnable runs.
                getActivity().runOnUiThread(() -> {
                    if (!isAdded()) return;
                    if (apkUri == null) {
                        resetProgress();
                        ToastUtils.showError(requireContext(), "安装包处理失败，请重试");
                        return;
                    }
                    installApk(apkUri);
                });
            }
            if (apkFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                apkFile.delete();
            }
        }

        @Override
        protected String getNamespace() {
            return "APP_UPDATE_APK";
        }
    }

    public static void showDialog(FragmentManager fm, UpdateInfo updateInfo, boolean autoStart) {
        String tag = UpdateDialog.class.getSimpleName();
        // A dialog already present under this tag blocks a second one, so repeated update checks
        // don't stack sheets.
        if (fm.findFragmentByTag(tag) != null) return;
        UpdateDialog dialog = newInstance(updateInfo, autoStart);
        dialog.show(fm, tag);
    }


    @Override
    public int getTheme() {
        return com.ralvera.lib_common.R.style.CustomMaterialBottomSheetTheme;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogAppUpdateBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.bottom_dialog_bg)
                .navigationBarDarkIcon(!ThemeManager.getInstance(requireContext()).isDarkMode())
                .statusBarDarkFont(false)
                .init();

        Bundle args = getArguments();
        // getString returns null for a missing key even when args exist. Title and URL pass
        // through TextUtils.isEmpty, which treats null as empty.
        String title = args != null ? args.getString("arg_title") : "";
        String content = args != null ? args.getString("arg_content") : "";
        downloadUrl = args != null ? args.getString("arg_down_url") : "";
        versionCode = args != null ? args.getString("arg_ver_code") : "";
        String thumb = args != null ? args.getString("arg_thumb") : "";
        autoStart = args != null && args.getBoolean("arg_auto_start_update", false);

        binding.title.setText(TextUtils.isEmpty(title) ? getString(R.string.app_update_big_title) : title);
        binding.content.setText(content);
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.loadWithPlaceholder(thumb, binding.thumb, R.mipmap.icon_image_place_holder);
        }

        binding.btnLater.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.btnUpdate.setOnClickListener(v -> startDownload());

        // The downloader has to exist before autoStartIfNeeded, because startDownload returns at
        // once when downloader is null. resetProgress sets the starting state with the Update
        // button visible.
        initDownloader();
        resetProgress();
        autoStartIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before release so no late callback reaches this fragment.
        // Nulling the field lets a recreated view build a fresh downloader in initDownloader.
        if (downloader != null) {
            downloader.removeListener("app_update_dialog");
            downloader.release();
            downloader = null;
        }
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also catches a return from the permission screen that did not deliver a launcher result,
        // and does nothing when no install is pending.
        resumeInstallIfAllowed();
    }

    private void initDownloader() {
        if (downloader ==null && getContext() != null) {
            downloader = new UpdateDownloader(requireContext(), "apk_update_temp");
            downloader.addListener("app_update_dialog", downloadListener);
        }
    }

    /**
     * Skips the download when a file with the same derived name was saved within the last hour,
     * and installs that copy instead. An empty URL shows a network error and stops.
     */
    private void startDownload() {
        if (downloader == null) return;
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showError(requireContext(), getString(R.string.global_network_error));
            return;
        }
        String fileName = buildApkFileName(downloadUrl, versionCode);
        Uri existingUri = findInstallUri(fileName);
        if (existingUri != null) {
            installApk(existingUri);
            return;
        }
        showProgress(0);
        downloadId = downloader.enqueue(fileName, downloadUrl);
    }

    /**
     * Runs at most once per instance. The click is posted so it fires after the view and its
     * listeners are in place, and it goes through the button so it takes the same path as a user
     * tap.
     */
    private void autoStartIfNeeded(){
        if (autoStart && !started && binding != null) {
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            started = true;
            binding.btnUpdate.post(() -> {
                if (isAdded() && binding != null) {
                    binding.btnUpdate.callOnClick();
                }
            });
        }
    }

    /**
     * From Android O on, the user must allow installs from this app. Without that permission the
     * URI is parked, the settings page for this package is opened, and the button is restored. The
     * launcher result and onResume then call resumeInstallIfAllowed.
     */
    private void installApk(Uri apkUri) {
        if (!isAdded()) return;
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !requireContext().getPackageManager().canRequestPackageInstalls()) {
            pendingUri = apkUri;
            Intent permissionIntent = new Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + requireContext().getPackageName())
            );
            installLauncher.launch(permissionIntent);
            ToastUtils.showDefault(requireContext(), "请先允许安装未知来源应用");
            resetProgress();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // resolveActivity returns null when no activity handles APK views. In that case pendingUri
        // stays set and the button is restored.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
            pendingUri = null;
        } else {
            ToastUtils.showError(requireContext(), "无法打开安装器");
            resetProgress();
        }
    }

    private void resumeInstallIfAllowed() {
        if (pendingUri != null && isAdded()) {
            // Still denied means nothing happens and pendingUri is kept for the next onResume or
            // launcher result.
            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !requireContext().getPackageManager().canRequestPackageInstalls()) {
                return;
            }
            installApk(pendingUri);
        }
    }

    /**
     * Returns null when the source file is missing or the fragment is detached, which makes the
     * completion handler show a failure toast.
     */
    private Uri createInstallUri(File apkFile) {
        if (apkFile == null || !apkFile.exists() || getContext() == null) return null;
        String fileName = apkFile.getName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return copyToDownloads(apkFile, fileName);
        }
        return copyToAppDir(apkFile, fileName);
    }

    private Uri copyToAppDir(File apkFile, String fileName) {
        if (getContext() == null) return null;
        try {
            File targetDir = getAppDownloadDir();
            if (targetDir == null) return null;
            File outFile = new File(targetDir, fileName);
            if (!copyFile(apkFile, outFile)) {
                return null;
            }
            // The authority is the package name plus ".fileprovider". getUriForFile throws if no
            // matching provider covers the file, and that exception ends up as null through the
            // catch below.
            return FileProvider.getUriForFile(
                    getContext(),
                    getContext().getPackageName() + ".fileprovider",
                    outFile
            );
        } catch (Exception ignored) {
            return null;
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private Uri copyToDownloads(File apkFile, String fileName) {
        if (getContext() == null) return null;
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, "application/vnd.android.package-archive");
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/NurKeyboard");
            // IS_PENDING 1 keeps the new entry hidden from other apps while bytes are written. It
            // is set back to 0 only after a full copy.
            values.put(MediaStore.Downloads.IS_PENDING, 1);

            uri = getContext().getContentResolver().insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    values
            );
            if (uri == null) return null;

            try (
                    InputStream in = new java.io.FileInputStream(apkFile);
                    OutputStream out = getContext().getContentResolver().openOutputStream(uri, "w")
            ) {
                // openOutputStream may return null, and the empty row is then deleted so no stray
                // entry is left.
                if (out == null) {
                    getContext().getContentResolver().delete(uri, null, null);
                    return null;
                }
                copyStream(in, out);
            }

            ContentValues update = new ContentValues();
            update.put(MediaStore.Downloads.IS_PENDING, 0);
            getContext().getContentResolver().update(uri, update, null, null);
            return uri;
        } catch (Exception ignored) {
            // Any failure after the insert removes the partial row, so findInstallUri never
            // returns a half-written APK.
            if (uri != null && getContext() != null) {
                getContext().getContentResolver().delete(uri, null, null);
            }
            return null;
        }
    }

    private Uri findInstallUri(String fileName) {
        // Looks in the same place createInstallUri wrote to on this Android version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return queryMediaStoreUri(fileName);
        }
        return findLegacyUri(fileName);
    }

    @SuppressLint({"ObsoleteSdkInt", "NewApi"})
    private Uri queryMediaStoreUri(String fileName) {
        if (getContext() == null) return null;
        String[] projection = new String[]{
                MediaStore.Downloads._ID,
                MediaStore.Downloads.DATE_MODIFIED,
                MediaStore.Downloads.DATE_ADDED,
                MediaStore.Downloads.RELATIVE_PATH
        };
        // Matches the exact display name under the app's Downloads subfolder. The trailing % also
        // matches deeper paths. Rows come newest-modified first.
        String selection = MediaStore.Downloads.DISPLAY_NAME + "=? AND " +
                MediaStore.Downloads.RELATIVE_PATH + " LIKE ?";
        String[] args = new String[]{
                fileName,
                Environment.DIRECTORY_DOWNLOADS + "/NurKeyboard%"
        };
        try (android.database.Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                args,
                MediaStore.Downloads.DATE_MODIFIED + " DESC"
        )) {
            if (cursor == null) return null;
            int idIndex = cursor.getColumnIndex(MediaStore.Downloads._ID);
            int modifiedIndex = cursor.getColumnIndex(MediaStore.Downloads.DATE_MODIFIED);
            int addedIndex = cursor.getColumnIndex(MediaStore.Downloads.DATE_ADDED);

            while (cursor.moveToNext()) {
                // A missing _ID column makes the lookup give up rather than build a bad URI.
                if (idIndex < 0) return null;
                long modifiedSeconds = modifiedIndex >= 0 ? cursor.getLong(modifiedIndex) : 0L;
                long addedSeconds = addedIndex >= 0 ? cursor.getLong(addedIndex) : 0L;
                // Media columns are in seconds. DATE_ADDED is the fallback when DATE_MODIFIED is
                // 0, so modified 0 and added 120 give 120000 ms.
                long modifiedMillis = modifiedSeconds > 0 ? modifiedSeconds * 1000L : addedSeconds * 1000L;
                // The first row that passes wins. If no row is recent, the result is null and a
                // fresh download starts.
                if (isRecentTimestamp(modifiedMillis)) {
                    long id = cursor.getLong(idIndex);
                    return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private Uri findLegacyUri(String fileName) {
        if (getContext() == null) return null;
        try {
            File downloadDir = getAppDownloadDir();
            if (downloadDir == null) return null;
            File file = new File(downloadDir, fileName);
            if (!file.exists()) return null;
            long lastModified = file.lastModified();
            if (!isRecentTimestamp(lastModified)) return null;
            return FileProvider.getUriForFile(
                    getContext(),
                    getContext().getPackageName() + ".fileprovider",
                    file
            );
        } catch (Exception ignored) {
            return null;
        }
    }

    private boolean isRecentTimestamp(long timestampMillis) {
        // Only timestamps from the last hour count, which is 3,600,000 ms. A file 30 minutes old
        // gives a diff of 1,800,000 and passes, while a timestamp in the future makes diff
        // negative and fails.
        if (timestampMillis <= 0) return false;
        long now = System.currentTimeMillis();
        long diff = now - timestampMillis;
        return diff >= 0 && diff <= 60L * 60L * 1000L;
    }

    private File getAppDownloadDir() {
        if (getContext() == null) return null;
        // getExternalFilesDir returns null when shared storage is unavailable. The subfolder is
        // created on demand, and a failed mkdirs also gives null.
        File base = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) return null;
        File targetDir = new File(base, "NurKeyboard");
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return null;
        }
        return targetDir;
    }

    /**
     * Returns false on any exception. A partly written dest file may remain, but its URI is never
     * returned.
     */
    private boolean copyFile(File source, File dest) {
        try (InputStream in = new java.io.FileInputStream(source);
             OutputStream out = new java.io.FileOutputStream(dest)) {
            copyStream(in, out);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 at end of stream, which stops the loop. The buffer holds 8 KB per pass.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Derives a stable name so a later tap can find the same file. For example, a URL ending in
     * app-release.apk with version "2.1 (5)" gives "app-release_vc2.15.apk". Without a path
     * segment, a fixed fallback name is used.
     */
    private String buildApkFileName(String url, String versionCode) {
        String fileName = null;
        try {
            Uri uri = Uri.parse(url);
            fileName = uri.getLastPathSegment();
        } catch (Exception ignored) {
        }
        String version = sanitizeVersion(versionCode);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "NurKeyboard_update";
        } else if (fileName.endsWith(".apk")) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        if (!TextUtils.isEmpty(version)) {
            fileName = fileName + "_vc" + version;
        }
        // Reached when the last segment was exactly ".apk" and no version survived sanitizing. The
        // name then falls back to a timestamped one, which can't match an earlier file.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "NurKeyboard_update_" + System.currentTimeMillis();
        }
        return fileName + ".apk";
    }

    private String sanitizeVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        // Drops every character outside letters, digits, dot, underscore and hyphen, so "2.1 (5)"
        // becomes "2.15".
        return version.replaceAll("[^0-9A-Za-z._-]", "");
    }


    private void showProgress(int progress) {
        if (binding == null) return;
        //在有真实进度前，显示加载中
        binding.btnUpdate.setVisibility(View.GONE);
        binding.btnProgress.setVisibility(View.VISIBLE);
        binding.progressText.setText(progress + "%");
        binding.progressText.setProgress(progress);
        binding.progress.setProgress(progress);
        // The spinner shows at 0, and the percentage text takes over from the first positive
        // value.
        if (progress > 0) {
            binding.loading.setVisibility(View.GONE);
            binding.progressText.setVisibility(View.VISIBLE);
        } else {
            binding.loading.setVisibility(View.VISIBLE);
            binding.progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the idle state so the Update button is visible and tappable again after a failure
     * or a parked install.
     */
    private void resetProgress() {
        if (binding == null) return;
        binding.btnUpdate.setVisibility(View.VISIBLE);
        binding.btnProgress.setVisibility(View.GONE);
        binding.progress.setProgress(0);
        binding.progressText.setText("0%");
        binding.loading.setVisibility(View.GONE);
        binding.progressText.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public BottomSheetDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true for back key-up consumes it, so back never closes the sheet.
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
        );
        // Once shown, the sheet is fixed at expanded and can't be dragged or hidden, so the only
        // ways out are the Later button and a dismiss from code.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setHideable(false);
                behavior.setDraggable(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }
}
