/*
 * A single-method callback through which a downloader passes each download update on to its
 * callers.
 */
package downloader;

import com.tonyodev.fetch2.Download;

public interface DownloadCallback {
    void onDownloadUpdate(Download download);
}
