/*
 * Builds and caches one Retrofit instance and creates services from it. Its OkHttp client adds the
 * standard headers, any registered interceptors and body logging. Calls without a URL use the
 * ime.api.base system property or the default, and the cache keeps only the most recent base URL,
 * so asking for another one rebuilds and replaces the client.
 */
package com.ralvera.lib_common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvera.lib_common.net.gson.NullStringToEmptyAdapterFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import logging.Logger;

public class RetrofitClient {
    /**
     * Volatile so the unlocked read in getClient(String) sees a fully built instance published by
     * another thread.
     */
    private static volatile Retrofit retrofit;
    /**
     * Read only while a client is being built, so an interceptor added later takes effect only
     * once a base URL change forces a rebuild.
     */
    private static List<Interceptor> customInterceptors = new ArrayList<>();
    private static final String DEFAULT_BASE_URL = "https://backend.example/api/v2/";

    public static void addInterceptor(Interceptor interceptor) {
        customInterceptors.add(interceptor);
    }
    public static <T> T createService(Class<T> tClass) {
        return getClient().create(tClass);
    }
    private static Retrofit getClient() {
        // -Dime.api.base points the client at another server (the local stand-in); unset, the default is used.
        return getClient(System.getProperty("ime.api.base", DEFAULT_BASE_URL));
    }

    public static <T> T createService(Class<T> tClass,String baseUrl) {
        return getClient(baseUrl).create(tClass);
    }

    /**
     * Double-checked locking: the first check skips the lock when the cached client matches, and
     * the second stops two threads that both missed from building twice. Matching is an exact
     * string comparison against the HttpUrl form of the cached base URL, so calls alternating
     * between two URLs rebuild every time.
     */
    private static Retrofit getClient(String baseUrl) {
        Retrofit client = retrofit;
        if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
            synchronized (RetrofitClient.class) {
                client = retrofit;
                if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    // Application interceptors run in the order added, so custom ones see the
                    // standard headers and the logger, added last, sees the final request.
                    httpClient.addInterceptor(new HeaderInterceptor());

                    for (Interceptor interceptor : customInterceptors) {
                        httpClient.addInterceptor(interceptor);
                    }

                    // Logging interceptor
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Logger.tag("okhttp").debug(message));
                    logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                    httpClient.addInterceptor(logging);

                    // Gson with custom null handling
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();

                    // Callbacks on the main thread, as Retrofit does by itself on Android. It decides
                    // so by the VM's name, which is not Dalvik on the JVM that hosts the app here.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    client = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .callbackExecutor(mainHandler::post)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .client(httpClient.build())
                            .build();
                    retrofit = client;
                }
            }
        }
        return client;
    }
}
