// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: the
// networks a request may download on.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY, UNMETERED
}
