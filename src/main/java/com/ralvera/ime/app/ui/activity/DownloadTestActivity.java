/*
 * Sets up a Fetch download manager when the screen opens and starts one download each time the
 * download button is pressed. setupViews builds the Fetch instance and registers fetchListener,
 * whose callbacks only write debug logs. startDownload prepares a target folder under the app's
 * internal files directory and enqueues a request. onDestroy detaches the listener and closes the
 * instance that setupViews created.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityDownloadTestBinding;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import logging.Logger;

import java.io.File;
import java.util.List;

public class DownloadTestActivity extends BaseActivity<ActivityDownloadTestBinding> {

    private Fetch fetch;

    @Override
    protected ActivityDownloadTestBinding createBinding() {
        return ActivityDownloadTestBinding.inflate(getLayoutInflater());

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Up to four downloads run at once. The parallel downloader splits each file into blocks
        // fetched side by side, and their progress arrives through onDownloadBlockUpdated. The
        // namespace keeps this instance's download records apart from those of other Fetch
        // instances.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(4)
                .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL)) // Use parallel strategy
                .setNamespace("FETCH_NAMESPACE") // 在这里设置 namespace
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        fetch.addListener(fetchListener);

        binding.btnDownload.setOnClickListener(v -> startDownload());
    }

    @Override
    protected void onDestroy() {
        // fetch is null until setupViews assigns it, hence the check. Removing the listener first
        // stops callbacks into a destroyed activity, then close releases the instance.
        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
        super.onDestroy();
    }

    /**
     * Assigned as a field initializer, so it already exists when setupViews passes it to
     * addListener. Every callback only logs the event name and ignores its arguments.
     */
    private FetchListener fetchListener = new FetchListener() {

        @Override
        public void onStarted(Download download, List list, int i) {
            // 处理开始下载的回调
            // download：当前下载的信息
            Logger.debug("onStarted");
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            Logger.debug("onError");
        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Logger.debug("onProgress");
        }

        @Override
        public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
            Logger.debug("onDownloadBlockUpdated");
        }

        @Override
        public void onAdded(Download download) {
            Logger.debug("onAdded");
        }

        @Override
        public void onWaitingNetwork(Download download) {
            Logger.debug("onWaitingNetwork");
        }

        @Override
        public void onCancelled(Download download) {
            Logger.debug("onCancelled");
        }

        @Override
        public void onResumed(Download download) {
            Logger.debug("onResumed");
        }

        @Override
        public void onRemoved(Download download) {
            Logger.debug("onRemoved");
        }

        @Override
        public void onDeleted(Download download) {
            Logger.debug("onDeleted");
        }

        @Override
        public void onPaused(Download download) {
            Logger.debug("onPaused");
        }

        @Override
        public void onCompleted(Download download) {
            Logger.debug("onCompleted");
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            Logger.debug("onQueued");
        }
    };

    /**
     * Writes to testdown/test1 under getFilesDir(). The folder is created on first use so the file
     * path has a parent.
     */
    private void startDownload() {
        final String directoryPath = new File(getFilesDir(), "testdown").getAbsolutePath();
        final String filePath1 = new File(directoryPath, "test1").getAbsolutePath();

        File dir = new File(directoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final String url = "https://cdn.example/uploadsfile/2025/0127/01270017485602558.nemo";
        // Only this request gets a priority and a network type that allows any connection, and
        // only it is enqueued. The other two share its URL and path and are used only to log their
        // ids beside it.
        Request request = new Request(url, filePath1);
        request.setPriority(Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        Request request1 = new Request(url, filePath1);
        Request request2 = new Request(url, filePath1);
        Logger.debug("request1 id: " + request.getId());
        Logger.debug("request2 id: " + request1.getId());
        Logger.debug("request3 id: " + request2.getId());

        // Enqueue reports through two callbacks: success does nothing here, while failure logs the
        // URL together with the error.
        fetch.enqueue(request,
                enqueued -> {
                    // 成功入队
                },
                error -> {
                    Logger.error("Failed to enqueue download: " + url + ", error: " + error.toString());
                }
        );
    }
}
