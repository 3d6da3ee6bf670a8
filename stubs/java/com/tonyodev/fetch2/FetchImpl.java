// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// Fetch queue behind Fetch.Impl.getInstance.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps each request in memory by id and runs it on a fixed pool of concurrentLimit threads; every
 * callback and listener event is posted to the main thread, and close stops the pool and drops the
 * listeners.
 */
class FetchImpl implements Fetch {

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Downloads live only in this map and are gone with the instance, unlike Fetch, which keeps
     * them in a database.
     */
    private final Map<Integer, DownloadInfo> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        // Reports FETCH_ALREADY_CLOSED through the error callback in this stub, whereas Fetch
        // throws once closed.
        if (closed) {
            post(() -> func2.call(Error.FETCH_ALREADY_CLOSED));
            return this;
        }
        DownloadInfo existing = downloads.get(request.getId());
        if (existing != null && (existing.status == Status.QUEUED || existing.status == Status.DOWNLOADING)) {
            post(() -> func2.call(Error.REQUEST_WITH_ID_ALREADY_EXIST));
            return this;
        }
        DownloadInfo info = new DownloadInfo(request);
        downloads.put(info.getId(), info);
        // Queued before the worker can start, so a fast download's later status is not set back.
        info.status = Status.QUEUED;
        post(() -> {
            func.call(request);
            for (FetchListener l : listeners) {
                l.onAdded(info);
            }
            for (FetchListener l : listeners) {
                l.onQueued(info, false);
            }
        });
        // Tasks start in the order queued; the request's priority and network type are ignored
        // here, unlike Fetch.
        executor.execute(() -> run(info));
        return this;
    }

    private void run(DownloadInfo info) {
        if (closed) {
            return;
        }
        info.status = Status.DOWNLOADING;
        post(() -> {
            for (FetchListener l : listeners) {
                l.onStarted(info, new ArrayList<>(), 1);
            }
        });
        long start = SystemClock.elapsedRealtime();
        long[] lastReport = {0};
        try {
            int code = configuration.httpDownloader.download(info.getUrl(), new File(info.getFile()), (done, total) -> {
                info.downloaded = done;
                info.total = total;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport[0] >= configuration.progressReportingIntervalMillis) {
                    lastReport[0] = now;
                    long elapsed = Math.max(1, now - start);
                    long bytesPerSecond = done * 1000 / elapsed;
                    long eta = total > 0 && bytesPerSecond > 0 ? (total - done) * 1000 / bytesPerSecond : -1;
                    post(() -> {
                        for (FetchListener l : listeners) {
                            l.onProgress(info, eta, bytesPerSecond);
                        }
                    });
                }
                return !closed;
            });
            if (code < 200 || code > 299) {
                fail(info, Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            if (closed) {
                return;
            }
            info.total = info.downloaded;
            info.status = Status.COMPLETED;
            post(() -> {
                for (FetchListener l : listeners) {
                    l.onCompleted(info);
                }
            });
        } catch (java.net.SocketTimeoutException e) {
            fail(info, Error.CONNECTION_TIMED_OUT, e);
        } catch (Exception e) {
            fail(info, Error.UNKNOWN, e);
        }
    }

    private void fail(DownloadInfo info, Error error, Throwable throwable) {
        info.status = Status.FAILED;
        info.error = error;
        post(() -> {
            for (FetchListener l : listeners) {
                l.onError(info, error, throwable);
            }
        });
    }

    @Override
    public Fetch getDownload(int id, Func2<Download> func2) {
        DownloadInfo info = downloads.get(id);
        post(() -> func2.call(info));
        return this;
    }

    @Override
    public Fetch getDownloads(Func<List<Download>> func) {
        List<Download> list;
        synchronized (downloads) {
            list = new ArrayList<>(downloads.values());
        }
        post(() -> func.call(list));
        return this;
    }

    @Override
    public void close() {
        closed = true;
        listeners.clear();
        executor.shutdownNow();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static class DownloadInfo implements Download {

        private final Request request;
        volatile Status status = Status.ADDED;
        volatile long downloaded;
        volatile long total = -1;
        volatile Error error = Error.NONE;

        DownloadInfo(Request request) {
            this.request = request;
        }

        @Override
        public int getId() {
            return request.getId();
        }

        @Override
        public String getUrl() {
            return request.getUrl();
        }

        @Override
        public String getFile() {
            return request.getFile();
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public int getProgress() {
            if (status == Status.COMPLETED) {
                return 100;
            }
            return total > 0 ? (int) (downloaded * 100 / total) : -1;
        }
    }
}
