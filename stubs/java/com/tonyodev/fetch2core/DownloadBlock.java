// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: one
// block of a download split in parts; this stand-in downloads in one part.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
