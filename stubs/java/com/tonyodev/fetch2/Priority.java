// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: a
// request's priority.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
