/*
 * The states given to callers; mapStatus in BaseDownloader produces every one except STARTED and
 * WAITING.
 */
package downloader;

public enum DownloadStatus {
    QUEUED, STARTED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, ERROR, WAITING, UNKNOWN
}
