/*
 * Runs GET requests on one client shared through a lazily built singleton. get calls onStart on
 * the caller's thread and then queues the request. OkHttp answers on its own thread, and the
 * result is handed back through a main-looper Handler. The answer reaches onSuccess only for a
 * successful HTTP status. A network failure reaches onError with the exception's message, and a
 * failing status reaches onError with the body text.
 */
package com.ralvera.applibrary.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests on one shared client; the callback runs on the main thread.
 */
public class OkHttpUtil {

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static OkHttpUtil instance;
    /**
     * One client for every request, so connections and threads are pooled and reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * Asks for url followed by params (a query text such as "&a=...&id=...").
     */
    public void get(String url, String params, final HttpCallback callback) {
        // Runs synchronously on the calling thread before the request is even queued.
        callback.onStart();
        client.newCall(new Request.Builder().url(url + params).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null on.
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Status and body are read here on OkHttp's thread, because string() blocks and
                // the body can be read only once.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            // For a non-2xx status the server's body text is what the callback
                            // receives as the error.
                            callback.onError(body);
                        }
                    }
                });
            }
        });
    }
}
