/*
 * Wraps a Fetch download client that stores files in a folder under the app's private files
 * directory and passes every download event to named callbacks on the main thread. The constructor
 * creates the folder and then builds Fetch. That build calls getNamespace from inside the
 * constructor. DownloadEventListener receives Fetch events and posts each one to mainHandler.
 * postUpdate then hands it to every registered callback. A completed download also triggers
 * onDownloadCompleted. After release, fetch is null, so enqueue and addListenerForId must not be
 * called.
 */
package downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import com.tonyodev.fetch2.HttpUrlConnectionDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import logging.Logger;

public abstract class BaseDownloader {

    /**
     * Bound to the main looper; every listener notification is posted through it, so callbacks run
     * on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by caller-chosen name: adding under an existing name replaces that callback. HashMap
     * gives no notification order.
     */
    private HashMap<String, DownloadCallback> listeners = new HashMap<>();

    /**
     * Created during field initialisation and registered with Fetch only in initFetch.
     */
    private FetchListener fetchListener = new DownloadEventListener(this);

    protected Context appContext;
    protected Fetch fetch;
    protected String downloadDir;

    /**
     * Called from the constructor through initFetch, so implementations must not depend on their
     * own subclass fields, which are not yet assigned.
     */
    protected abstract String getNamespace();

    /**
     * Invoked directly from the listener's onCompleted, before the update for that download is
     * posted to the main handler.
     */
    protected abstract void onDownloadCompleted(Download download);

    /**
     * Initialize with context and data directory name
     */
    public BaseDownloader(Context context, String dataDirectoryName) {
        // Keeps the application context rather than the caller's, so a long-lived downloader does
        // not hold an Activity.
        appContext = context.getApplicationContext();
        downloadDir = new File(context.getFilesDir(), dataDirectoryName).getAbsolutePath();
        File dir = new File(downloadDir);
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Must run after appContext is set, because the configuration builder uses it.
        initFetch();
    }

    private void initFetch() {
        // Allows up to 10 parallel downloads, uses a sequential single-connection HTTP downloader
        // and reports progress every 200 ms; the namespace keeps each subclass's downloads apart.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(appContext)
                .setDownloadConcurrentLimit(10)
                .setHttpDownloader(new HttpUrlConnectionDownloader(com.tonyodev.fetch2core.Downloader.FileDownloaderType.SEQUENTIAL))
                .setNamespace(getNamespace())
                .setProgressReportingInterval(200)
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // From here on, every event for this namespace reaches DownloadEventListener.
        fetch.addListener(fetchListener);
    }

    // Lets the event listener notify all registered listeners.
    static void postUpdate(BaseDownloader downloader, Download download) {
        downloader.notifyListeners(download);
    }

    private void notifyListeners(Download download) {
        // Runs on the main thread; a callback that adds or removes listeners during this loop
        // would cause a ConcurrentModificationException.
        for (DownloadCallback listener : listeners.values()) {
            listener.onDownloadUpdate(download);
        }
    }

    public void addListener(String name, DownloadCallback listener) {
        listeners.put(name, listener);
    }

    /**
     * QUEUED and ADDED both become QUEUED, FAILED becomes ERROR, and any other status becomes
     * UNKNOWN; STARTED and WAITING are never produced here.
     */
    public DownloadStatus mapStatus(Status status) {
        switch (status) {
            case QUEUED:
            case ADDED:
                return DownloadStatus.QUEUED;
            case DOWNLOADING:
                return DownloadStatus.DOWNLOADING;
            case PAUSED:
                return DownloadStatus.PAUSED;
            case COMPLETED:
                return DownloadStatus.COMPLETED;
            case CANCELLED:
                return DownloadStatus.CANCELLED;
            case FAILED:
                return DownloadStatus.ERROR;
            default:
                return DownloadStatus.UNKNOWN;
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites dst; any exception is logged and gives false, and the
     * streams are closed either way.
     */
    protected boolean copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Logger.e("Error copying file", e);
        }
        return false;
    }

    public Request createRequest(String fileName, String url) {
        // For example, fileName "a.zip" resolves to <filesDir>/<dataDirectoryName>/a.zip.
        String fileAbsPath = new File(downloadDir, fileName).getAbsolutePath();
        Request request = new Request(url, fileAbsPath);
        request.setPriority(Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        return request;

    }

    /**
     * Enqueue download with file name and url, return request id
     */
    public int enqueue(String fileName, String url) {
        Request request = createRequest(fileName, url);
        // Both result callbacks are empty, so nothing is reported from here; callers follow
        // progress through listener events.
        fetch.enqueue(request, value -> {
        }, value -> {
        });
        // The id is fixed when the Request is built, so it can be returned before Fetch has
        // processed the enqueue.
        return request.getId();
    }

    public void addListenerForId(int requestId, DownloadCallback listener) {
        // Delivers one snapshot on the main thread; the listener is not added to listeners, so
        // later events never reach it.
        fetch.getDownload(requestId, download -> {
            mainHandler.post(() -> listener.onDownloadUpdate(download));
        });
    }

    public void release() {
        // The null check lets release be called more than once without error.
        if (fetch != null) {
            fetch.close();
            fetch = null;
        }
        listeners.clear();
    }

    public void removeListener(String name) {
        listeners.remove(name);
    }
}
