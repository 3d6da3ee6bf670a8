// Stand-in for Fetch (com.tonyodev.fetch2, tonyofrancis/Fetch), not served by the registry: a
// callback whose result may be null.
package com.tonyodev.fetch2core;

public interface Func2<R> {

    void call(R result);
}
