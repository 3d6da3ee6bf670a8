package downloader;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.b_2;
import com.tonyodev.fetch2.h_2;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

import logging.Logger;

/**
 * Re-posts each event to the owner's main-thread handler, so registered callbacks run on the main
 * looper.
 */
class DownloadEventListener implements h_2 {
    final BaseDownloader owner;

    DownloadEventListener(BaseDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void a(Download download, List<? extends DownloadBlock> downloadBlocks, int i) {
        Logger.i("* Download started: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void b(Download download, b_2 error, Throwable throwable) {
        Logger.i("* Download error: " + download.getUrl() + " " + error.name());
        Logger.d(download.getStatus().name() + "!!!!!!!");
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void c(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Logger.i("* Download progress: " + download.getProgress());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void d(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        // This event is only logged; no update is posted for block changes.
        Logger.i("* Download block updated: " + download.getProgress());
    }

    @Override
    public void e(Download download) {
        Logger.i("* Download added: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void f(Download download) {
        Logger.i("* Download waiting for network: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void g(Download download) {
        Logger.i("* Download cancelled: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void h(Download download) {
        Logger.i("* Download resumed: " + download.getProgress());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void i(Download download) {
        Logger.i("* Download removed: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void j(Download download) {
        Logger.i("* Download deleted: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void k(Download download) {
        Logger.i("* Download paused: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void l(Download download) {
        Logger.i("* Download completed: " + download.getUrl());
        // onDownloadCompleted runs synchronously on the thread delivering the event, before
        // listeners are notified. Subclasses must not assume the main thread there.
        owner.onDownloadCompleted(download);
        // The update is posted after onDownloadCompleted returns, so listeners see completion
        // after the subclass has handled it.
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }

    @Override
    public void m(Download download, boolean waitingOnNetwork) {
        Logger.i("* Download queued: " + download.getUrl());
        owner.mainHandler.post(() -> BaseDownloader.postUpdate(owner, download));
    }
}
