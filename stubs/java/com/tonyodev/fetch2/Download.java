// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: a
// download's state as listeners and queries see it.
package com.tonyodev.fetch2;

public interface Download {

    int getId();

    String getUrl();

    String getFile();

    Status getStatus();

    /** Percent done, or -1 while the size is unknown. */
    int getProgress();
}
