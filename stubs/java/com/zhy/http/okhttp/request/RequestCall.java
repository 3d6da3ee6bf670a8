// Stand-in for okhttputils (com.zhy.http.okhttp), not served by the registry: one built request, run with
// execute on OkHttp's threads.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * A null callback is not swapped for a default one here, unlike okhttputils, which runs with a
     * default callback instead.
     */
    public <T> void execute(Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.runOnMain(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        IOException e = new IOException("request failed, response's code is : " + r.code());
                        utils.runOnMain(() -> callback.onError(call, e, id));
                        return;
                    }
                    T value = callback.parseNetworkResponse(r, id);
                    utils.runOnMain(() -> callback.onResponse(value, id));
                } catch (Exception e) {
                    utils.runOnMain(() -> callback.onError(call, e, id));
                }
            }
        });
    }
}
