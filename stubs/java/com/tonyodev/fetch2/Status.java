// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// state of a download.
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
