package download;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;

import java.io.Closeable;
import java.util.List;

/**
 * Data access object for Download objects.
 */
public interface DownloadDao extends Closeable {

    /**
     * Inserts new downloads.
     *
     * @param downloads Downloads to insert.
     * @return List of inserted downloads.
     * */
    List insertDownloads(List downloads);
    /**
     * These methods take and return untyped lists, so callers cast the elements themselves.
     */
    List deleteDownloads(List downloads);
    boolean setAutoStart(boolean sharedPrefAutoStart);

    /**
     * Remove downloads.
     *
     * @param downloads A list of downloads to be removed.
     * @return List of removed downloads.
     * */
    List removeDownloads(List downloads);

    /**
     * returns all Downloads attached to a group.
     *
     * @return List of downloads.
     * */
    List getDownloadsByGroup(int group);

    /**
     * returns all Downloads by request Id.
     *
     * @param ids List of requestIds assigned to downloads.
     * @return List of downloads.
     * */
    List getDownloadsByIds(List ids);

    /**
     * returns all Downloads by status.
     *
     * @return List of downloads.
     * */
    List getDownloadsByStatus(int status);

    /**
     * returns all Downloads.
     *
     * @return List of downloads.
     * */
    List getAllDownloads();

    /**
     * returns the download with the provided id.
     *
     * @return Download.
     * */
    Download getDownload(int id);

    /**
     * Takes FetchListener, unlike getDownload, which returns Download; the two flags are passed through to
     * the implementation.
     */
    void updateDownload(FetchListener download, boolean muchUpdated, boolean immediately);

    List resetDownloads(List downloads);

    void init();
    List retryDownloads(List downloads);
}
