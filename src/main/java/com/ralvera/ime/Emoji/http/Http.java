/*
 * Sends GET and form-encoded POST requests through one static OkHttp client. Both build a Request
 * and hand it to enqueue. OkHttp runs the call on its own thread, and every outcome is posted to
 * the main looper, so MyCall methods always run on the main thread. A non-2xx status is turned
 * into an IOException and sent down the same failure path as a network error.
 */
package com.ralvera.ime.Emoji.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET and form POST requests of the old app screens; the answer's text or the failure goes to
 * the MyCall on the main thread.
 */
public class Http {

    /**
     * Exactly one of the two methods is called per request, and always on the main thread.
     */
    public interface MyCall {
        void onResponse(String response);

        void onError(Exception e);
    }

    /**
     * Static and shared by all requests, so connection pooling spans every screen that uses this
     * class.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, MyCall call) {
        enqueue(new Request.Builder().url(url).build(), call);
    }

    /**
     * Each map entry becomes one form field, added in the map's iteration order.
     */
    public static void post(String url, Map<String, String> params, MyCall call) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), call);
    }

    private static void enqueue(Request request, final MyCall myCall) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        myCall.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // A failing status is converted to an IOException so it lands in the catch
                    // below; for example, a 404 reaches onError as "HTTP 404".
                    if (!response.isSuccessful()) {
                        // Closes the unread response before throwing so its connection is
                        // released.
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() can itself throw IOException, and the same catch covers that case.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myCall.onResponse(body);
                        }
                    });
                } catch (final IOException e) {
                    // Reuses onFailure so HTTP, body-read and network errors all reach onError
                    // through one path.
                    onFailure(call, e);
                }
            }
        });
    }
}
