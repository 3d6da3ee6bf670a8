// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: a
// callback with a result.
package com.tonyodev.fetch2core;

public interface Func<R> {

    void call(R result);
}
