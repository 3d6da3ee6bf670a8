/*
 * Downloads one APK through the system DownloadManager and opens the package installer on the
 * saved file once a download-complete broadcast arrives. Each start request reads the URL and name
 * from the intent extras. It then enqueues a Wi-Fi-only download into a fixed public folder and
 * registers a new receiver that remembers the file name. A bound client gets the service object
 * through ServiceBinder and can keep a simple counter with increment and decrement.
 */
package com.fenvidor.pinyinime;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads an APK with the DownloadManager and starts its installation when the download completes.
 */
@TargetApi(11)
public class DownApkService extends Service {

    /**
     * Counter read by getCount and changed by increment and decrement; onCreate resets it to zero.
     */
    private int count;
    public String apkUrl = "";
    public String apkName = "";
    private ServiceBinder binder = new ServiceBinder();
    public static final String apkDirName = "NurImeApk";

    @Override
    public void onCreate() {
        count = 0;
        super.onCreate();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        String apkuh = "";
        try {
            // Both extras are required. If the extras bundle or the URL is missing, a call here or
            // in Uri.parse fails, and the catch below drops the request without enqueueing
            // anything.
            apkuh = intent.getExtras().getString("apkUrl");
            apkUrl = apkuh;
            apkName = intent.getExtras().getString("apkName");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkuh));
            File externalFilesDir = Environment.getExternalStoragePublicDirectory(apkDirName);
            if (!externalFilesDir.exists() || !externalFilesDir.isDirectory()) {
                externalFilesDir.mkdirs();
            }
            File apkFile = new File(externalFilesDir, apkName + ".apk");
            // Rejects names that resolve outside the folder. For example, an apkName of "../x"
            // puts the canonical parent one level above NurImeApk, so the mismatch throws before
            // any download is set up.
            if (!externalFilesDir.getCanonicalFile().equals(apkFile.getCanonicalFile().getParentFile())) {
                throw new IllegalArgumentException(apkName);
            }
            request.setDestinationInExternalPublicDir(apkDirName, apkName + ".apk");
            request.setTitle(apkName);
            request.setDescription(apkName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Only Wi-Fi is allowed, so the download waits until a Wi-Fi network is available.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            BroadcastReceiver receiver = new DownloadCompleteReceiver();
            ((DownloadCompleteReceiver) receiver).fileName = apkName + ".apk";
            // The receiver is registered before enqueueing, so this download's completion
            // broadcast cannot arrive before anything listens for it.
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager.enqueue(request);
        } catch (Exception e) {
        }
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class ServiceBinder extends Binder {
        DownApkService getService() {
            return DownApkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }

    public int getCount() {
        return count;
    }

    public int increment() {
        return ++count;
    }

    public int decrement() {
        return --count;
    }

    /**
     * Returns true only when the path names an existing, non-empty regular file and the installer
     * activity was started; any exception along the way yields false. FLAG_ACTIVITY_NEW_TASK is
     * needed because the context passed in may be a receiver's or service's rather than an
     * activity's.
     */
    public static boolean installApk(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File afile = new File(fileName);
        if (afile == null)
            return false;
        try {
            if (afile.length() <= 0 || !afile.exists() || !afile.isFile()) {
                return false;
            }
            intent.setDataAndType(Uri.parse("file://" + fileName),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
        }
        return false;
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        public String fileName = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Rebuilds the path from the external storage root, the NurImeApk folder and the
                // stored file name, which is the folder the request saved into.
                installApk(context, Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + apkDirName + File.separator + fileName);

            }
        }
    }
}
