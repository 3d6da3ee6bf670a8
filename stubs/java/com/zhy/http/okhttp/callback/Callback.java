// Stand-in for okhttputils (com.zhy.http.okhttp), not served by the registry: the answer to a request,
// turned into a value on the worker thread and told on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Reads the response body into the value onResponse gets; runs on the worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** progress runs 0..1 over total bytes; told on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }
}
