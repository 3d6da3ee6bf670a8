/*
 * Connects Fetch events to a BaseDownloader. Each event is logged. Every event except a block
 * update then posts a task to the owner's mainHandler. That task calls postUpdate, which passes
 * the Download to every named callback. On completion, the owner's onDownloadCompleted runs first,
 * and only then is the update posted.
 */
package downloader;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

import logging.Logger;

class DownloadEventListener implements FetchListener {
    /**
     * Set once in the constructor; the listener reads the owner's mainHandler and calls its
     * package-level postUpdate.
     */
    final BaseDownloader owner;

    DownloadEventListener(BaseDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int i) {
        Logger.i("* Download started: " + download.getUrl());
        // The update is posted rather than called directly, so the listener map is always read on
        // the main thread.
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
        Logger.i("* Download error: " + download.getUrl() + " " + error.name());
        // Logs the download's status at debug level next to the error name.
        Logger.d(download.getStatus().name() + "!!!!!!!");
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Logger.i("* Download progress: " + download.getProgress());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        // Block updates are only logged, so listeners never see them.
        Logger.i("* Download block updated: " + download.getProgress());
    }

    @Override
    public void onAdded(Download download) {
        Logger.i("* Download added: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onWaitingNetwork(Download download) {
        Logger.i("* Download waiting for network: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onCancelled(Download download) {
        Logger.i("* Download cancelled: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onResumed(Download download) {
        Logger.i("* Download resumed: " + download.getProgress());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onRemoved(Download download) {
        Logger.i("* Download removed: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onDeleted(Download download) {
        Logger.i("* Download deleted: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onPaused(Download download) {
        Logger.i("* Download paused: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onCompleted(Download download) {
        Logger.i("* Download completed: " + download.getUrl());
        // The subclass hook runs before the post, so its work is done before listeners get the
        // completed download.
        owner.onDownloadCompleted(download);
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        Logger.i("* Download queued: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }
}
