// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: why a
// download failed.
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT, FILE_NOT_CREATED, REQUEST_WITH_ID_ALREADY_EXIST,
    FETCH_ALREADY_CLOSED
}
