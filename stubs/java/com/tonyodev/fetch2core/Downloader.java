// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// client that fetches a file.
package com.tonyodev.fetch2core;

public interface Downloader {

    enum FileDownloaderType {
        SEQUENTIAL, PARALLEL
    }
}
